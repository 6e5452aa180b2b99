package quateza.app.schoolapp.network.endpoints

import quateza.app.schoolapp.network.deserializer.AlbumsResponse
import quateza.app.schoolapp.network.deserializer.DocumentsResponse
import quateza.app.schoolapp.network.deserializer.GalleryAlbumLikesResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The school server's calls for a student; the session names the student. */
interface StudentEndPoints {
    @GET("student/albums")
    fun getAlbums(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Query("page") pageNumber: Int, @Query("limit") limit: Int
    ): Call<AlbumsResponse>

    @POST("student/albums/{id}/like")
    fun getLikes(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Path("id") albumId: Int
    ): Call<GalleryAlbumLikesResponse>

    @POST("student/albums/{id}/dislike")
    fun getDislikes(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Path("id") albumId: Int
    ): Call<GalleryAlbumLikesResponse>

    @GET("student/documents")
    fun getDocuments(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?
    ): Call<DocumentsResponse>
}
