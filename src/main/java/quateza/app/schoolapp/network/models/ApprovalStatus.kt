/*
 * Lists the three states an approval can be in: approved, pending or declined.
 */
package quateza.app.schoolapp.network.models

enum class ApprovalStatus {
    APPROVED, PENDING, DECLINED
}
