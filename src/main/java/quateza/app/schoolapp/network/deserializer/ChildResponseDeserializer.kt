/*
 * Builds a ChildResponse from a JSON object whose "children" array has one entry per child. Each
 * entry becomes a Child with its id, name, optional classroom, school, initials and subdomain,
 * plus settings read through the SettingsParser.parseSettings default. The Settings passed
 * alongside the list is newly constructed here.
 */
package quateza.app.schoolapp.network.deserializer

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode
import quateza.app.schoolapp.network.deserializer.settings.SettingsParser
import quateza.app.schoolapp.network.models.Child
import quateza.app.schoolapp.network.models.user.Settings

class ChildResponseDeserializer : JsonDeserializer<ChildResponse>(), SettingsParser {
    override fun deserialize(jsonParser: JsonParser, context: DeserializationContext): ChildResponse {
        val jsonNode: JsonNode? = jsonParser.codec.readTree(jsonParser)
        // The root node and its "children" array are required; without them the !! or the loop
        // throws.
        val jsonNodeChildrenList = jsonNode!!["children"]
        val childArrayList = ArrayList<Child>()
        var child: Child
        var settings = Settings()
        for (jsonNodeChild in jsonNodeChildrenList) {
            child = Child()
            child.id = jsonNodeChild["id"].asLong()
            child.studentName = jsonNodeChild["name"].asText()
            // Classroom is optional (missing or JSON null). When it is present, both id and name are
            // read, and the id is kept as text.
            jsonNodeChild["classroom"]?.takeIf { !it.isNull }?.also {
                // An id of 12 is stored as the text "12".
                child.classId = jsonNodeChild["classroom"]["id"].asText()
                child.className = jsonNodeChild["classroom"]["name"].asText()
            }

            child.schoolName = jsonNodeChild["school_name"]?.run { asText() }
            child.childInitials = jsonNodeChild["initials"]?.run { asText() }
            // An explicit JSON null leaves the subdomain unset
            child.subDomain = jsonNodeChild["subdomain_name"]?.run {
                if (isNull) {
                    null
                } else {
                    this
                }
            }?.run {
                asText()
            }

            val jsonSettingsNode = jsonNodeChild["settings"]

            // The settings node is handed over exactly as read, even when the key is absent.
            child.settings = parseSettings(jsonSettingsNode)
            childArrayList.add(child)
        }
        return ChildResponse(childArrayList, settings)
    }
}
