/*
 * Reads the "students" array of a classroom response and turns each entry, in array order, into an
 * Audience. The collected list is wrapped in a StudentsInClassroomResponse.
 */
package quateza.app.schoolapp.network.deserializer

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode
import quateza.app.schoolapp.network.models.Audience

class StudentsInClassroomResponseDeserializer : JsonDeserializer<StudentsInClassroomResponse>() {
  override fun deserialize(jsonParser: JsonParser, deserializationContext: DeserializationContext): StudentsInClassroomResponse {
    val root = jsonParser.codec.readTree<JsonNode>(jsonParser)
    val studentsNode = root.get("students")

    val list = mutableListOf<Audience>()
    for (studentNode in studentsNode) {
      list.add(Audience().apply {
        // id and name are read without a null check, so each student entry needs both keys.
        id = studentNode.get("id").asText()
        name = studentNode.get("name").asText()
        // A missing or JSON-null "initials" becomes an empty string, while a missing or null
        // "position" stays Kotlin null.
        shortName = studentNode.get("initials")?.takeIf { !it.isNull }?.asText() ?: ""
        position = studentNode.get("position")?.takeIf { !it.isNull }?.asText()
      })
    }

    return StudentsInClassroomResponse(list)
  }
}
