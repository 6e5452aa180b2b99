/*
 * Converts a classes payload into a ClassesResponse: each entry of the required "classrooms" array
 * becomes a Classroom with its subjects and its own settings. The root adds optional account-wide
 * settings and two linked e-mail addresses. Settings at both levels go through the
 * SettingsParser.parseSettings default.
 */
package quateza.app.schoolapp.network.deserializer

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode
import quateza.app.schoolapp.network.deserializer.settings.SettingsParser
import quateza.app.schoolapp.network.models.Classroom
import quateza.app.schoolapp.network.models.Subject

class ClassesResponseDeserializer : JsonDeserializer<ClassesResponse>(), SettingsParser {

    override fun deserialize(jsonParser: JsonParser, context: DeserializationContext): ClassesResponse {
        val jsonNode: JsonNode = jsonParser.codec.readTree(jsonParser)

        val jsonNodeClassrooms = jsonNode["classrooms"]
        var classroom: Classroom

        val classesList = ArrayList<Classroom>()
        for (jsonNodeClassroom in jsonNodeClassrooms) {
            classroom = Classroom()
            classroom.id = jsonNodeClassroom["id"].asInt()
            // batch_id and number_of_students default to 0 when missing, while id and name must be
            // present or the call throws.
            classroom.batchId = jsonNodeClassroom["batch_id"]?.asInt() ?: 0
            classroom.name = jsonNodeClassroom["name"].asText()
            classroom.numStudents = jsonNodeClassroom["number_of_students"]?.asInt() ?: 0

            val jsonNodeSubjectList = jsonNodeClassroom["subjects"]

            val subjectList = ArrayList<Subject>()
            // Each classroom needs a "subjects" array; an empty one gives an empty subject list.
            for (jsonNodeSubject in jsonNodeSubjectList) {
                val subject = Subject()
                subject.subjectName = jsonNodeSubject["name"].asText()
                subject.id = jsonNodeSubject["id"].asLong()
                subjectList.add(subject)
            }
            classroom.subjectsList = subjectList

            classroom.settings = parseSettings(jsonNodeClassroom["settings"])

            classesList.add(classroom)
        }
        // Missing root settings stay null instead of being parsed.
        val settings = jsonNode["settings"]?.let {
            parseSettings(it)
        }
        // Explicit JSON nulls are treated as missing e-mails
        val gmailEmailId: String? = jsonNode["authenticated_gmail"]?.takeUnless { it.isNull }?.run { asText() }
        val zoomEmailId: String? = jsonNode["authenticated_zoom_email"]?.takeUnless { it.isNull }?.run { asText() }
        // The constructor takes the zoom address before the gmail one, so keep this argument
        // order.
        return ClassesResponse(zoomEmailId, gmailEmailId, classesList, settings)
    }
}
