package quateza.app.schoolapp.network.deserializer

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import org.joda.time.DateTime
import quateza.app.schoolapp.network.models.Attachment
import quateza.app.schoolapp.network.models.MessageInbox

/**
 * A page of received messages: {"messages": [{"id", "topic", "message", "sender_name", "created_at",
 * "attachments": [{"id", "name", "url", "content_type", "is_link"}], "recipient_names"}]} (the sent list
 * names the recipients). Only "id" is required.
 */
@JsonDeserialize(using = MessagesInboxResponse.Deserializer::class)
class MessagesInboxResponse(val messages: List<MessageInbox>) {
    class Deserializer : JsonDeserializer<MessagesInboxResponse>() {
        override fun deserialize(parser: JsonParser, context: DeserializationContext) = MessagesInboxResponse(
            parser.codec.readTree<JsonNode>(parser)["messages"]?.map { message ->
                MessageInbox(
                    message["id"].asInt(), message.text("topic"), message.text("message"), message.text("sender_name"),
                    message.text("created_at")?.let { DateTime.parse(it) },
                    message["attachments"]?.map {
                        Attachment(
                            it["id"]?.asInt() ?: 0, it.text("name"), it.text("content_type") ?: "", it.text("url") ?: "",
                            it["is_link"]?.asBoolean() ?: false
                        )
                    }.orEmpty(),
                    message.text("recipient_names")
                )
            }.orEmpty()
        )

        private fun JsonNode.text(key: String): String? = get(key)?.takeIf { !it.isNull }?.asText()
    }
}
