/*
 * Declares the Retrofit calls a student's screens make. They hit the same resources as the parent
 * calls under the "student/" prefix, but with no student_id, and use the same answer types, so one
 * set of readers serves both roles. There are no fee or child calls here.
 */
package quateza.app.schoolapp.network.endpoints

import quateza.app.schoolapp.network.deserializer.AlbumsResponse
import quateza.app.schoolapp.network.deserializer.DocumentsResponse
import quateza.app.schoolapp.network.deserializer.EventsResponse
import quateza.app.schoolapp.network.deserializer.GalleryAlbumLikesResponse
import quateza.app.schoolapp.network.deserializer.HomeworkBySubjectResponse
import quateza.app.schoolapp.network.deserializer.HomeworkResponse
import quateza.app.schoolapp.network.deserializer.LatestExamsResponse
import quateza.app.schoolapp.network.deserializer.LatestHomeworkBySubjectResponse
import quateza.app.schoolapp.network.deserializer.MessagesInboxResponse
import quateza.app.schoolapp.network.deserializer.MessagesSentResponse
import quateza.app.schoolapp.network.deserializer.MessagesThreadResponse
import quateza.app.schoolapp.network.deserializer.TeachersMessageResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The school server's calls for a student; the session names the student. */
interface StudentEndPoints {
    /**
     * Paged by page number and size, like the parent's albums.
     */
    @GET("student/albums")
    fun getAlbums(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Query("page") pageNumber: Int, @Query("limit") limit: Int
    ): Call<AlbumsResponse>

    /**
     * A POST with no body that answers with the album's likes.
     */
    @POST("student/albums/{id}/like")
    fun likeAlbum(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Path("id") albumId: Int
    ): Call<GalleryAlbumLikesResponse>

    /**
     * Same answer type as likeAlbum.
     */
    @POST("student/albums/{id}/dislike")
    fun dislikeAlbum(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Path("id") albumId: Int
    ): Call<GalleryAlbumLikesResponse>

    /**
     * Takes only the session headers.
     */
    @GET("student/documents")
    fun getDocuments(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?
    ): Call<DocumentsResponse>
    /**
     * Pages by the last homework id seen. A null id leaves last_id out of the URL.
     */
    @GET("student/homeworks")
    fun getHomework(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Query("last_id") lastHomeworkId: String?, @Query("limit") limit: Int
    ): Call<HomeworkResponse>

    /**
     * Reads into the same HomeworkResponse as the paged list.
     */
    @GET("student/homeworks/latest")
    fun getLatestHomeworkByImage(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?
    ): Call<HomeworkResponse>

    /**
     * Pages one subject's homework by date. A null subject or date is left out of the URL.
     */
    @GET("student/subject_homeworks")
    fun getHomeworkBySubject(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Query("subject_id") currentSubjectId: String?, @Query("last_date") lastAvailableDate: String?, @Query("limit") limit: Int
    ): Call<HomeworkBySubjectResponse>

    /**
     * Read by LatestHomeworkBySubjectResponse, not by the paged type.
     */
    @GET("student/subject_homeworks/latest")
    fun getLastHomeworkBySubject(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?
    ): Call<LatestHomeworkBySubjectResponse>

    /**
     * announcements is always sent, as "true" or "false".
     */
    @GET("student/messages/inbox")
    fun getMessagesInbox(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Query("page") pageNumber: Int, @Query("limit") limit: Int, @Query("announcements") announcements: Boolean
    ): Call<MessagesInboxResponse>

    /**
     * Read by MessagesSentResponse, which reuses the inbox reading.
     */
    @GET("student/messages/sent")
    fun getMessagesSent(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Query("page") pageNumber: Int, @Query("limit") limit: Int
    ): Call<MessagesSentResponse>

    /**
     * The thread and whether the student may reply.
     */
    @GET("student/messages/{id}")
    fun getMessagesThread(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Path("id") messageId: Int
    ): Call<MessagesThreadResponse>

    /**
     * Whom the student may write to, rewrapped and read like a classroom's students.
     */
    @GET("student/audience")
    fun getAudience(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?
    ): Call<TeachersMessageResponse>

    /**
     * One recipient in user_id. Null text, link or topic fields are left out of the form body.
     */
    @FormUrlEncoded
    @POST("student/messages")
    fun sendMessageInbox(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Field("user_id") audienceId: String, @Field("text_message") textMessage: String?, @Field("link") link: String?,
        @Field("send_to_teacher") sendToTeacher: Boolean, @Field("send_to_admin") sendToAdmin: Boolean,
        @Field("topic") topic: String?
    ): Call<Void>

    /**
     * Same DocumentsResponse as getDocuments.
     */
    @GET("student/documents/latest")
    fun getLatestDocuments(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?
    ): Call<DocumentsResponse>

    /**
     * Read by LatestExamsResponse, as for a parent.
     */
    @GET("student/assessments/latest")
    fun getLatestExams(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?
    ): Call<LatestExamsResponse>

    /**
     * Upcoming events, read by EventsResponse.
     */
    @GET("student/events/upcoming")
    fun getUpcomingEvents(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?
    ): Call<EventsResponse>
}
