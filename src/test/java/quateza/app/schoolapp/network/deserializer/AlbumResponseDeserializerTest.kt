/*
 * Checks AlbumsResponse reading. Absent album and classroom lists become empty, and a null photos
 * value becomes an empty attachment list. Photos without file_url are dropped, and content_type
 * sets each kept photo's file type. getAddPostResponse reads the single album a create call
 * returns.
 */
package quateza.app.schoolapp.network.deserializer

import com.fasterxml.jackson.databind.ObjectMapper
import org.junit.Assert.assertEquals
import org.junit.Test
import quateza.app.schoolapp.network.models.files.Document.FileType

class AlbumResponseDeserializerTest {
    /**
     * A plain ObjectMapper with no setup, so any custom reading comes from the response classes
     * themselves.
     */
    private fun read(json: String) = ObjectMapper().readValue(json, AlbumsResponse::class.java)

    private fun album(photos: String) =
        """{"id": 9, "title": "Trip", "created_at": "2024-05-01T07:45:00Z", "description": "", "author_name": "Omar Farouk",
            "author_id": 2, "likes": 4, "is_liked": true, "photos": $photos}"""

    @Test
    fun missingListsAreEmptyAndOnlyPhotosWithAFileAreKeptByTheirType() {
        assertEquals(0 to 0, read("{}").let { it.galleryAlbumList.size to it.classroomsList.size })
        assertEquals(emptyList<Any>(), read("""{"albums": [${album("null")}]}""").galleryAlbumList.single().galleryAlbumAttachmentList)

        val photos = """[{"file_url": "/a.png", "content_type": "image/png"}, {"content_type": "image/png"},
            {"file_url": "/b.mp4", "content_type": "video/mp4"}, {"file_url": "/c.pdf", "content_type": "application/pdf"}]"""
        val album = read("""{"albums": [${album(photos)}], "classrooms": [{"id": 3, "name": "Grade 6 A"}]}""").galleryAlbumList.single()
        // The second photo has no file_url and is skipped; image/png gives IMAGE, video/mp4 gives
        // VIDEO, and application/pdf falls to OTHER.
        assertEquals(listOf("/a.png" to FileType.IMAGE, "/b.mp4" to FileType.VIDEO, "/c.pdf" to FileType.OTHER),
            album.galleryAlbumAttachmentList.map { it.url to it.documentType })
        // Converted to Long so the three fields of differing types compare in one list.
        assertEquals(listOf(9L, 4L, 2L), listOf(album.id.toLong(), album.likes.toLong(), album.authorId))
        assertEquals("Trip", AlbumResponseDeserializer().getAddPostResponse("""{"album": ${album("[]")}}""").title)
    }
}
