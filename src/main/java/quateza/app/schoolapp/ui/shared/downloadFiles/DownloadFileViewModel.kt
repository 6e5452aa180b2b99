/*
 * Drives the open-a-file flow for a list of HomeworkAttachment rows. onAttachmentClicked opens a
 * local copy at once, or enqueues a DownloadManager request, flags the row as downloading and
 * keeps the request id. onAttachmentDownloaded matches the completion broadcast against that id,
 * clears the flag, checks the download's status and opens the file. attachmentClicked and
 * lastDownloadManagerId are the state the two steps share.
 */
package quateza.app.schoolapp.ui.shared.downloadFiles

import android.app.Application
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import quateza.app.schoolapp.R
import quateza.app.schoolapp.base.BaseViewModel
import quateza.app.schoolapp.common.SingleLiveEvent
import quateza.app.schoolapp.extensions.toIntent
import quateza.app.schoolapp.network.models.HomeworkAttachment
import quateza.app.schoolapp.utils.FileUtils
import quateza.app.schoolapp.utils.NetworkUtils

/**
 * Opens a homework's uploaded file: from the device when downloaded before, else after the
 * DownloadManager has fetched it (the screen passes ACTION_DOWNLOAD_COMPLETE to
 * [onAttachmentDownloaded]). Implementers must extend BaseViewModel.
 */
interface DownloadFileViewModel {
    val navigateTo: SingleLiveEvent<Intent>
    val showMessageLiveEvent: SingleLiveEvent<String>
    var lastDownloadManagerId: Long
    /** The attachment being downloaded, or waiting for the storage permission, if any. */
    var attachmentClicked: HomeworkAttachment?

    fun refreshAttachmentList()

    /** With [pendingPermission] the attachment is only kept, to be opened once the storage permission is granted. */
    fun onAttachmentClicked(attachment: HomeworkAttachment, pendingPermission: Boolean = false) {
        // Nothing is checked or downloaded now, and any attachment already waiting here is
        // overwritten.
        if (pendingPermission) {
            attachmentClicked = attachment
            return
        }
        val context = downloadContext()
        // A copy under either name opens without using the network.
        if (attachment.existsLocally(context)) return openAttachedFile(attachment)
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showMessageLiveEvent.value = context.getString(R.string.network_error)
            return
        }
        // Only the newest download is followed
        attachmentClicked?.downloadInProgress = false
        attachmentClicked = attachment
        attachment.downloadInProgress = true
        // The redraw turns off the earlier row's spinner, whose completion no longer matches
        // lastDownloadManagerId, and shows the new one.
        refreshAttachmentList()
        lastDownloadManagerId = try {
            enqueueDownload(attachment, attachment.fileName())
        } catch (e: IllegalArgumentException) {
            // Only DownloadManager's refusal of the file name leads to a retry under
            // generatedFileName; any other IllegalArgumentException is rethrown.
            if (e.message?.contains("Invalid file URI") != true) throw e
            enqueueDownload(attachment, attachment.generatedFileName())
        }
    }

    fun onAttachmentDownloaded(intent: Intent) {
        val attachment = attachmentClicked ?: return
        // A broadcast without the id yields -1, and one for an older or unrelated download carries
        // a different id. Both are ignored, and the row keeps spinning.
        if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != lastDownloadManagerId) return
        attachment.downloadInProgress = false
        attachmentClicked = null
        refreshAttachmentList()
        // use closes the cursor. No row, or any status other than STATUS_SUCCESSFUL, counts as a
        // failure and shows the error text.
        val succeeded = downloadManager().query(DownloadManager.Query().setFilterById(lastDownloadManagerId)).use {
            it.moveToFirst() && it.getInt(it.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL
        }
        if (succeeded) openAttachedFile(attachment)
        else showMessageLiveEvent.value = downloadContext().getString(R.string.openDocumentWithProgramError)
    }

    private fun downloadContext(): Application = (this as BaseViewModel).getApplication()

    private fun downloadManager() = downloadContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

    private fun enqueueDownload(attachment: HomeworkAttachment, fileName: String): Long {
        val destination = FileUtils.getFormattedFileDownloadedPathAndStorageState(fileName, downloadContext())
        return downloadManager().enqueue(FileUtils.buildDownloadRequest(destination, attachment.url, fileName))
    }

    /** The generated name wins, since a download that fell back to it is saved under it. */
    private fun openAttachedFile(attachment: HomeworkAttachment) {
        val context = downloadContext()
        val generated = attachment.toLocalFile(context, attachment.generatedFileName())
        val file = if (generated.exists()) generated else attachment.toLocalFile(context, attachment.fileName())
        navigateTo.value = file.toIntent(context, attachment.mimeType ?: "*/*")
    }
}
