package quateza.app.schoolapp.network.models

import android.net.Uri
import quateza.app.schoolapp.network.models.files.Document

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
) : HomeworkSubmitType
