/*
 * Turns album JSON into GalleryAlbum objects, either as the Jackson deserializer for album-list
 * responses or, through getAddPostResponse, for a single album sent back after posting. Both paths
 * end in parsePost, which reads the album fields and its photo attachments. The list path also
 * collects the classrooms array through the ClassroomsParser defaults, and both lists are packed
 * into one AlbumsResponse.
 */
package quateza.app.schoolapp.network.deserializer

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import org.joda.time.DateTime
import quateza.app.schoolapp.network.models.GalleryAlbum
import quateza.app.schoolapp.network.models.GalleryAlbumAttachment
import quateza.app.schoolapp.network.models.files.Document
import quateza.app.schoolapp.network.models.files.SubjectClassroom

class AlbumResponseDeserializer : JsonDeserializer<AlbumsResponse>(), ClassroomsParser {

    /**
     * A null parser or codec, or a missing "albums" or "classrooms" key, leaves the matching list
     * empty instead of failing, so either list can come back empty.
     */
    override fun deserialize(jsonParser: JsonParser?, context: DeserializationContext?): AlbumsResponse {
        val jsonNode: JsonNode? = jsonParser?.codec?.readTree(jsonParser)

        val jsonNodeAlbumList: JsonNode? = jsonNode?.get("albums")

        val galleryAlbumList: ArrayList<GalleryAlbum> = ArrayList()

        if (jsonNodeAlbumList != null)
            for (jsonNodeAlbum: JsonNode in jsonNodeAlbumList) {
                val galleryAlbum: GalleryAlbum = parsePost(jsonNodeAlbum)
                galleryAlbumList.add(galleryAlbum)
            }

        val classroomsList = arrayListOf<SubjectClassroom>()
        if (jsonNode != null) {
            val jsonNodeClassroomsList = jsonNode["classrooms"]
            if (jsonNodeClassroomsList != null) {
                classroomsList.addAll(getClassroomsList(jsonNodeClassroomsList))
            }
        }
        return AlbumsResponse(galleryAlbumList, classroomsList)

    }

    /**
     * Parses a raw response string with its own ObjectMapper and takes the node under "album";
     * that key must exist, because parsePost is handed the node directly.
     */
    fun getAddPostResponse(jsonResponse: String): GalleryAlbum {
        val jsonNode = ObjectMapper().readTree(jsonResponse)
       val jsonNodeAlbum = jsonNode["album"]
       return parsePost(jsonNodeAlbum)
    }

    /**
     * Every scalar field read here must be present: a missing key makes the lookup return null and
     * the conversion call throws. created_at must be a string DateTime.parse accepts, such as an
     * ISO-8601 timestamp. The photos array may be absent, which gives an empty attachment list.
     */
    fun parsePost(jsonNodeAlbum: JsonNode): GalleryAlbum {
        val id = jsonNodeAlbum["id"].asInt()
        val title = jsonNodeAlbum["title"].asText()
        val createdDate = DateTime.parse(jsonNodeAlbum["created_at"].asText())
        val description = jsonNodeAlbum["description"].asText()
        val authorName = jsonNodeAlbum["author_name"].asText()
        val authorId = jsonNodeAlbum["author_id"].asLong()
        val likes = jsonNodeAlbum["likes"].asInt()
        val isLiked = jsonNodeAlbum["is_liked"].asBoolean()


        val jsonNodeAttachmentsList = jsonNodeAlbum["photos"]
        val galleryAlbumAttachmentList = ArrayList<GalleryAlbumAttachment>()

        if (jsonNodeAttachmentsList != null)
            for (jsonNodeAttachment in jsonNodeAttachmentsList) {
                // Photos without a file_url are skipped, not added with an empty link.
                if (jsonNodeAttachment["file_url"] != null) {
                    val attachmentUrl = jsonNodeAttachment["file_url"].asText()
                    // File type is derived from the MIME content type
                    val fileType = if (jsonNodeAttachment["content_type"].asText().contains("image")) {
                        Document.FileType.IMAGE
                    } else {
                        if (jsonNodeAttachment["content_type"].asText().contains("video")) {
                            Document.FileType.VIDEO
                        } else Document.FileType.OTHER
                    }

                    galleryAlbumAttachmentList.add(
                            GalleryAlbumAttachment(attachmentUrl, fileType))
                }
            }
        return GalleryAlbum(id, title, createdDate, description, authorId, authorName, likes, isLiked, galleryAlbumAttachmentList)
    }
}
