package quateza.app.schoolapp.network.deserializer

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import quateza.app.schoolapp.network.models.quiz.Exam

/** A student's (or parent's) latest assessments: {"assessments": [...]}; missing or null → none. */
@JsonDeserialize(using = LatestExamsResponse.Deserializer::class)
class LatestExamsResponse(val exams: List<Exam>) {
    class Deserializer : JsonDeserializer<LatestExamsResponse>(), TeacherExamParser {
        override fun deserialize(parser: JsonParser, context: DeserializationContext) = LatestExamsResponse(
            parser.codec.readTree<JsonNode>(parser)["assessments"]?.map(::parseTeacherExam).orEmpty()
        )
    }
}
