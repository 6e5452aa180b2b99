package quateza.app.schoolapp.ui.addHomework

import android.content.Intent
import android.net.Uri
import quateza.app.schoolapp.common.SingleLiveEvent
import quateza.app.schoolapp.network.RetrofitClient
import quateza.app.schoolapp.network.models.Homework
import quateza.app.schoolapp.network.models.HomeworkAttachment
import quateza.app.schoolapp.network.models.files.Document.FileType
import quateza.app.schoolapp.ui.addFiles.PreviewFileViewModel
import quateza.app.schoolapp.ui.filesScreen.view.VideoPlayerActivity
import quateza.app.schoolapp.ui.shared.downloadFiles.DownloadFileViewModel

interface HomeworkPreviewFileModel : PreviewFileViewModel, DownloadFileViewModel {
    var homework: Homework

    fun attachmentList(): ArrayList<HomeworkAttachment> = homework.attachmentList

    var notifyingHomeworkListLiveData: SingleLiveEvent<Void?>

    val downloadFileLiveEvent: SingleLiveEvent<HomeworkAttachment>

    var currentPreviewFile: HomeworkAttachment?

    fun previewFile(homeworkAttachment: HomeworkAttachment) {
        if (homeworkAttachment.url.isNullOrEmpty()) { // Attachment not uploaded yet
            previewAddHomeworkFile(homeworkAttachment)
        } else { // Uploaded attachment
            previewEditHomeworkFile(homeworkAttachment)
        }
    }

    /**
     * It is used to preview an attachment that has not been uploaded yet, so it is opened from
     * its local uri on the device.
     *
     * @param homeworkAttachment is attachment of homework to preview
     */
    private fun previewAddHomeworkFile(homeworkAttachment: HomeworkAttachment) {
        // To cancel previous selected preview file
        currentPreviewFile?.apply {
            // Clears the loading flag of the previously selected attachment so only the newest
            // selection shows progress.
            downloadInProgress = false
        }

        // When new selected preview file which is available
        currentPreviewFile = homeworkAttachment

        // Open selected preview file
        if (homeworkAttachment.type == FileType.VIDEO) {
            // Attachments without a url are expected to carry a local uri; a null one throws here.
            openIntent(homeworkAttachment.uri!!, homeworkAttachment.attachmentName, true)
        } else {
            openIntent(homeworkAttachment.uri!!, homeworkAttachment.attachmentName)
        }
    }

    /**
     * It is used to preview an attachment that is already uploaded. Videos are played from their
     * remote url, other files are passed to [downloadFileLiveEvent].
     *
     * @param homeworkAttachment is attachment of homework to preview
     */
    private fun previewEditHomeworkFile(homeworkAttachment: HomeworkAttachment) {
        // Handle video preview case
        if (homeworkAttachment.type == FileType.VIDEO) {
            navigateTo.value = Intent(appContext, VideoPlayerActivity::class.java).also {
                // The stored url is appended to the host, so it is held as a path relative to it.
                it.putExtra("file_url", RetrofitClient.BASE_HOST + homeworkAttachment.url)
                it.putExtra("file_name", homeworkAttachment.attachmentName)
            }
            return
        }

        // Handle other file types
        downloadFileLiveEvent.value = homeworkAttachment
    }

    override fun refreshAttachmentList() {
        notifyingHomeworkListLiveData.call()
    }

    override fun updateAttachmentProgressLoading(isLoading: Boolean) {
        // Only the current preview file gets the flag; the list refresh makes its row redraw.
        currentPreviewFile?.downloadInProgress = isLoading
        notifyingHomeworkListLiveData.call()
    }

    override fun shouldSkipOpeningFile(uri: Uri): Boolean {
        // Returns true when the uri differs from the attachment now being previewed, so a file
        // that finishes after the user has picked another one is not opened. With no current
        // preview file the compared text is "null", so any real uri is skipped.
        return currentPreviewFile?.uri.toString() != uri.toString()
    }
}
