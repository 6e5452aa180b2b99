/*
 * Gives default behaviour to view models that show a list of downloadable documents. A click opens
 * a file already saved on the device through an intent; otherwise, when online, it queues a
 * DownloadManager download and marks that document as downloading. The queued id is kept in
 * lastDownloadManagerId. When the host later passes the download-complete intent to
 * onAttachmentDownloaded, the status is read back and the file is opened or an error message is
 * posted. Implementations supply the attachment list, the two single events and the refresh
 * callback, and must extend BaseViewModel because applicationContext casts to it.
 */
package quateza.app.schoolapp.ui.addFiles

import android.app.Application
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.database.Cursor
import quateza.app.schoolapp.R
import quateza.app.schoolapp.base.BaseViewModel
import quateza.app.schoolapp.common.SingleLiveEvent
import quateza.app.schoolapp.extensions.orFalse
import quateza.app.schoolapp.extensions.toIntent
import quateza.app.schoolapp.network.models.files.Document
import quateza.app.schoolapp.ui.shared.downloadFiles.DownloadableItem
import quateza.app.schoolapp.ui.shared.downloadFiles.existsLocally
import quateza.app.schoolapp.ui.shared.downloadFiles.generatedFileName
import quateza.app.schoolapp.ui.shared.downloadFiles.toLocalFile
import quateza.app.schoolapp.utils.FileUtils
import quateza.app.schoolapp.utils.NetworkUtils

interface DownloadLibraryFileViewModel {
    var lastDownloadManagerId: Long
    var attachmentClicked: Document?
    val navigateTo: SingleLiveEvent<Intent>
    val showMessageLiveEvent: SingleLiveEvent<String>
    fun attachmentList(): List<Document?>?

    fun onAttachmentClicked(
        document: Document, pendingPermission: Boolean = false
    ) {
        // While a permission is pending, the document is only remembered in attachmentClicked;
        // nothing is downloaded or opened.
        if (pendingPermission) {
            attachmentClicked = document
            return
        } else {
            val documentItem: DownloadableItem = document
            val fileExisted = documentItem.existsLocally(context = applicationContext)
            if (fileExisted) {
                openAttachedFile(document)
            } else {
                if (!NetworkUtils.isNetworkAvailable(applicationContext)) {
                    showMessageLiveEvent.value = applicationContext.getString(R.string.network_error)
                } else {
                    // disabling any previous downloading
                    attachmentList()?.forEach { it?.isDownloading = false }

                    //set the isDownloading to true for the downloadable document to display progressbar
                    document.isDownloading = true
                    refreshAttachmentList()
                    // The first attempt saves under the document's own name. If the request is
                    // rejected with an IllegalArgumentException mentioning an invalid file URI, it
                    // retries under the generated name; any other IllegalArgumentException
                    // propagates.
                    try {
                        enqueueNewDownload(document, document.fileName())
                    } catch (e: IllegalArgumentException) {
                        if (e.message?.contains("Invalid file URI").orFalse()) {
                            enqueueNewDownload(document, documentItem.generatedFileName())
                        } else {
                            throw e
                        }
                    }
                }
            }
        }
    }

    private fun enqueueNewDownload(
        document: Document, fileName: String
    ) {
        val pathAndState = FileUtils.getFormattedFileDownloadedPathAndStorageState(
                fileName, applicationContext
            )
        // Only the latest id is kept, so a new enqueue replaces the one that
        // onAttachmentDownloaded will check.
        lastDownloadManagerId = downloadManager.enqueue(
            FileUtils.buildDownloadRequest(pathAndState, document.attachment!!, fileName)
        )
    }

    val downloadManager: DownloadManager
        get() = applicationContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    /**
     * Throws ClassCastException if the implementing class is not a BaseViewModel.
     */
    val applicationContext: Application
        get() = (this as BaseViewModel).getApplication()
    private fun openAttachedFile(document: Document) {
        val documentItem: DownloadableItem = document
        val fileWithActualName = documentItem.toLocalFile(
            context = applicationContext,
            fileName = document.fileName()
        )
        val fileWithGeneratedName = documentItem.toLocalFile(
            context = applicationContext,
            fileName = documentItem.generatedFileName()
        )
        // The generated name wins when both files exist, matching the fallback name used after a
        // rejected URI.
        val address = if (fileWithGeneratedName.exists()) fileWithGeneratedName else fileWithActualName
        navigateTo.value = address.toIntent(
            context = applicationContext,
            mimeType = document.attachmentType!!
        )
    }

    fun onAttachmentDownloaded(intent: Intent) {
        attachmentList()?.filter {
            it?.isDownloading.orFalse()
        }?.forEach { downloadableDocument ->
            // 1000 means the download was not found in the download manager
            if (getDownloadStatus(lastDownloadManagerId) == 1000) {
                //download cancelled , start new 1
                return
            } else {
                // Status 1000 returns above without clearing the flag; every other status clears
                // it and refreshes the list before deciding whether to open the file.
                downloadableDocument!!.isDownloading = false
                refreshAttachmentList()
                if (getDownloadStatus(lastDownloadManagerId) == DownloadManager.STATUS_SUCCESSFUL) {
                    // Resetting the id to 0 after a success makes later status checks query id 0
                    // instead of the finished download.
                    lastDownloadManagerId = 0
                    this.openAttachedFile(
                        document = downloadableDocument
                    )
                } else {
                    // Any status other than successful, including pending or running, posts an
                    // error and stops, so the remaining flagged documents are left untouched.
                    showMessageLiveEvent.value =
                        applicationContext.getString(R.string.openDocumentWithProgramError)
                    return
                }
            }
        }
    }

    /**
     * Returns the STATUS column of the first row matching the id, or 1000 when no row is found;
     * 1000 is not one of DownloadManager's STATUS_ values.
     */
    private fun getDownloadStatus(fileDownloadId: Long): Int {
        val downloadManagerQuery = DownloadManager.Query()
        var downloadStatus = 1000
        downloadManagerQuery.setFilterById(fileDownloadId)
        val cursor: Cursor = downloadManager.query(downloadManagerQuery)
        if (cursor.moveToFirst()) {
            downloadStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
        }
        cursor.close()
        return downloadStatus
    }

    fun refreshAttachmentList()
}
