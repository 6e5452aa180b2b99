package quateza.app.schoolapp.network.deserializer

import com.fasterxml.jackson.databind.JsonNode
import org.joda.time.DateTime
import quateza.app.schoolapp.network.models.Homework
import quateza.app.schoolapp.network.models.HomeworkAttachment
import quateza.app.schoolapp.utils.FileUtils

/**
 * Reads a homework: "id", "title" and "due_date" are required; the rest fall back to defaults. A
 * missing or null "student_attachments" means nothing was submitted.
 */
interface HomeworkParser {
    fun parseHomeworkList(list: JsonNode?): List<Homework> = list?.map(::parseHomework).orEmpty()

    fun parseHomework(node: JsonNode): Homework = Homework().apply {
        id = node["id"].asLong()
        title = node["title"].asText()
        description = node["description"]?.takeIf { !it.isNull }?.asText()
        subjectId = node["subject_id"]?.asLong() ?: 0
        dueDate = DateTime.parse(node["due_date"].asText())
        availableFrom = node["available_from"]?.takeIf { !it.isNull }?.let { DateTime.parse(it.asText()) } ?: dueDate
        isOnlineSubmissionRequired = node["online_submission_required"]?.asBoolean() ?: false
        homeworkGrade = node["grade"]?.asDouble()?.toFloat() ?: 0f
        attachmentList = ArrayList(parseAttachments(node["attachments"]).orEmpty())
        studentAttachmentList = parseAttachments(node["student_attachments"])
    }

    private fun parseAttachments(list: JsonNode?): List<HomeworkAttachment>? =
        list?.takeIf { !it.isNull }?.map {
            val mimeType = it["content_type"]?.asText()
            HomeworkAttachment(
                it["name"].asText(), uri = null, mimeType = mimeType, attachmentId = it["id"]?.asLong() ?: 0,
                url = it["url"].asText(), type = FileUtils.getFileAttachmentType(mimeType)
            )
        }
}
