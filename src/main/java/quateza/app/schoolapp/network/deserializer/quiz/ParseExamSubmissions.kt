/*
 * Provides a shared default way to turn a JSON node into an ExamSubmissionsResponse. The node
 * holds submitted and not-submitted counts plus an array of student submissions, and each
 * implementer chooses which key holds that array. Field names and status strings come from
 * ExamSubmissionsDeserializer's constants.
 */
package quateza.app.schoolapp.network.deserializer.quiz

import com.fasterxml.jackson.databind.JsonNode

import org.joda.time.DateTime

import quateza.app.schoolapp.network.models.quiz.ExamSubmission
import quateza.app.schoolapp.network.models.quiz.ExamSubmission.State
import quateza.app.schoolapp.network.models.quiz.ExamSubmissionsResponse

interface ParseExamSubmissions {

    fun parseExamSubmissionResponse(jsonNode: JsonNode, submissionsKey: String)
            : ExamSubmissionsResponse {

        // Both counts come from the server rather than from the array's contents. Each key must be
        // present, because the null returned for an absent key is not guarded.
        val submittedCount = jsonNode[ExamSubmissionsDeserializer.SUBMITTED_COUNT].asInt()
        val notSubmittedCount = jsonNode[ExamSubmissionsDeserializer.NOT_SUBMITTED_COUNT].asInt()

        val examSubmissions = mutableListOf<ExamSubmission>()
        // A missing array leaves the submission list empty.
        val examStudentArray = jsonNode[submissionsKey]

        examStudentArray?.forEach { examStudentNode ->
            examSubmissions.add(parseExamSubmission(examStudentNode))
        }

        return ExamSubmissionsResponse(submittedCount, notSubmittedCount, examSubmissions)
    }

    private fun parseExamSubmission(node: JsonNode): ExamSubmission {

        val studentName = node.get(ExamSubmissionsDeserializer.STUDENT_NAME).asText()
        val studentInitials = node.get(ExamSubmissionsDeserializer.STUDENT_INITIALS).asText()
        val studentId = node.get(ExamSubmissionsDeserializer.STUDENT_ID).asInt()
        // An absent mark and a JSON null mark both give 0, since Jackson's asDouble on a null node
        // returns 0.0. The double is then narrowed to Float.
        val mark = node.get(ExamSubmissionsDeserializer.MARK)?.asDouble()?.toFloat() ?: 0f
        val status = parseExamSubmissionStatus(node.get(ExamSubmissionsDeserializer.STATUS).asText())
        val submissionDate = node.get(ExamSubmissionsDeserializer.SUBMISSION_DATE)?.takeIf { !it.isNull }?.asText()
        // Absent or null dates stay null. Any other text goes to Joda's DateTime.parse, which
        // throws on text it cannot read as an ISO date-time.
        val submissionDateTime = submissionDate?.let { DateTime.parse(it) }

        return ExamSubmission(status, studentName, studentInitials, studentId, mark, submissionDateTime)
    }

    /**
     * Matches the four known strings exactly and case-sensitively. Any other value, such as a
     * misspelled or new status, falls to NOT_GRADED.
     */
    private fun parseExamSubmissionStatus(status: String) = when (status) {
        ExamSubmissionsDeserializer.NOT_REVIEWED -> State.NOT_REVIEWED
        ExamSubmissionsDeserializer.GRADED -> State.GRADED
        ExamSubmissionsDeserializer.REVIEWED -> State.REVIEWED
        ExamSubmissionsDeserializer.NOT_SUBMITTED -> State.NOT_SUBMITTED
        else -> State.NOT_GRADED
    }

}
