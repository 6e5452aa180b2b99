/*
 * Turns a server's attachment array into HomeworkAttachment entries, dropping items with no usable
 * url and deriving the file type from the content type.
 */
package quateza.app.schoolapp.network.deserializer.common

import com.fasterxml.jackson.databind.JsonNode
import quateza.app.schoolapp.network.models.HomeworkAttachment
import quateza.app.schoolapp.network.models.files.Document

/**
 * Reads an array of server files: `{"id", "name", "url", "content_type", "size"}`; only "url" is
 * required, a missing name falls back to the url's last segment.
 */
object HomeworkAttachmentParser {
    /**
     * Items whose "url" is absent or null are skipped instead of failing the whole list. Example:
     * {"url": "files/a/report.pdf"} alone gives attachmentName "report.pdf", fileSize "" and
     * attachmentId 0.
     */
    fun parseAttachments(node: JsonNode): ArrayList<HomeworkAttachment> =
        node.filter { it.hasNonNull("url") }.mapTo(ArrayList()) { item ->
            val url = item["url"].asText()
            // Read once, because it feeds both mimeType and the type chosen below.
            val contentType = item["content_type"]?.takeIf { !it.isNull }?.asText()
            HomeworkAttachment(
                attachmentName = item["name"]?.takeIf { !it.isNull }?.asText() ?: url.substringAfterLast('/'),
                fileSize = item["size"]?.takeIf { !it.isNull }?.asText().orEmpty(),
                uri = null,
                mimeType = contentType,
                attachmentId = item["id"]?.asLong() ?: 0,
                url = url,
                type = when {
                    // Matched by prefix: "image/png" gives IMAGE, "video/mp4" gives VIDEO, and
                    // "application/pdf" or no content type gives OTHER.
                    contentType?.startsWith("image") == true -> Document.FileType.IMAGE
                    contentType?.startsWith("video") == true -> Document.FileType.VIDEO
                    else -> Document.FileType.OTHER
                }
            )
        }
}
