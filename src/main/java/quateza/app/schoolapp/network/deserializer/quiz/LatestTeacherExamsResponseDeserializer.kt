/*
 * Reads the assessments array into a list of ExamSubmissionsData and parses each assessment node
 * twice. The first pass, through ParseExamSubmissions, gets counts and submissions, and the
 * second, through TeacherExamParser, gets the exam itself.
 */
package quateza.app.schoolapp.network.deserializer.quiz

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode

import java.io.IOException

import quateza.app.schoolapp.network.deserializer.TeacherExamParser
import quateza.app.schoolapp.ui.exam.viewModel.ExamSubmissionsData

class LatestTeacherExamsResponseDeserializer :
    JsonDeserializer<LatestTeacherExamListResponse>(), TeacherExamParser, ParseExamSubmissions {

    @Throws(IOException::class)
    override fun deserialize(jsonParser: JsonParser, deserializationContext: DeserializationContext): LatestTeacherExamListResponse {

        val jsonNode = jsonParser.codec.readTree<JsonNode>(jsonParser)
        val assessmentNode = jsonNode["assessments"]
        // A missing key and an explicit JSON null both become null here, so the result is an empty
        // list rather than an error.
        val assessmentArray = if (assessmentNode != null && !assessmentNode.isNull) assessmentNode else null

        val examSubmissionsDataList = mutableListOf<ExamSubmissionsData>()

        assessmentArray?.forEach { node ->
            val examSubmissionsResponse = parseExamSubmissionResponse(node, "submissions")
            val teacherExam = parseTeacherExam(node)
            examSubmissionsDataList.add(ExamSubmissionsData(examSubmissionsResponse, teacherExam))
        }

        return LatestTeacherExamListResponse(examSubmissionsDataList)
    }
}
