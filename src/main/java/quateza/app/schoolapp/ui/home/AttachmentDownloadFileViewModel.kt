/*
 * Lets a view model open or download file attachments through the system DownloadManager and
 * tracks the single download it started. onAttachmentClicked opens a file already stored on the
 * device, or clears every list item's downloading flag, marks the clicked one and enqueues a
 * download. The download id is kept in lastDownloadManagerId. When a download-complete broadcast
 * is passed to onAttachmentDownloaded, it ignores other ids and checks the stored download's
 * status. It then either opens the file through navigateTo or posts an error to
 * showMessageLiveEvent. Implementers supply the list, the refresh callback and the state fields,
 * and must extend BaseViewModel.
 */
package quateza.app.schoolapp.ui.home

import android.app.Application
import android.app.DownloadManager
import android.content.Context
import android.content.Intent

import quateza.app.schoolapp.R
import quateza.app.schoolapp.base.BaseViewModel
import quateza.app.schoolapp.common.SingleLiveEvent
import quateza.app.schoolapp.extensions.orFalse
import quateza.app.schoolapp.extensions.toIntent
import quateza.app.schoolapp.network.models.Attachment
import quateza.app.schoolapp.ui.shared.downloadFiles.existsLocally
import quateza.app.schoolapp.ui.shared.downloadFiles.generatedFileName
import quateza.app.schoolapp.ui.shared.downloadFiles.toLocalFile
import quateza.app.schoolapp.utils.FileUtils
import quateza.app.schoolapp.utils.NetworkUtils

interface AttachmentDownloadFileViewModel {

    val downloadManager: DownloadManager
        get() = getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

    val navigateTo: SingleLiveEvent<Intent>
    val showMessageLiveEvent: SingleLiveEvent<String>

    /**
     * Id of the last download this code enqueued, compared against incoming broadcasts; it is
     * reset to 0 only after a successful download.
     */
    var lastDownloadManagerId: Long
    /**
     * Set only when a permission is still pending; nothing in this interface reads it back.
     */
    var attachmentClicked: Attachment?

    fun attachmentList(): MutableList<Attachment?>?

    fun onAttachmentClicked(attachment: Attachment, pendingPermission: Boolean = false) {
        // With a pending permission, the attachment is only remembered: no file check, download or
        // message happens.
        if (pendingPermission) {
            attachmentClicked = attachment
            return
        }

        if (attachment.existsLocally(getApplicationContext())) {
            // Valid file exists, no need to download
            openAttachedFile(attachment)
            return
        }
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            // No network
            showMessageLiveEvent.value = getApplicationContext().getString(R.string.network_error)

        } else {
            // Only one attachment shows as downloading at a time, so every other flag is cleared
            // before this one is set and the list is redrawn.
            attachmentList()
                ?.forEach {
                    it?.downloading = false
                }
            attachment.downloading = true
            refreshAttachmentList()
            try {
                enqueueNewDownload(attachment, attachment.fileName())
            } catch (ex: IllegalArgumentException) {
                // Only the DownloadManager's invalid-URI rejection of the real name triggers a
                // retry under the generated name; any other IllegalArgumentException propagates.
                if (ex.message?.contains("Invalid file URI")?.orFalse() == true) {
                    enqueueNewDownload(attachment, attachment.generatedFileName())
                } else {
                    throw ex
                }
            }

        }
    }

    fun onAttachmentDownloaded(intent: Intent) {
        val fileDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
        if (fileDownloadId != lastDownloadManagerId) {
            // We are not intersted in downloads other than our own
            return
        }

        // 1000 means the download manager has no entry for this id (a cancelled download): the
        // spinner stops
        if (getDownloadStatus(lastDownloadManagerId) == 1000) {
            // The download vanished, so every spinner is stopped rather than only the flagged
            // items.
            attachmentList()?.forEach { it?.downloading = false }
            refreshAttachmentList()
            return
        }
        attachmentList()?.filter {
            it?.downloading.orFalse()
        }?.forEach {
            // A return in this lambda exits onAttachmentDownloaded, so a failed status shows one
            // message and stops the loop.
            it!!.downloading = false
            refreshAttachmentList()
            if (getDownloadStatus(lastDownloadManagerId) == DownloadManager.STATUS_SUCCESSFUL) {
                //File is with in the download folder
                lastDownloadManagerId = 0
                openAttachedFile(it)
            } else {
                // Generte verey genralized message can be found in status
                showMessageLiveEvent.value = getApplicationContext().getString(R.string.openDocumentWithProgramError)
                return
            }
        }
    }

    fun refreshAttachmentList()

    /**
     * Throws ClassCastException unless the implementing class is a BaseViewModel.
     */
    private fun getApplicationContext() = (this as BaseViewModel).getApplication<Application>()

    private fun enqueueNewDownload(attachment: Attachment, fileName: String) {
        val destinationPair = FileUtils.getFormattedFileDownloadedPathAndStorageState(fileName, getApplicationContext())
        val request = FileUtils.buildDownloadRequest(destinationPair, attachment.url, fileName)
        // The returned id is stored both here and on the attachment.
        lastDownloadManagerId = downloadManager.enqueue(request)
        attachment.downloadManagerId = lastDownloadManagerId
    }

    private fun openAttachedFile(attachment: Attachment) {
        val actualFile = attachment.toLocalFile(getApplicationContext(), attachment.fileName())
        val generatedFile = attachment.toLocalFile(getApplicationContext(), attachment.generatedFileName())
        // The generated-name file wins when present, because a download may have fallen back to
        // that name after an invalid-URI rejection.
        val intent = if (generatedFile.exists()) {
            generatedFile.toIntent(getApplicationContext(), attachment.attachmentType)
        } else {
            actualFile.toIntent(getApplicationContext(), attachment.attachmentType)
        }
        navigateTo.value = intent
    }

    /**
     * Returns the stored COLUMN_STATUS for the id, or the 1000 sentinel when the query yields no
     * row; use closes the cursor on both paths.
     */
    private fun getDownloadStatus(fileDownloadId: Long): Int {
        val q = DownloadManager.Query()
        q.setFilterById(fileDownloadId)
        val c = downloadManager.query(q)
        c.use {
            if (c.moveToFirst()) {
                return c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))
            }
        }
        // No download with this id
        return 1000
    }
}
