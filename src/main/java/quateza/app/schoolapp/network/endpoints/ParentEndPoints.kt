/*
 * Declares the Retrofit calls a parent's screens make. Every call except addChild passes the
 * selected child as the student_id query, so one session can read any of the parent's children.
 * Lists are paged in two ways: albums, messages and payment history by page and limit, and
 * homework by the last id or last date already seen.
 */
package quateza.app.schoolapp.network.endpoints

import quateza.app.schoolapp.network.deserializer.AlbumsResponse
import quateza.app.schoolapp.network.deserializer.ChildResponse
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
import quateza.app.schoolapp.network.deserializer.PaymentResponse
import quateza.app.schoolapp.network.deserializer.PaymentsHistoryResponse
import quateza.app.schoolapp.network.deserializer.PaymentsResponse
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
    /**
     * Read by AlbumsResponse, the same answer type the student and teacher album calls use.
     */
    @GET("parent/albums")
    fun getAlbums(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Query("student_id") studentId: String?, @Query("page") pageNumber: Int, @Query("limit") limit: Int
    ): Call<AlbumsResponse>

    /**
     * Liking is a POST with no body. It answers with the album's likes, read by
     * GalleryAlbumLikesResponse.
     */
    @POST("parent/albums/{id}/like")
    fun likeAlbum(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Path("id") albumId: Int, @Query("student_id") studentId: String?
    ): Call<GalleryAlbumLikesResponse>

    /**
     * Answers with the same type as likeAlbum, so callers can handle both results alike.
     */
    @POST("parent/albums/{id}/dislike")
    fun dislikeAlbum(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Path("id") albumId: Int, @Query("student_id") studentId: String?
    ): Call<GalleryAlbumLikesResponse>

    /**
     * All of the child's documents. getLatestDocuments answers with the same DocumentsResponse
     * shape.
     */
    @GET("parent/documents")
    fun getDocuments(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Query("student_id") studentId: String?
    ): Call<DocumentsResponse>
    /**
     * Pages by cursor: lastHomeworkId is the last id already shown, and a null one leaves last_id
     * out of the URL.
     */
    @GET("parent/homeworks")
    fun getHomework(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Query("student_id") studentId: String?, @Query("last_id") lastHomeworkId: String?, @Query("limit") limit: Int
    ): Call<HomeworkResponse>

    /**
     * Reads the latest homework into the same HomeworkResponse as the paged list, so one reader
     * serves both.
     */
    @GET("parent/homeworks/latest")
    fun getLatestHomeworkByImage(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Query("student_id") studentId: String?
    ): Call<HomeworkResponse>

    /**
     * Pages one subject's homework by date. A null subject or date leaves that parameter out of
     * the URL.
     */
    @GET("parent/subject_homeworks")
    fun getHomeworkBySubject(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Query("student_id") studentId: String?, @Query("subject_id") currentSubjectId: String?,
        @Query("last_date") lastAvailableDate: String?, @Query("limit") limit: Int
    ): Call<HomeworkBySubjectResponse>

    /**
     * Read by LatestHomeworkBySubjectResponse, not by the paged HomeworkBySubjectResponse.
     */
    @GET("parent/subject_homeworks/latest")
    fun getLastHomeworkBySubject(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Query("student_id") studentId: String?
    ): Call<LatestHomeworkBySubjectResponse>

    /**
     * announcements is a non-null Boolean, so it is always in the URL as "true" or "false".
     */
    @GET("parent/messages/inbox")
    fun getMessagesInbox(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Query("student_id") studentId: String?, @Query("page") pageNumber: Int, @Query("limit") limit: Int,
        @Query("announcements") announcements: Boolean
    ): Call<MessagesInboxResponse>

    /**
     * Read by MessagesSentResponse, which reuses the inbox reading.
     */
    @GET("parent/messages/sent")
    fun getMessagesSent(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Query("student_id") studentId: String?, @Query("page") pageNumber: Int, @Query("limit") limit: Int
    ): Call<MessagesSentResponse>

    /**
     * One thread and its can-reply flag. messageId goes into the path.
     */
    @GET("parent/messages/{id}")
    fun getMessagesThread(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Path("id") messageId: Int, @Query("student_id") studentId: String?
    ): Call<MessagesThreadResponse>

    /**
     * The people the parent may write to. The answer is rewrapped and read like a classroom's
     * students.
     */
    @GET("parent/audience")
    fun getAudience(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Query("student_id") studentId: String?
    ): Call<TeachersMessageResponse>

    /**
     * Unlike the teacher's call, a parent names a single recipient in user_id. The two flags
     * always go in the form as "true" or "false", while student_id travels in the URL. Null text,
     * link or topic fields are left out of the body.
     */
    @FormUrlEncoded
    @POST("parent/messages")
    fun sendMessageInbox(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Field("user_id") audienceId: String, @Field("text_message") textMessage: String?, @Field("link") link: String?,
        @Field("send_to_teacher") sendToTeacher: Boolean, @Field("send_to_admin") sendToAdmin: Boolean,
        @Field("topic") topic: String?, @Query("student_id") studentId: String?
    ): Call<Void>

    /**
     * Same answer type as getDocuments, so the latest list and the full list share one reader.
     */
    @GET("parent/documents/latest")
    fun getLatestDocuments(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Query("student_id") studentId: String?
    ): Call<DocumentsResponse>

    /**
     * The child's latest assessments, read by LatestExamsResponse.
     */
    @GET("parent/assessments/latest")
    fun getLatestExams(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Query("student_id") studentId: String?
    ): Call<LatestExamsResponse>

    /**
     * The child's upcoming events, read by EventsResponse.
     */
    @GET("parent/events/upcoming")
    fun getUpcomingEvents(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Query("student_id") studentId: String?
    ): Call<EventsResponse>
    /**
     * The child's fees. A single fee is then fetched by its id with getPayment.
     */
    @GET("parent/fees")
    fun getPayments(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Query("student_id") studentId: String?
    ): Call<PaymentsResponse>

    /**
     * The fee id is a Long in the path, while album and message ids are Ints.
     */
    @GET("parent/fees/{id}")
    fun getPayment(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Path("id") id: Long, @Query("student_id") studentId: String?
    ): Call<PaymentResponse>

    /**
     * The child's id travels in the parameter named id. A null status leaves status out of the
     * URL, and the history is paged by page and limit.
     */
    @GET("parent/fees/history")
    fun getPaymentsHistory(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Query("student_id") id: String?, @Query("page") page: Int, @Query("limit") limit: Int, @Query("status") status: String?
    ): Call<PaymentsHistoryResponse>

    /** Adds the child the school [code] names; answers with all the parent's children. */
    @FormUrlEncoded
    @POST("parent/children")
    fun addChild(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Field("code") code: String
    ): Call<ChildResponse>
}
