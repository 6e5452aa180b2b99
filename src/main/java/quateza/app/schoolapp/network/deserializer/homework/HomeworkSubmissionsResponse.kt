/*
 * Reads a homework's submission list into HomeworkSubmission values, keeping who submitted, when,
 * the note and the attached file names.
 */
package quateza.app.schoolapp.network.deserializer.homework

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import quateza.app.schoolapp.network.models.HomeworkSubmission

/**
 * A homework's submissions: {"submissions": [{"student_id", "student_name", "submitted_at",
 * "student_note", "attachments": [{"name"}]}]}; a missing or null note or attachment list is empty.
 */
@JsonDeserialize(using = HomeworkSubmissionsResponse.Deserializer::class)
class HomeworkSubmissionsResponse(val submissions: List<HomeworkSubmission>) {
    class Deserializer : JsonDeserializer<HomeworkSubmissionsResponse>() {
        /**
         * The "submissions" key itself is required. Each entry's "submitted_at" is kept as text
         * and not parsed as a date.
         */
        override fun deserialize(parser: JsonParser, context: DeserializationContext) =
            HomeworkSubmissionsResponse(parser.codec.readTree<JsonNode>(parser)["submissions"].map {
                // The arguments are positional, so their order must match HomeworkSubmission's
                // constructor. Only each attachment's "name" is kept, and a JSON null note becomes
                // "" instead of "null".
                HomeworkSubmission(
                    it["student_id"].asLong(), it["student_name"].asText(), it["submitted_at"].asText(),
                    it["student_note"]?.takeIf { note -> !note.isNull }?.asText().orEmpty(),
                    it["attachments"]?.map { file -> file["name"].asText() }.orEmpty()
                )
            })
    }
}
