package quateza.app.schoolapp.network.endpoints

import quateza.app.schoolapp.network.deserializer.AlbumsResponse
import quateza.app.schoolapp.network.deserializer.ClassesResponse
import quateza.app.schoolapp.network.deserializer.GalleryAlbumLikesResponse
import quateza.app.schoolapp.network.deserializer.StudentsInClassroomResponse
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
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

    @GET("teacher/students")
    fun getStudents(
        @Header("access-token") token: String?, @Header("uid") uid: String?, @Header("client") client: String?,
        @Query("classroom_id") classId: String, @Query("subject_id") subjectId: String,
        @Query("send_to_parent") sendMessageToParent: Boolean, @Query("send_to_student") sendMessageToStudent: Boolean,
        @Query("list_students") listStudents: Boolean
    ): Call<StudentsInClassroomResponse>
}
