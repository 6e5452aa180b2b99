package quateza.app.schoolapp.network

import quateza.app.schoolapp.network.deserializer.DocumentsResponse
import quateza.app.schoolapp.network.deserializer.FileViewersResponse
import quateza.app.schoolapp.network.deserializer.SubjectBatchesResponse
import quateza.app.schoolapp.network.models.files.Document
import retrofit2.Call

/**
 * Shared files. Reading picks endpoints by role (teachers by classroom and subject, parents by
 * child); the rest are teacher calls. A category goes as its id, or as a new category's name.
 */
interface FilesNetworkService : NetworkServiceUtils {

    fun getDocuments(): Call<DocumentsResponse> = when {
        user!!.isTeacher -> teacherEndPoints!!.getDocuments(accessToken, uid, client, classroomId, subjectId)
        user!!.isParent -> parentEndPoints!!.getDocuments(accessToken, uid, client, studentId)
        else -> studentEndPoints!!.getDocuments(accessToken, uid, client)
    }

    /** The teacher's library files for the selected classroom's batch and subject. */
    fun getLibraryDocuments(): Call<DocumentsResponse> =
        teacherEndPoints!!.getLibraryDocuments(accessToken, uid, client, classroomId, subjectId)

    fun addLinkDocument(document: Document, existingCategory: Boolean, classroomIds: String): Call<Void> =
        teacherEndPoints!!.addLinkDocument(
            accessToken, uid, client, subjectId, classroomIds, document.title, document.link,
            document.category?.id.takeIf { existingCategory }, document.category?.name.takeUnless { existingCategory },
            document.availableFrom.toString()
        )

    /** [library] updates a library file instead of a classroom one. */
    fun updateDocument(document: Document, existingCategory: Boolean, library: Boolean): Call<Void> =
        teacherEndPoints!!.updateDocument(
            accessToken, uid, client, if (library) "library_documents" else "documents", document.id!!,
            document.title, document.link, document.category?.id.takeIf { existingCategory },
            document.category?.name.takeUnless { existingCategory }, document.availableFrom.toString()
        )

    fun getDocumentViewers(documentId: Int): Call<FileViewersResponse> =
        teacherEndPoints!!.getDocumentViewers(accessToken, uid, client, documentId)

    fun getLibrarySubjectBatches(): Call<SubjectBatchesResponse> =
        teacherEndPoints!!.getLibrarySubjectBatches(accessToken, uid, client)
}
