package quateza.app.schoolapp.network.endpoints

import quateza.app.schoolapp.network.deserializer.AlbumsResponse
import quateza.app.schoolapp.network.deserializer.ClassesResponse
import quateza.app.schoolapp.network.deserializer.DocumentsResponse
import quateza.app.schoolapp.network.deserializer.FileViewersResponse
import quateza.app.schoolapp.network.deserializer.GalleryAlbumLikesResponse
import quateza.app.schoolapp.network.deserializer.SubjectBatchesResponse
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
    @GET("teacher/classrooms")
    fun getTeacherSettingsAndClasses(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?
    ): Call<ClassesResponse>

    @GET("teacher/albums")
    fun getAlbums(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Query("classroom_id") classroomId: String, @Query("page") pageNumber: Int, @Query("limit") limit: Int
    ): Call<AlbumsResponse>

    @DELETE("teacher/albums/{id}")
    fun deleteAlbum(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Path("id") id: Int, @Query("all_classrooms") isAllClassrooms: Boolean, @Query("classroom_id") classroomId: String
    ): Call<Void>

    @POST("teacher/albums/{id}/like")
    fun getLikes(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Path("id") albumId: Int, @Query("classroom_id") classroomId: String
    ): Call<GalleryAlbumLikesResponse>

    @POST("teacher/albums/{id}/dislike")
    fun getDislikes(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Path("id") albumId: Int, @Query("classroom_id") classroomId: String
    ): Call<GalleryAlbumLikesResponse>

    @GET("teacher/documents")
    fun getDocuments(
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

    @GET("teacher/documents/{id}/viewers")
    fun getDocumentViewers(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Path("id") id: Int
    ): Call<FileViewersResponse>

    @GET("teacher/library_subject_batches")
    fun getLibrarySubjectBatches(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?
    ): Call<SubjectBatchesResponse>
}
