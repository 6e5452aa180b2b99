/*
 * Builds an Exam from one exam JSON object. The method has a default body, so a deserializer gains
 * it just by listing the interface among its supertypes, as HomeworkDetailsResponse does with
 * HomeworkParser.
 */
package quateza.app.schoolapp.network.deserializer

import com.fasterxml.jackson.databind.JsonNode
import org.joda.time.DateTime
import quateza.app.schoolapp.network.models.quiz.Exam
import quateza.app.schoolapp.network.models.quiz.QuizQuestion

/**
 * Reads an exam's own keys (a teacher's or a student's): "id", "title", "type" ("assignment", else
 * a quiz) and "state" ("open", else closed) are required; dates, subject and questions may be
 * missing or null.
 */
interface TeacherExamParser {
    /**
     * Any "type" other than "assignment", say "quiz" or "test", becomes QUIZ, and any "state"
     * other than "open" becomes CLOSED. Dates go through Joda's DateTime.parse, so a present but
     * malformed date throws. Each question needs an "id" and may lack a title.
     */
    fun parseTeacherExam(node: JsonNode): Exam = Exam(
        id = node["id"].asInt(),
        title = node["title"].asText(),
        type = if (node["type"].asText() == "assignment") Exam.ExamType.ASSIGNMENT else Exam.ExamType.QUIZ,
        state = if (node["state"].asText() == "open") Exam.State.OPEN else Exam.State.CLOSED,
        subjectName = node.text("subject_name"),
        availableFrom = node.text("available_from")?.let { DateTime.parse(it) },
        availableTo = node.text("available_to")?.let { DateTime.parse(it) },
        quizQuestionList = node["questions"]?.map { QuizQuestion(it["id"].asInt(), it.text("title")) }.orEmpty()
    )

    /**
     * Treats a JSON null like a missing key. Without the check, asText on a null node would give
     * the string "null".
     */
    private fun JsonNode.text(key: String): String? = get(key)?.takeIf { !it.isNull }?.asText()
}
