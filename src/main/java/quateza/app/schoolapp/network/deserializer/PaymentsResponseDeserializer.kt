/*
 * Turns a payments JSON object into a PaymentsResponse. The "due" and "overdue" arrays become
 * lists of Payment, while "history" and "next_due" each become one optional Payment, and every
 * item is built through parsePayment.
 */
package quateza.app.schoolapp.network.deserializer

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode

import quateza.app.schoolapp.network.models.Payment

class PaymentsResponseDeserializer : JsonDeserializer<PaymentsResponse>(), PaymentParser {
  override fun deserialize(jsonParser: JsonParser, deserializationContext: DeserializationContext): PaymentsResponse {
    val root = jsonParser.codec.readTree<JsonNode>(jsonParser)

    val duesNode = root.get("due")
    val overdueNode = root.get("overdue")
    val historyNode = root.get("history")
    val nextDueNode = root.get("next_due")

    val duesList = ArrayList<Payment>()
    val overdueList = ArrayList<Payment>()
    var history: Payment? = null
    var nextDue: Payment? = null

    // JSON null entries in the array are skipped rather than passed to parsePayment, so [p1, null,
    // p2] yields two payments.
    for (node in duesNode) {
      if (!node.isNull) duesList.add(parsePayment(node))
    }

    for (node in overdueNode) {
      if (!node.isNull) overdueList.add(parsePayment(node))
    }

    // An explicit JSON null leaves the field as Kotlin null in the response.
    if (!historyNode.isNull) {
      history = parsePayment(historyNode)
    }

    if (!nextDueNode.isNull) {
      nextDue = parsePayment(nextDueNode)
    }

    return PaymentsResponse(
      duesList,
      overdueList,
      history,
      nextDue
    )
  }
}
