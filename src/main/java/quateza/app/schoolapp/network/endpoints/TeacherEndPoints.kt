/*
 * Declares the Retrofit calls a teacher's screens make. Nearly every call names the selected
 * classroom in classroom_id, and many also name a subject. Both are non-null Strings, so they are
 * always in the request. Paging mirrors the parent and student calls: page and limit for albums
 * and messages, and a last id or last date for homework.
 */
package quateza.app.schoolapp.network.endpoints

import quateza.app.schoolapp.network.deserializer.AlbumsResponse
import quateza.app.schoolapp.network.deserializer.ClassesResponse
import quateza.app.schoolapp.network.deserializer.DocumentsResponse
import quateza.app.schoolapp.network.deserializer.EventsResponse
import quateza.app.schoolapp.network.deserializer.FileViewersResponse
import quateza.app.schoolapp.network.deserializer.GalleryAlbumLikesResponse
import quateza.app.schoolapp.network.deserializer.HomeworkBySubjectResponse
import quateza.app.schoolapp.network.deserializer.HomeworkResponse
import quateza.app.schoolapp.network.deserializer.LatestHomeworkBySubjectResponse
import quateza.app.schoolapp.network.deserializer.MessagesInboxResponse
import quateza.app.schoolapp.network.deserializer.MessagesSentResponse
import quateza.app.schoolapp.network.deserializer.MessagesThreadResponse
import quateza.app.schoolapp.network.deserializer.StudentsInClassroomResponse
import quateza.app.schoolapp.network.deserializer.SubjectBatchesResponse
import quateza.app.schoolapp.network.deserializer.TemplateResponse
import quateza.app.schoolapp.network.deserializer.homework.HomeworkDetailsResponse
import quateza.app.schoolapp.network.deserializer.homework.HomeworkSubmissionsResponse
import quateza.app.schoolapp.network.deserializer.quiz.LatestTeacherExamListResponse
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/** The school server's calls for a teacher, scoped by the selected classroom. */
interface TeacherEndPoints {
    /**
     * Scoped by nothing but the session headers. Answers with ClassesResponse.
     */
    @GET("teacher/classrooms")
    fun getTeacherSettingsAndClasses(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?
    ): Call<ClassesResponse>

    /**
     * Albums of one classroom, paged by page number and size.
     */
    @GET("teacher/albums")
    fun getAlbums(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Query("classroom_id") classroomId: String, @Query("page") pageNumber: Int, @Query("limit") limit: Int
    ): Call<AlbumsResponse>

    /**
     * all_classrooms is always sent as "true" or "false" beside classroom_id. The answer has no
     * body.
     */
    @DELETE("teacher/albums/{id}")
    fun deleteAlbum(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Path("id") id: Int, @Query("all_classrooms") isAllClassrooms: Boolean, @Query("classroom_id") classroomId: String
    ): Call<Void>

    /**
     * Liking needs the classroom as well as the album id. The answer carries the album's likes.
     */
    @POST("teacher/albums/{id}/like")
    fun likeAlbum(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Path("id") albumId: Int, @Query("classroom_id") classroomId: String
    ): Call<GalleryAlbumLikesResponse>

    /**
     * Same parameters and answer type as likeAlbum.
     */
    @POST("teacher/albums/{id}/dislike")
    fun dislikeAlbum(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Path("id") albumId: Int, @Query("classroom_id") classroomId: String
    ): Call<GalleryAlbumLikesResponse>

    /**
     * Both classroom and subject are required here, unlike in the parent and student document
     * calls.
     */
    @GET("teacher/documents")
    fun getDocuments(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Query("classroom_id") classroomId: String, @Query("subject_id") subjectId: String
    ): Call<DocumentsResponse>

    /**
     * Same parameters and answer type as getDocuments, so one reader handles class and library
     * documents.
     */
    @GET("teacher/library_documents")
    fun getLibraryDocuments(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Query("classroom_id") classroomId: String, @Query("subject_id") subjectId: String
    ): Call<DocumentsResponse>

    /** A shared link; shared files go up as multipart uploads to the same path (HttpUploadRequest). */
    @FormUrlEncoded
    @POST("documents")
    fun addLinkDocument(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Field("subject_id") subjectId: String, @Field("available_to_id") classroomIds: String,
        @Field("title") title: String?, @Field("link") link: String?, @Field("category_id") categoryId: String?,
        @Field("new_category_name") newCategoryName: String?, @Field("available_from") availableFrom: String
    ): Call<Void>

    /** [documents] is "documents" or "library_documents". */
    @FormUrlEncoded
    @PUT("teacher/{documents}/{id}")
    fun updateDocument(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Path("documents") documents: String, @Path("id") id: Int, @Field("title") title: String?, @Field("link") link: String?,
        @Field("category_id") categoryId: String?, @Field("new_category_name") newCategoryName: String?,
        @Field("available_from") availableFrom: String
    ): Call<Void>

    /**
     * Needs only the document id and no classroom.
     */
    @GET("teacher/documents/{id}/viewers")
    fun getDocumentViewers(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Path("id") id: Int
    ): Call<FileViewersResponse>

    /**
     * Takes only the session headers.
     */
    @GET("teacher/library_subject_batches")
    fun getLibrarySubjectBatches(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?
    ): Call<SubjectBatchesResponse>
    /**
     * Pages by the last homework id seen. A null id leaves last_id out, while classroom_id is
     * always sent.
     */
    @GET("teacher/homeworks")
    fun getHomework(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Query("classroom_id") classroomId: String, @Query("last_id") lastHomeworkId: String?, @Query("limit") limit: Int
    ): Call<HomeworkResponse>

