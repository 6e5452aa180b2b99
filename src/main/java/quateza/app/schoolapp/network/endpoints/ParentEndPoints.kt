package quateza.app.schoolapp.network.endpoints

import quateza.app.schoolapp.network.deserializer.AlbumsResponse
import quateza.app.schoolapp.network.deserializer.GalleryAlbumLikesResponse
import quateza.app.schoolapp.network.deserializer.PaymentResponse
import quateza.app.schoolapp.network.deserializer.PaymentsHistoryResponse
import quateza.app.schoolapp.network.deserializer.PaymentsResponse
import retrofit2.Call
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

    @GET("parent/fees")
    fun getPayments(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Query("student_id") studentId: String?
    ): Call<PaymentsResponse>

    @GET("parent/fees/{id}")
    fun getPayment(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Path("id") id: Long, @Query("student_id") studentId: String?
    ): Call<PaymentResponse>

    @GET("parent/fees/history")
    fun getPaymentsHistory(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Query("student_id") id: String?, @Query("page") page: Int, @Query("limit") limit: Int, @Query("status") status: String?
    ): Call<PaymentsHistoryResponse>
}
