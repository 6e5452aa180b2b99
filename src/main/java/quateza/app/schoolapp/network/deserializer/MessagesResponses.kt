/*
 * Turns the messaging answers into typed values by reusing readers defined elsewhere instead of
 * walking the same JSON again. A sent page is read whole as an inbox page. A thread is read once
 * as a tree, and both the inbox-style messages and the reply flag come from that tree. The
 * audience is rewrapped so the classroom-students reader can handle it. Only templates are walked
 * by hand. Each class names its nested Deserializer through @JsonDeserialize, so Jackson uses it
 * without any module registration.
 */
package quateza.app.schoolapp.network.deserializer

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.node.JsonNodeFactory
import quateza.app.schoolapp.network.models.Audience
import quateza.app.schoolapp.network.models.MessageInbox
import quateza.app.schoolapp.network.models.Templates

// The answers of MessagesNetworkService's calls other than the inbox and the students.

/** A page of sent messages, with the inbox's keys (see MessagesInboxResponse). */
@JsonDeserialize(using = MessagesSentResponse.Deserializer::class)
class MessagesSentResponse(val messages: List<MessageInbox>) {
    class Deserializer : JsonDeserializer<MessagesSentResponse>() {
        /**
         * readValueAs hands the whole object to MessagesInboxResponse's own deserializer, so sent
         * and inbox pages share one reading path and only its messages are kept.
         */
        override fun deserialize(parser: JsonParser, context: DeserializationContext) =
            MessagesSentResponse(parser.readValueAs(MessagesInboxResponse::class.java).messages)
    }
}

/**
 * A message and its replies, oldest first, with the inbox's keys (see MessagesInboxResponse), and
 * whether the user may reply: {"messages": [...], "can_reply"}. A missing "can_reply" is false.
 */
@JsonDeserialize(using = MessagesThreadResponse.Deserializer::class)
class MessagesThreadResponse(val messages: List<MessageInbox>, val canReply: Boolean) {
    class Deserializer : JsonDeserializer<MessagesThreadResponse>() {
        override fun deserialize(parser: JsonParser, context: DeserializationContext): MessagesThreadResponse {
            // The stream can be consumed only once, so the tree is read first and both pieces are
            // taken from it. An explicit JSON null "can_reply" also ends as false through
            // asBoolean.
            val tree = parser.codec.readTree<JsonNode>(parser)
            return MessagesThreadResponse(
                parser.codec.treeToValue(tree, MessagesInboxResponse::class.java).messages, tree["can_reply"]?.asBoolean() ?: false
            )
        }
    }
}

/** Whom a parent or student may write to: {"audience": [...]}, each read as a classroom's students are. */
@JsonDeserialize(using = TeachersMessageResponse.Deserializer::class)
class TeachersMessageResponse(val list: List<Audience>) {
    class Deserializer : JsonDeserializer<TeachersMessageResponse>() {
        override fun deserialize(parser: JsonParser, context: DeserializationContext): TeachersMessageResponse {
            // Builds {"students": <the "audience" array>} so that StudentsInClassroomResponse's
            // reader parses the audience exactly as it parses the teacher's students call.
            val students = JsonNodeFactory.instance.objectNode().set<JsonNode>("students", parser.codec.readTree<JsonNode>(parser)["audience"])
            return TeachersMessageResponse(parser.codec.treeToValue(students, StudentsInClassroomResponse::class.java).audienceList)
        }
    }
}

/** {"templates": [{"id", "text"}]}; all keys required. */
@JsonDeserialize(using = TemplateResponse.Deserializer::class)
class TemplateResponse(val templates: List<Templates>) {
    class Deserializer : JsonDeserializer<TemplateResponse>() {
        /**
         * Ids are kept as text whatever their JSON type: {"id": 7, "text": "Hi"} gives
         * Templates("7", "Hi").
         */
        override fun deserialize(parser: JsonParser, context: DeserializationContext) = TemplateResponse(
            parser.codec.readTree<JsonNode>(parser)["templates"].map { Templates(it["id"].asText(), it["text"].asText()) }
        )
    }
}
