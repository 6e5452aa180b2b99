/*
 * Declares the Retrofit calls that every role shares. Like the other endpoint interfaces, each
 * call carries the session's access-token, uid and client headers. Retrofit leaves out any header,
 * query or form field whose value is null.
 */
package quateza.app.schoolapp.network.endpoints

import quateza.app.schoolapp.network.deserializer.notificationBadge.NotificationCountResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The school server's calls shared by every role (notifications, replies, device tokens). */
interface NotificationEndPoints {
    /**
     * Marks one module's notifications as read using query parameters only. The answer has no
     * body.
     */
    @POST("notifications/read")
    fun readModuleNotifications(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Query("module") module: String, @Query("student_id") studentId: String?
    ): Call<Void>

    /**
     * classroomId is always sent, while a null studentId drops student_id from the URL.
     */
    @GET("notifications/count")
    fun getNotificationsCount(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Query("student_id") studentId: String?, @Query("classroom_id") classroomId: String
    ): Call<NotificationCountResponse>

    /**
     * The reply text and link go in the form body and student_id goes in the URL. A null field is
     * left out of the body.
     */
    @FormUrlEncoded
    @POST("messages/{id}/reply")
    fun sendReplyMessage(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Path("id") messageId: Int, @Field("text_message") textMessage: String?, @Field("link") link: String?,
        @Query("student_id") studentId: String?
    ): Call<Void>

    /** The device's push tokens (Firebase, Huawei), so the server can reach it. */
    @FormUrlEncoded
    @POST("device_tokens")
    fun sendToken(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Field("fcm_token") fcmToken: String?, @Field("hcm_token") hcmToken: String?, @Field("device_type") deviceType: Int
    ): Call<Void>
}
