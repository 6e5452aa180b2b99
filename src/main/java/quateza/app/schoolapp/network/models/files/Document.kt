package quateza.app.schoolapp.network.models.files

import android.net.Uri

/** A shared file or link, or a file picked to be uploaded. */
class Document {
    enum class FileType { IMAGE, VIDEO, LINK, OTHER }

    var id: Int? = null
    var title: String? = null
    var uri: Uri? = null
    var link: String? = null
    var type: FileType? = null
    var attachment: String? = null
    var attachmentType: String? = null
    var isDownloading = false

    /** The file's name: the last part of its server path, else its title. */
    fun fileName(): String = attachment?.substringAfterLast('/') ?: title ?: ""
}
