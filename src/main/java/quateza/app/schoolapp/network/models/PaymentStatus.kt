/*
 * Lists payment states, which Payment parcels by constant name and reads back with valueOf.
 */
package quateza.app.schoolapp.network.models

enum class PaymentStatus {
    PAID,
    PENDING,
    EXPIRED,
    DECLINED
}
