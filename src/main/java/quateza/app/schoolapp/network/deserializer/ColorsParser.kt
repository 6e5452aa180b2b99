package quateza.app.schoolapp.network.deserializer

import com.fasterxml.jackson.databind.JsonNode
import quateza.app.schoolapp.network.models.GradeColor

/** Reads a school's colour grading scheme; a null or missing scheme gives an empty list. */
interface ColorsParser {
    fun parseColors(jsonNodeColors: JsonNode): List<GradeColor> =
        jsonNodeColors.map { GradeColor(it.get("name")?.asText(), it.get("color")?.asText()) }
}
