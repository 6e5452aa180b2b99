package quateza.app.schoolapp.network.deserializer

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import org.joda.time.DateTime
import quateza.app.schoolapp.network.models.Event

/** Upcoming events: {"events": [{"id", "title", "date"}]}. */
@JsonDeserialize(using = EventsResponse.Deserializer::class)
class EventsResponse(val events: List<Event>) {
    class Deserializer : JsonDeserializer<EventsResponse>() {
        override fun deserialize(parser: JsonParser, context: DeserializationContext) = EventsResponse(
            parser.codec.readTree<JsonNode>(parser)["events"]?.map {
                Event(it["id"].asInt(), it["title"]?.asText(), DateTime.parse(it["date"].asText()))
            }.orEmpty()
        )
    }
}
