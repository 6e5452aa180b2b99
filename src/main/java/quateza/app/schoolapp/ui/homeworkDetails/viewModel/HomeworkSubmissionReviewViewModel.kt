/*
 * Saves a teacher's review of one submission. The caller sets homeworkId and submission first. A
 * picked file goes through onFilesSelected, which keeps only the last uri as the attachment and
 * fires attachmentChanged. onSaveClicked then caches that file, builds an
 * UpdateHomeworkSubmissionBody and uploads it, passing whether the school grades online homework.
 */
package quateza.app.schoolapp.ui.homeworkDetails.viewModel

import android.app.Application
import android.net.Uri
import quateza.app.schoolapp.base.BaseViewModel
import quateza.app.schoolapp.common.SingleLiveEvent
import quateza.app.schoolapp.extensions.orFalse
import quateza.app.schoolapp.network.models.HomeworkAttachment
import quateza.app.schoolapp.network.models.HomeworkSubmission
import quateza.app.schoolapp.network.models.UpdateHomeworkSubmissionBody
import quateza.app.schoolapp.service.homeworkUploadParams
import quateza.app.schoolapp.service.uploadSubmissionCommentAttachment
import quateza.app.schoolapp.ui.shared.uploadFiles.UploadFileViewModel
import quateza.app.schoolapp.utils.FileUtils

/** A teacher's review of one student's submission: a note, a grade, checked, and one attachment. */
class HomeworkSubmissionReviewViewModel(app: Application) : BaseViewModel(app), UploadFileViewModel {
    var homeworkId = 0L
    /**
     * Must be set before onSaveClicked runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var submission: HomeworkSubmission
    /** The teacher's attachment; a newly picked file replaces it. */
    var attachment: HomeworkAttachment? = null
    val attachmentChanged = SingleLiveEvent<HomeworkAttachment>()
    private var fileUri: Uri? = null

    /** The school grades online homework. */
    fun isGraded(): Boolean = user?.settings?.gradedOnlineSubjectHomework.orFalse()

    override fun setFileDetails(uri: Uri) {
        fileUri = uri
    }

    override fun onFileSelected() {
        fileUri?.let { onFilesSelected(arrayListOf(it)) }
    }

    override fun onFilesSelected(files: ArrayList<Uri>) {
        // When several files arrive, only the last one is kept; an empty list leaves the current
        // attachment in place.
        val uri = files.lastOrNull() ?: return
        val mimeType = FileUtils.getMimeType(uri, getApplication())
        attachment = HomeworkAttachment(FileUtils.getFileName(getApplication(), uri), uri = uri, mimeType = mimeType, type = FileUtils.getFileAttachmentType(mimeType))
        attachmentChanged.value = attachment
    }

    /** Uploads the review (with a cached copy of the attachment); successEvent follows once it has started. */
    fun onSaveClicked(note: String, grade: String, checked: Boolean) {
        launchUploadFileViewModelScope {
            // Null when there is no attachment. Otherwise the copy carries the cached uri when
            // copyFileToCache reports one, and keeps the original uri when it does not.
            val cached = attachment?.let {
                var uri = it.uri!!
                FileUtils.copyFileToCache(getApplication(), uri) { copy -> uri = copy }
                it.copy(uri = uri)
            }
            val body = UpdateHomeworkSubmissionBody(
                homeworkId, note.trim(), submission.studentId, checked, networkService.classroomId.toInt(),
                grade.toDoubleOrNull(), submission.submittedAt, cached == null, cached
            )
            // The extra parameter is sent as the string "true" or "false", taken from isGraded().
            uploadSubmissionCommentAttachment(getApplication(), networkService.homeworkUploadParams("is_graded_homework" to isGraded().toString()), body)
            successEvent.postValue(true)
        }
    }
}
