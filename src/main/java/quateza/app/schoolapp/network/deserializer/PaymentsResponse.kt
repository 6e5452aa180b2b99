/*
 * Groups due and overdue payment lists with an optional history payment and latest payment,
 * decoded by PaymentsResponseDeserializer.
 */
package quateza.app.schoolapp.network.deserializer

import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import quateza.app.schoolapp.network.models.Payment

@JsonDeserialize(using = PaymentsResponseDeserializer::class)
data class PaymentsResponse(
    val duePaymentsList: ArrayList<Payment>,
    val overduePaymentsList: ArrayList<Payment>,
    val historyPayment: Payment?,
    val latestPayment: Payment?
) {
    /**
     * True only when both lists are empty and both single payments are null, so one entry anywhere
     * makes it false.
     */
    val isEmpty: Boolean
        get() = duePaymentsList.isEmpty()
                && overduePaymentsList.isEmpty()
                && historyPayment == null
                && latestPayment == null
}
