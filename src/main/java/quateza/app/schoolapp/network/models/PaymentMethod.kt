/*
 * Lists payment methods, which Payment parcels by constant name.
 */
package quateza.app.schoolapp.network.models

enum class PaymentMethod {
    CASH,
    BANK,
    ONLINE
}
