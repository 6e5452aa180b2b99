/*
 * Keeps the state of a homework details screen and does its network work. Picked files build up in
 * submissionFiles, and notifySubmissionFilesChanged tells the list to redraw. onSubmitClicked
 * turns those files into the homework's studentAttachmentList and uploads them, which also makes
 * canSubmit false from then on. On the teacher path, loadTeacherHomework replaces the homework
 * with the server's copy, fires homeworkLoaded and then chains loadSubmissions, so the submissions
 * are asked for with the reloaded homework's id.
 */
package quateza.app.schoolapp.ui.homeworkDetails.viewModel

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import quateza.app.schoolapp.base.BaseNetworkCallback
import quateza.app.schoolapp.base.BaseViewModel
import quateza.app.schoolapp.common.SingleLiveEvent
import quateza.app.schoolapp.extensions.orFalse
import quateza.app.schoolapp.network.deserializer.homework.HomeworkDetailsResponse
import quateza.app.schoolapp.network.deserializer.homework.HomeworkSubmissionsResponse
import quateza.app.schoolapp.network.models.Homework
import quateza.app.schoolapp.network.models.HomeworkAttachment
import quateza.app.schoolapp.network.models.HomeworkStudentComment
import quateza.app.schoolapp.network.models.HomeworkSubmission
import quateza.app.schoolapp.network.models.HomeworkSubmitType
import quateza.app.schoolapp.service.homeworkUploadParams
import quateza.app.schoolapp.service.uploadStudentHomework
import quateza.app.schoolapp.ui.addHomework.HomeworkPreviewFileModel
import quateza.app.schoolapp.ui.shared.uploadFiles.UploadFileViewModel
import quateza.app.schoolapp.utils.FileUtils
import retrofit2.Response

/**
 * A homework's details: its own files open for every role; a student (or a parent who acts as one)
 * hands it in with a note and files; its teacher (of homework by subject) gets it from the server
 * and sees who handed it in.
 */
class HomeworkDetailsViewModel(app: Application) : BaseViewModel(app), UploadFileViewModel, HomeworkPreviewFileModel {
    override var homework = Homework()
    override var notifyingHomeworkListLiveData = SingleLiveEvent<Void?>()
    override val downloadFileLiveEvent = SingleLiveEvent<HomeworkAttachment>()
    override var currentPreviewFile: HomeworkAttachment? = null
    override var cacheMap: MutableMap<Uri, Uri?> = mutableMapOf()
    override val navigateTo = SingleLiveEvent<Intent>()
    override val showMessageLiveEvent: SingleLiveEvent<String> = showMessage
    override var lastDownloadManagerId = 0L
    override var attachmentClicked: HomeworkAttachment? = null
    /** The files of the submission being written (the list's rows; the list removes closed ones). */
    val submissionFiles: MutableList<HomeworkSubmitType> = mutableListOf()
    val notifySubmissionFilesChanged = SingleLiveEvent<Void?>()
    val submissions = MutableLiveData<List<HomeworkSubmission>>()
    val homeworkLoaded = SingleLiveEvent<Void?>()
    /**
     * Holds one picked uri between setFileDetails and onFileSelected; onFileSelected does nothing
     * unless setFileDetails ran first.
     */
    private var fileUri: Uri? = null

    /** An online homework not handed in yet, for a student or a parent who hands in homework. */
    fun canSubmit(): Boolean {
        // With no signed-in user, nothing can be handed in.
        val user = user ?: return false
        // A null studentAttachmentList means nothing has been handed in yet. Because && binds
        // tighter than ||, a parent counts only when the setting is true; a parent with no
        // settings gets orFalse() → false.
        return homework.isOnlineSubmissionRequired && homework.studentAttachmentList == null &&
            (user.isStudent || user.isParent && user.settings?.parentBehaveAsStudentHomework.orFalse())
    }

    override fun setFileDetails(uri: Uri) {
        fileUri = uri
    }

    override fun onFileSelected() {
        fileUri?.let { onFilesSelected(arrayListOf(it)) }
    }

    /**
     * Every uri is appended, with no check for duplicates. The change event fires once after the
     * whole batch, and it also fires for an empty list.
     */
    override fun onFilesSelected(files: ArrayList<Uri>) {
        files.forEach { uri ->
            val mimeType = FileUtils.getMimeType(uri, getApplication())
            submissionFiles += HomeworkAttachment(
                FileUtils.getFileName(getApplication(), uri), uri = uri, mimeType = mimeType, type = FileUtils.getFileAttachmentType(mimeType)
            )
        }
        notifySubmissionFilesChanged.call()
    }

    /** Uploads cached copies of the files (the upload deletes them when it ends); successEvent follows once it has started. */
    fun onSubmitClicked(note: String) {
        // The note is trimmed and set on the homework before the upload scope starts.
        homework.studentComment = HomeworkStudentComment(note.trim())
        launchUploadFileViewModelScope {
            // Only HomeworkAttachment rows are uploaded; other HomeworkSubmitType rows are
            // dropped. Setting this list is what turns canSubmit off.
            homework.studentAttachmentList = submissionFiles.filterIsInstance<HomeworkAttachment>().map { attachment ->
                var cached = attachment.uri!!
                FileUtils.copyFileToCache(getApplication(), cached) { cached = it }
                attachment.copy(uri = cached)
            }
            // A null studentId stays null after the Long conversion.
            uploadStudentHomework(getApplication(), networkService.homeworkUploadParams(), homework, studentId?.toLong())
            successEvent.postValue(true)
        }
    }

    /** A teacher's homework of the subject as the server has it, then who handed it in. */
    fun loadTeacherHomework() {
        // The id is narrowed to Int for this call. If the call itself is null, nothing is sent and
        // homeworkLoaded never fires.
        networkService.getHomeworkBySubjectById(homework.id.toInt())?.enqueue(object : BaseNetworkCallback<HomeworkDetailsResponse>(getApplication(), this) {
            override fun onSuccessful(response: Response<HomeworkDetailsResponse>) {
                // The whole homework object is replaced, so fields set locally before this point
                // are lost.
                homework = response.body()!!.homework
                homeworkLoaded.call()
                loadSubmissions()
            }
        })
    }

    private fun loadSubmissions() {
        // Reads homework.id after the reload, together with the classroom and credentials held by
        // networkService.
        networkService.teacherEndPoints.getHomeworkSubmissions(networkService.accessToken, networkService.uid, networkService.client, homework.id, networkService.classroomId)
            .enqueue(object : BaseNetworkCallback<HomeworkSubmissionsResponse>(getApplication(), this) {
                override fun onSuccessful(response: Response<HomeworkSubmissionsResponse>) {
                    // Replaces the whole list on each load, so observers get every submission at
                    // once.
                    submissions.value = response.body()!!.submissions
                }
            })
    }
}
