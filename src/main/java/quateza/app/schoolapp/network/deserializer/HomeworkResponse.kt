package quateza.app.schoolapp.network.deserializer

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import quateza.app.schoolapp.network.models.Homework

/** Homework per class (an image of the day's homework): {"homeworks": [...]}. */
@JsonDeserialize(using = HomeworkResponse.Deserializer::class)
class HomeworkResponse(val homeworkList: List<Homework>) {
    class Deserializer : JsonDeserializer<HomeworkResponse>(), HomeworkParser {
        override fun deserialize(parser: JsonParser, context: DeserializationContext) =
            HomeworkResponse(parseHomeworkList(parser.codec.readTree<JsonNode>(parser)["homeworks"]))
    }
}

/** The latest (for a student or parent: the due) homework of each subject: {"subject_homeworks": [...]}. */
@JsonDeserialize(using = LatestHomeworkBySubjectResponse.Deserializer::class)
class LatestHomeworkBySubjectResponse(val homeworkList: List<Homework>) {
    class Deserializer : JsonDeserializer<LatestHomeworkBySubjectResponse>(), HomeworkParser {
        override fun deserialize(parser: JsonParser, context: DeserializationContext) =
            LatestHomeworkBySubjectResponse(parseHomeworkList(parser.codec.readTree<JsonNode>(parser)["subject_homeworks"]))
    }
}

/** A page of a subject's homework, newest first: {"subject_homeworks": [...]}. */
@JsonDeserialize(using = HomeworkBySubjectResponse.Deserializer::class)
class HomeworkBySubjectResponse(val homeworkList: List<Homework>) {
    class Deserializer : JsonDeserializer<HomeworkBySubjectResponse>(), HomeworkParser {
        override fun deserialize(parser: JsonParser, context: DeserializationContext) =
            HomeworkBySubjectResponse(parseHomeworkList(parser.codec.readTree<JsonNode>(parser)["subject_homeworks"]))
    }
}
