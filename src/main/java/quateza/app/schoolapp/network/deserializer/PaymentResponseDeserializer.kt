/*
 * Lets Jackson build a PaymentResponse by reading the whole body as a tree and passing its fee
 * object to the inherited PaymentParser.parsePayment.
 */
package quateza.app.schoolapp.network.deserializer

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode

class PaymentResponseDeserializer : JsonDeserializer<PaymentResponse>(), PaymentParser {
    override fun deserialize(
        jsonParser: JsonParser,
        deserializationContext: DeserializationContext
    ): PaymentResponse {
        val codec = jsonParser.codec
        val root = codec.readTree<JsonNode>(jsonParser)
        // The body must contain a fee object; without it a null node reaches parsePayment and
        // parsing fails.
        val payment = parsePayment(root["fee"])

        return PaymentResponse(payment)
    }
}
