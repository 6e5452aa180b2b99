/*
 * Checks that DocumentsResponse and SubjectBatchesResponse tolerate null and missing keys. A
 * document with a link is typed LINK, and a video content type gives VIDEO. Null or absent fields
 * stay null, and absent lists are empty.
 */
package quateza.app.schoolapp.network.deserializer

import com.fasterxml.jackson.databind.ObjectMapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quateza.app.schoolapp.network.models.files.Document

@RunWith(RobolectricTestRunner::class)
class FilesResponsesTest {
    @Test
    fun nullAndMissingKeysLeaveTheirFieldsEmpty() {
        val response = ObjectMapper().readValue(
            """{"documents": [{"id": 1, "title": "Site", "link": "https://a.example", "attachment": null, "category": null},
                              {"id": 2, "content_type": "video/mp4", "available_from": null}]}""",
            DocumentsResponse::class.java
        )
        // Destructuring relies on the documents keeping their JSON order.
        val (link, video) = response.documents
        assertEquals(Document.FileType.LINK, link.type)
        assertNull(link.category)
        assertEquals(Document.FileType.VIDEO, video.type)
        assertNull(video.title)
        assertNull(video.availableFrom)
        assertEquals(0, response.categories.size)
        assertEquals(0, ObjectMapper().readValue("{}", SubjectBatchesResponse::class.java).subjectBatches.size)
    }
}
