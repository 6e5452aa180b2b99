/*
 * Previews documents picked in a file form: previewFile records the current document, clears the
 * previous one's downloading flag, and opens the document as a link, a video, or a plain file.
 */
package quateza.app.schoolapp.ui.addFiles

import android.net.Uri
import quateza.app.schoolapp.common.SingleLiveEvent
import quateza.app.schoolapp.network.models.files.Document

interface FileFormPreviewViewModel: PreviewFileViewModel {
    var notifyingFileListLiveData: SingleLiveEvent<Void?>
    var currentPreviewFile: Document?

    fun previewFile(document: Document) {
        currentPreviewFile?.isDownloading = false
        currentPreviewFile = document
        when (document.type) {
            Document.FileType.LINK -> openLinkIntent(document.link!!)
            Document.FileType.VIDEO -> openIntent(document.uri!!, document.title!!, true)
            else -> openIntent(document.uri!!, document.title!!)
        }
    }



    override fun updateAttachmentProgressLoading(isLoading: Boolean) {
        currentPreviewFile?.isDownloading = isLoading
        notifyingFileListLiveData.call()
    }

    /**
     * True when the uri differs from the current document's, including when none is set, so
     * results for other files are skipped.
     */
    override fun shouldSkipOpeningFile(uri: Uri) = currentPreviewFile?.uri.toString()!=uri.toString()

}
