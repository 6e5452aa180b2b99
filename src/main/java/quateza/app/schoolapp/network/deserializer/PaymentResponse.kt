/*
 * Holds the single Payment that PaymentResponseDeserializer extracts from a fee response.
 */
package quateza.app.schoolapp.network.deserializer

import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import quateza.app.schoolapp.network.models.Payment

@JsonDeserialize(using = PaymentResponseDeserializer::class)
data class PaymentResponse(
    val payment: Payment,
)
