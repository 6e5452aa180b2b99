/*
 * Builds a Settings value from a settings JSON object by reading each flag by key and passing the
 * results to the Settings constructor by position. The nested color_schema node goes to
 * parseColors, which implementers get from ColorsParser. Only keys read through ?. have fallbacks;
 * every other key is read directly.
 */
package quateza.app.schoolapp.network.deserializer.settings

import com.fasterxml.jackson.databind.JsonNode
import quateza.app.schoolapp.extensions.orFalse
import quateza.app.schoolapp.network.deserializer.ColorsParser
import quateza.app.schoolapp.network.models.GradeColor
import quateza.app.schoolapp.network.models.user.Settings

interface SettingsParser : ColorsParser {
    /**
     * Reads keys with get. Keys reached through ?. tolerate absence, but a key read directly with
     * asBoolean must be present. Jackson's asBoolean returns false for a node it cannot read as a
     * boolean.
     */
    fun parseSettings(jsonNodeSettings: JsonNode): Settings = jsonNodeSettings.let {
        // Teachers can only message when at least one message form (template or free text) is enabled
        val teacherSendMessageToParent =
            it.get("teacher_send_message_to_parent").asBoolean()
                    && (it.get("teacher_send_template").asBoolean() || it.get("teacher_send_free_text").asBoolean())
        // This uses the same gating as for parents. For example, messaging enabled with both
        // template and free text off yields false.
        val teacherSendMessageToStudents =
            it.get("teacher_send_message_to_students").asBoolean()
                    && (it.get("teacher_send_template").asBoolean() || it.get("teacher_send_free_text").asBoolean())
        // Arguments are positional, so they must follow the Settings constructor order. A missing
        // homework_type gives image_per_class. goals true gives student_goals, otherwise grade. A
        // missing color_schema gives an empty list. A zoom key or secret that is missing or JSON
        // null becomes null. A show_force_update or can_skip_update that is missing or null
        // becomes false.
        Settings(
            teacherSendMessageToParent,
            teacherSendMessageToStudents,
            it.get("teacher_send_template").asBoolean(),
            it.get("teacher_send_free_text").asBoolean(),
            it.get("teacher_files_needs_approval").asBoolean(),
            it.get("gallery").asBoolean(),
            it.get("votes").asBoolean(),
            it.get("groups").asBoolean(),
            it.get("french_locale").asBoolean(),
            it.get("english_locale").asBoolean(),
            it.get("arabic_locale").asBoolean(),
            it.get("german_locale").asBoolean(),
            it.get("homework_type")?.asText() ?: "image_per_class",
            if (it.get("goals")?.asBoolean().orFalse()) "student_goals" else "grade",
            it.get("grading_by_colors")?.asBoolean().orFalse(),
            it.get("color_schema")?.let { colorSchemaJsonNode -> parseColors(colorSchemaJsonNode) } ?: emptyList<GradeColor>(),
            it.get("parent_behave_as_student_homework").asBoolean(),
            it.get("parent_behave_as_student_assessments").asBoolean(),
            it.get("student_send_message_to_admin").asBoolean(),
            it.get("student_send_message_to_teacher").asBoolean(),
            it.get("parent_send_message_to_admin").asBoolean(),
            it.get("parent_send_message_to_teacher").asBoolean(),
            it.get("two_way_communication").asBoolean(),
            it.get("zoom_api_key")?.takeIf { jsonNodeApiKey -> !jsonNodeApiKey.isNull }?.asText(),
            it.get("zoom_api_secret")?.takeIf { jsonNodeApiSecret -> !jsonNodeApiSecret.isNull }?.asText(),
            it.get("google_meet").asBoolean(),
            it.get("zoom").asBoolean(),
            it.get("graded_online_subject_homework").asBoolean(),
            it.get("show_force_update")?.takeIf { jsonNodeShowForceUpdate -> !jsonNodeShowForceUpdate.isNull }?.asBoolean() ?: false,
            it.get("can_skip_update")?.takeIf { jsonNodeCanSkipUpdate -> !jsonNodeCanSkipUpdate.isNull }?.asBoolean() ?: false,
            it.get("payments").asBoolean(),
            it.get("cash").asBoolean(),
            it.get("online").asBoolean(),
            it.get("bank").asBoolean()
        )
    }
}
