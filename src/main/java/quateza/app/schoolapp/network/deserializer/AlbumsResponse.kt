/*
 * Holds the two lists an album-list response yields; Jackson builds it through
 * AlbumResponseDeserializer instead of mapping fields by name.
 */
package quateza.app.schoolapp.network.deserializer

import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import quateza.app.schoolapp.network.models.GalleryAlbum
import quateza.app.schoolapp.network.models.files.SubjectClassroom

@JsonDeserialize(using = AlbumResponseDeserializer::class)
data class AlbumsResponse(
        val galleryAlbumList: List<GalleryAlbum>,
        val classroomsList: ArrayList<SubjectClassroom>
)
