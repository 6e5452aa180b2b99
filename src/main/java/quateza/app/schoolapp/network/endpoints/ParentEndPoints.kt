package quateza.app.schoolapp.network.endpoints

import quateza.app.schoolapp.network.deserializer.AlbumsResponse
import quateza.app.schoolapp.network.deserializer.ChildResponse
import quateza.app.schoolapp.network.deserializer.GalleryAlbumLikesResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The school server's calls for a parent, scoped by the selected child. */
interface ParentEndPoints {
    @GET("parent/albums")
    fun getAlbums(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Query("student_id") studentId: String?, @Query("page") pageNumber: Int, @Query("limit") limit: Int
    ): Call<AlbumsResponse>

    @POST("parent/albums/{id}/like")
    fun getLikes(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Path("id") albumId: Int, @Query("student_id") studentId: String?
    ): Call<GalleryAlbumLikesResponse>

    @POST("parent/albums/{id}/dislike")
    fun getDislikes(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Path("id") albumId: Int, @Query("student_id") studentId: String?
    ): Call<GalleryAlbumLikesResponse>

    /** Adds the child the school [code] names; answers with all the parent's children. */
    @FormUrlEncoded
    @POST("parent/children")
    fun addChild(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Field("code") code: String
    ): Call<ChildResponse>
}
