/*
 * Wraps the list of past payments that PaymentsHistoryResponseDeserializer builds from a fees
 * array.
 */
package quateza.app.schoolapp.network.deserializer

import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import quateza.app.schoolapp.network.models.Payment

@JsonDeserialize(using = PaymentsHistoryResponseDeserializer::class)
data class PaymentsHistoryResponse(
    val historyPaymentsList: ArrayList<Payment>,
)
