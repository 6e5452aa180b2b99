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
 * Opens a server attachment (a homework file, a payment's receipt): from its downloaded copy, else
 * after the system's download manager has fetched it. Implementers are BaseViewModels; their screen
 * forwards the download manager's completion broadcast to [onAttachmentDownloaded].
 */
interface DownloadFileViewModel {
    var lastDownloadManagerId: Long
    val showMessageLiveEvent: SingleLiveEvent<String>
    val navigateTo: SingleLiveEvent<Intent>
    /** The attachment waiting for the storage permission. */
    var attachmentClicked: HomeworkAttachment?

    fun attachmentList(): List<HomeworkAttachment?>?
    fun refreshAttachmentList()

    /** With [isFromSheet] the attachment is only remembered until the permission is granted. */
    fun onAttachmentClicked(homeworkAttachment: HomeworkAttachment, isFromSheet: Boolean = false) {
        if (isFromSheet) {
            attachmentClicked = homeworkAttachment
            return
        }
        val context = (this as BaseViewModel).getApplication<Application>()
        when {
            homeworkAttachment.existsLocally(context) -> openDownloadedAttachment(context, homeworkAttachment)
            !NetworkUtils.isNetworkAvilable(context) -> showMessageLiveEvent.value = context.getString(R.string.network_error)
            else -> {
                attachmentList()?.forEach { it?.downloadInProgress = false }
                homeworkAttachment.downloadInProgress = true
                refreshAttachmentList()
                val pathAndState = FileUtils.getFormattedFileDownloadedPathAndStorageState(homeworkAttachment.fileName(), context)
                lastDownloadManagerId = downloadManager(context).enqueue(
                    FileUtils.buildDownloadRequest(pathAndState, homeworkAttachment.url, homeworkAttachment.fileName())
                )
            }
        }
    }

    /** The download manager finished a download: the last one asked for opens, or a failure is shown. */
    fun onAttachmentDownloaded(intent: Intent) {
        val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
        if (id != lastDownloadManagerId) return
        val context = (this as BaseViewModel).getApplication<Application>()
        val attachment = attachmentList()?.firstOrNull { it?.downloadInProgress == true } ?: return
        attachment.downloadInProgress = false
        refreshAttachmentList()
        lastDownloadManagerId = 0
        val successful = downloadManager(context).query(DownloadManager.Query().setFilterById(id)).use {
            it.moveToFirst() && it.getInt(it.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL
        }
        if (successful) openDownloadedAttachment(context, attachment)
        else showMessageLiveEvent.value = context.getString(R.string.openDocumentWithProgramError)
    }

    private fun openDownloadedAttachment(context: Context, attachment: HomeworkAttachment) {
        val generated = attachment.toLocaleFile(context, attachment.generatedFileName())
        val file = if (generated.exists()) generated else attachment.toLocaleFile(context, attachment.fileName())
        navigateTo.value = file.toIntent(context, attachment.mimeType ?: "*/*")
    }

    private fun downloadManager(context: Context) = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
}
