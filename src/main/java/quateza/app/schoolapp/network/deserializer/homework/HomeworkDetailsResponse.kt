/*
 * Reads one homework's details by unwrapping "subject_homework" and handing that object to the
 * shared homework parsing.
 */
package quateza.app.schoolapp.network.deserializer.homework

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import quateza.app.schoolapp.network.deserializer.HomeworkParser
import quateza.app.schoolapp.network.models.Homework

/** One subject homework: {"subject_homework": {...}}. */
@JsonDeserialize(using = HomeworkDetailsResponse.Deserializer::class)
class HomeworkDetailsResponse(val homework: Homework) {
    class Deserializer : JsonDeserializer<HomeworkDetailsResponse>(), HomeworkParser {
        /**
         * parseHomework is the default body of the HomeworkParser interface this deserializer
         * implements, so details are read the same way everywhere that interface is used. The
         * outer wrapper object is dropped.
         */
        override fun deserialize(parser: JsonParser, context: DeserializationContext) =
            HomeworkDetailsResponse(parseHomework(parser.codec.readTree<JsonNode>(parser)["subject_homework"]))
    }
}