    /**
     * Reads into the same HomeworkResponse as the paged list.
     */
    @GET("teacher/homeworks/latest")
    fun getLatestHomeworkByImage(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Query("classroom_id") classroomId: String
    ): Call<HomeworkResponse>

    /**
     * Unlike the parent's and student's call, subjectId is non-null and always sent. A null
     * lastAvailableDate leaves last_date out.
     */
    @GET("teacher/subject_homeworks")
    fun getHomeworkBySubject(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Query("classroom_id") classroomId: String, @Query("subject_id") subjectId: String,
        @Query("last_date") lastAvailableDate: String?, @Query("limit") limit: Int
    ): Call<HomeworkBySubjectResponse>

    /**
     * Takes the subject as well, where the parent and student calls take none.
     */
    @GET("teacher/subject_homeworks/latest")
    fun getLatestHomeworkBySubject(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Query("classroom_id") classroomId: String, @Query("subject_id") subjectId: String
    ): Call<LatestHomeworkBySubjectResponse>

    /**
     * Answers with one homework wrapped in "subject_homework", read by HomeworkDetailsResponse.
     */
    @GET("teacher/subject_homeworks/{id}")
    fun getHomeworkBySubjectById(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Path("id") id: Int, @Query("classroom_id") classroomId: String
    ): Call<HomeworkDetailsResponse>

    /**
     * Deletes by the same Int id as getHomeworkBySubjectById. No body comes back.
     */
    @DELETE("teacher/subject_homeworks/{id}")
    fun deleteHomeworkBySubject(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Path("id") id: Int, @Query("classroom_id") classroomId: String
    ): Call<Void>

    /**
     * Scoped by classroom and subject. announcements is always sent as "true" or "false".
     */
    @GET("teacher/messages/inbox")
    fun getMessagesInbox(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Query("classroom_id") classroomId: String, @Query("subject_id") subjectId: String, @Query("page") pageNumber: Int,
        @Query("limit") limit: Int, @Query("announcements") announcements: Boolean
    ): Call<MessagesInboxResponse>

    /**
     * Same scope and paging as the inbox, read by MessagesSentResponse.
     */
    @GET("teacher/messages/sent")
    fun getMessagesSent(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Query("subject_id") subjectId: String, @Query("classroom_id") classroomId: String, @Query("page") pageNumber: Int,
        @Query("limit") limit: Int
    ): Call<MessagesSentResponse>

    /**
     * The thread is asked for within the given classroom and subject, not by messageId alone.
     */
    @GET("teacher/messages/{id}")
    fun getMessagesThread(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Path("id") messageId: Int, @Query("subject_id") subjectId: String, @Query("classroom_id") classRoomId: String
    ): Call<MessagesThreadResponse>

    /**
     * The three flags are always sent. The answer is read by StudentsInClassroomResponse, whose
     * reader the parent and student audience calls reuse.
     */
    @GET("teacher/students")
    fun getStudents(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Query("classroom_id") classId: String, @Query("subject_id") subjectId: String,
        @Query("send_to_parent") sendMessageToParent: Boolean, @Query("send_to_student") sendMessageToStudent: Boolean,
        @Query("list_students") listStudents: Boolean
    ): Call<StudentsInClassroomResponse>

    /**
     * Both flags are always sent. Template ids come back as text, as TemplateResponse reads them.
     */
    @GET("teacher/templates")
    fun getTemplates(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Query("send_to_parent") isSendMessageToParent: Boolean, @Query("send_to_student") isSendToStudent: Boolean
    ): Call<TemplateResponse>

    /**
     * Each id in audienceList is sent as its own user_ids[] field, so an empty list sends none.
     * templateId, textMessage, topic and link are left out when null. The four flags, the
     * classroom and the subject are always sent.
     */
    @FormUrlEncoded
    @POST("teacher/messages")
    fun sendMessageInbox(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Field("user_ids[]") audienceList: List<String>, @Field("template_id") templateId: String?,
        @Field("is_free_text") isFreeText: Boolean, @Field("text_message") textMessage: String?, @Field("topic") topic: String?,
        @Field("link") link: String?, @Field("receiver_can_reply") receiverCanReply: Boolean,
        @Field("send_to_parent") sendToParent: Boolean, @Field("send_to_student") sendToStudent: Boolean,
        @Field("classroom_id") classroomId: String, @Field("subject_id") subjectId: String
    ): Call<Void>

    /**
     * Latest documents of one classroom, without a subject.
     */
    @GET("teacher/documents/latest")
    fun getLatestDocuments(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Query("classroom_id") classroomId: String
    ): Call<DocumentsResponse>

    /**
     * Read by LatestTeacherExamListResponse, not by the LatestExamsResponse the other roles get.
     */
    @GET("teacher/assessments/latest")
    fun getLatestTeacherExams(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Query("classroom_id") classroomId: String, @Query("subject_id") subjectId: String
    ): Call<LatestTeacherExamListResponse>

    /**
     * Upcoming events of one classroom.
     */
    @GET("teacher/events/upcoming")
    fun getUpcomingEvents(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Query("classroom_id") classroomId: String
    ): Call<EventsResponse>

    /**
     * The homework id is a Long here, while getHomeworkBySubjectById and deleteHomeworkBySubject
     * take an Int.
     */
    @GET("teacher/subject_homeworks/{id}/submissions")
    fun getHomeworkSubmissions(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Path("id") id: Long, @Query("classroom_id") classroomId: String
    ): Call<HomeworkSubmissionsResponse>
}
