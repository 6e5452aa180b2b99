/*
 * Deserializes an exam's submissions from JSON. The whole document is read into a tree and handed
 * to the shared ParseExamSubmissions logic, which takes the students array as the submission list.
 */
package quateza.app.schoolapp.network.deserializer.quiz

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode

import java.io.IOException

import quateza.app.schoolapp.network.models.quiz.ExamSubmissionsResponse

class ExamSubmissionsDeserializer : JsonDeserializer<ExamSubmissionsResponse>(), ParseExamSubmissions {

    /**
     * Holds field names and status strings that ParseExamSubmissions reads through this class.
     * Renaming one changes parsing for every implementer of that interface, not just this
     * deserializer.
     */
    companion object {
        const val STUDENTS = "students"
        const val STUDENT_NAME = "student_name"
        const val STUDENT_INITIALS = "student_initials"
        const val STUDENT_ID = "student_id"
        const val SUBMISSION_DATE = "submission_date"
        const val MARK = "mark"
        const val STATUS = "status"
        const val SUBMITTED_COUNT = "submitted_count"
        const val NOT_SUBMITTED_COUNT = "not_submitted_count"
        const val NOT_REVIEWED = "not_reviewed"
        const val GRADED = "graded"
        const val REVIEWED = "reviewed"
        const val NOT_SUBMITTED = "not_submitted"
    }

    @Throws(IOException::class)
    override fun deserialize(jsonParser: JsonParser, deserializationContext: DeserializationContext)
    : ExamSubmissionsResponse {

        val jsonNode = jsonParser.codec.readTree<JsonNode>(jsonParser)
        return parseExamSubmissionResponse(jsonNode, STUDENTS)
    }

}
