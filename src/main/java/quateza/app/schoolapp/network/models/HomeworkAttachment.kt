package quateza.app.schoolapp.network.models

import android.net.Uri
import quateza.app.schoolapp.network.models.files.Document
import quateza.app.schoolapp.ui.shared.downloadFiles.DownloadableItem

/** A homework's (or a submission's) file: on the server ([url]) or picked on the device ([uri]). */
data class HomeworkAttachment(
    val attachmentName: String,
    val fileSize: String = "",
    var uri: Uri?,
    val mimeType: String?,
    val attachmentId: Long = 0,
    var downloadInProgress: Boolean = false,
    val url: String? = null,
    val type: Document.FileType
) : HomeworkSubmitType, DownloadableItem {
    override fun fileName() = attachmentName
}
