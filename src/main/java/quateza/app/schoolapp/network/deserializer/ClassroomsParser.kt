/*
 * Default methods shared by deserializers that turn classroom JSON into SubjectClassroom values,
 * one node at a time or a whole array.
 */
package quateza.app.schoolapp.network.deserializer

import com.fasterxml.jackson.databind.JsonNode
import quateza.app.schoolapp.network.models.files.SubjectClassroom

interface ClassroomsParser {
    fun getClassroom(jsonNodeClassroom: JsonNode): SubjectClassroom {
        // The "id" key must exist; an explicit JSON null id gives a default SubjectClassroom, and
        // a missing or null batch_id becomes 0.
        if (!jsonNodeClassroom[ID_KEY].isNull) {
            return SubjectClassroom(jsonNodeClassroom["name"].asText(), jsonNodeClassroom["id"].asInt(), jsonNodeClassroom["batch_id"]?.takeUnless { it.isNull }?.run { asInt() } ?: 0)
        }
        return SubjectClassroom()
    }

    fun getClassroomsList(classroomsJsonNode: JsonNode): List<SubjectClassroom> {
        return arrayListOf<SubjectClassroom>().apply {
            classroomsJsonNode.map { getClassroom(it) }.toCollection(this)
        }
    }
    companion object {
        const val ID_KEY = "id"
    }
}
