/*
 * Lets Jackson build a PaymentsHistoryResponse by parsing every element of the body's fees array
 * with the inherited parsePayment.
 */
package quateza.app.schoolapp.network.deserializer

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode

class PaymentsHistoryResponseDeserializer  : JsonDeserializer<PaymentsHistoryResponse>(), PaymentParser {
    override fun deserialize(
        jsonParser: JsonParser,
        deserializationContext: DeserializationContext
    ): PaymentsHistoryResponse {
        val codec = jsonParser.codec
        val root = codec.readTree<JsonNode>(jsonParser)

        // An empty fees array yields an empty list; the result is then copied into an ArrayList
        // because the response field is declared with that type.
        val historyPaymentsList = root["fees"].map { parsePayment(it) }

        return PaymentsHistoryResponse(ArrayList(historyPaymentsList))
    }
}
