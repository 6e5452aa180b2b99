package quateza.app.schoolapp.network.deserializer

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import quateza.app.schoolapp.network.models.files.Document

/**
 * The latest shared files and links: {"documents": [{"id", "title", "link" | "attachment" (a path
 * on the server) with "content_type"}]}. A document with a link is a LINK.
 */
@JsonDeserialize(using = LatestDocumentsResponse.Deserializer::class)
class LatestDocumentsResponse(val documents: List<Document>) {
    class Deserializer : JsonDeserializer<LatestDocumentsResponse>(), HomeworkParser {
        override fun deserialize(parser: JsonParser, context: DeserializationContext) = LatestDocumentsResponse(
            parser.codec.readTree<JsonNode>(parser)["documents"]?.map { node ->
                Document().apply {
                    id = node["id"].asInt()
                    title = node["title"]?.asText()
                    link = node["link"]?.takeIf { !it.isNull }?.asText()
                    attachment = node["attachment"]?.takeIf { !it.isNull }?.asText()
                    attachmentType = node["content_type"]?.takeIf { !it.isNull }?.asText()
                    type = if (link != null) Document.FileType.LINK else fileType(attachmentType)
                }
            }.orEmpty()
        )
    }
}
