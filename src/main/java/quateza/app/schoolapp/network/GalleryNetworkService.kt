/*
 * Builds Retrofit gallery calls whose endpoint set and scoping argument depend on the signed-in
 * user's role, all read from the shared state of NetworkServiceUtils. Teachers are scoped by
 * classroomId, parents by studentId, and any other user goes to the student endpoints with no
 * extra id. Each method only creates the Call, and the caller must enqueue or execute it. user and
 * the matching endpoint object must be set before a call, since they are force-unwrapped.
 */
package quateza.app.schoolapp.network

import quateza.app.schoolapp.network.deserializer.AlbumsResponse
import quateza.app.schoolapp.network.deserializer.GalleryAlbumLikesResponse
import retrofit2.Call

interface GalleryNetworkService : NetworkServiceUtils {

    /**
     * Uses the teacher endpoints whatever the role; isAllClassrooms is sent together with the
     * current classroomId.
     */
    fun deleteAlbum(id: Int, isAllClassrooms: Boolean): Call<Void> {
        return teacherEndPoints!!.deleteAlbum(accessToken, uid, client, id, isAllClassrooms, classroomId)
    }

    fun getAlbums(pageNumber: Int, limit: Int): Call<AlbumsResponse> {
        return when {
            user!!.isTeacher -> teacherEndPoints!!.getAlbums(accessToken, uid, client, classroomId, pageNumber, limit)
            user!!.isParent -> parentEndPoints!!.getAlbums(accessToken, uid, client, studentId, pageNumber, limit)
            else -> studentEndPoints!!.getAlbums(accessToken, uid, client, pageNumber, limit)
        }
    }

    fun sendLikeAlbumRequest(albumId: Int): Call<GalleryAlbumLikesResponse> {
        return when {
            user!!.isTeacher -> teacherEndPoints!!.likeAlbum(accessToken, uid, client, albumId, classroomId)
            user!!.isParent -> parentEndPoints!!.likeAlbum(accessToken, uid, client, albumId, studentId)
            else -> studentEndPoints!!.likeAlbum(accessToken, uid, client, albumId)
        }
    }

    fun sendDislikeAlbumRequest(albumId: Int): Call<GalleryAlbumLikesResponse> {
        return when {
            user!!.isTeacher -> teacherEndPoints!!.dislikeAlbum(accessToken, uid, client, albumId, classroomId)
            user!!.isParent -> parentEndPoints!!.dislikeAlbum(accessToken, uid, client, albumId, studentId)
            else -> studentEndPoints!!.dislikeAlbum(accessToken, uid, client, albumId)
        }
    }

}
