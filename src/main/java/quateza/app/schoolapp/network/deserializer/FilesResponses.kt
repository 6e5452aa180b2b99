package quateza.app.schoolapp.network.deserializer

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import org.joda.time.DateTime
import quateza.app.schoolapp.network.models.files.Category
import quateza.app.schoolapp.network.models.files.Document
import quateza.app.schoolapp.network.models.files.SubjectBatch
import quateza.app.schoolapp.utils.FileUtils

private fun JsonNode.text(key: String): String? = get(key)?.takeIf { !it.isNull }?.asText()

private fun categories(node: JsonNode?): List<Category> = node?.map { Category(it.text("id"), it.text("name")) }.orEmpty()

/**
 * The shared files: {"documents": [{"id", "title", "link" | "attachment" with "content_type",
 * "available_from", "category": {"id", "name"}}], "categories": [{"id", "name"}]}.
 */
@JsonDeserialize(using = DocumentsResponse.Deserializer::class)
class DocumentsResponse(val documents: List<Document>, val categories: List<Category>) {
    class Deserializer : JsonDeserializer<DocumentsResponse>() {
        override fun deserialize(parser: JsonParser, context: DeserializationContext): DocumentsResponse {
            val root = parser.codec.readTree<JsonNode>(parser)
            val documents = root["documents"]?.map { node ->
                Document().apply {
                    id = node["id"].asInt()
                    title = node.text("title")
                    link = node.text("link")
                    linkName = link
                    attachment = node.text("attachment")
                    attachmentType = node.text("content_type")
                    availableFrom = node.text("available_from")?.let { DateTime(it) }
                    category = node["category"]?.takeIf { !it.isNull }?.let { Category(it.text("id"), it.text("name")) }
                    type = if (link != null) Document.FileType.LINK else FileUtils.getFileAttachmentType(attachmentType)
                }
            }.orEmpty()
            return DocumentsResponse(documents, categories(root["categories"]))
        }
    }
}

/** The library's subject batches: {"subject_batches": [{"id", "name", "subject_id", "batch_id", "categories"}]}. */
@JsonDeserialize(using = SubjectBatchesResponse.Deserializer::class)
class SubjectBatchesResponse(val subjectBatches: List<SubjectBatch>) {
    class Deserializer : JsonDeserializer<SubjectBatchesResponse>() {
        override fun deserialize(parser: JsonParser, context: DeserializationContext) = SubjectBatchesResponse(
            parser.codec.readTree<JsonNode>(parser)["subject_batches"]?.map {
                SubjectBatch(it.text("id"), it.text("name"), it.text("subject_id"), it.text("batch_id"), categories(it["categories"]))
            }.orEmpty()
        )
    }
}

/** Who a file is for: {"viewers": [{"name", "viewed"}]}. */
@JsonDeserialize(using = FileViewersResponse.Deserializer::class)
class FileViewersResponse(val viewers: List<FileViewer>) {
    class Deserializer : JsonDeserializer<FileViewersResponse>() {
        override fun deserialize(parser: JsonParser, context: DeserializationContext) = FileViewersResponse(
            parser.codec.readTree<JsonNode>(parser)["viewers"]?.map { FileViewer(it.text("name"), it["viewed"]?.asBoolean() == true) }.orEmpty()
        )
    }
}
