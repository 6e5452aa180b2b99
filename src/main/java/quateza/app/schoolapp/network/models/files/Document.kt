package quateza.app.schoolapp.network.models.files

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import quateza.app.schoolapp.ui.shared.downloadFiles.DownloadableItem

/** A shared file or link, or a file picked to be uploaded. */
class Document() : Parcelable, DownloadableItem {
    enum class FileType { IMAGE, VIDEO, LINK, OTHER }

    var id: Long? = null
    var title: String? = null
    var uri: Uri? = null
    var link: String? = null
    var type: FileType = FileType.OTHER
    /** The file's path on the server. */
    var attachment: String? = null
    var attachmentType: String? = null
    var attachmentName: String? = null
    var isDownloading = false

    /** The name a downloaded copy is saved under. */
    override fun fileName(): String = attachmentName ?: title ?: attachment.orEmpty().substringAfterLast('/')

    constructor(parcel: Parcel) : this() {
        id = parcel.readValue(Long::class.java.classLoader) as Long?
        title = parcel.readString()
        uri = parcel.readParcelable(Uri::class.java.classLoader)
        link = parcel.readString()
        type = FileType.valueOf(parcel.readString()!!)
        attachment = parcel.readString()
        attachmentType = parcel.readString()
        attachmentName = parcel.readString()
        isDownloading = parcel.readInt() == 1
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(title)
        parcel.writeParcelable(uri, flags)
        parcel.writeString(link)
        parcel.writeString(type.name)
        parcel.writeString(attachment)
        parcel.writeString(attachmentType)
        parcel.writeString(attachmentName)
        parcel.writeInt(if (isDownloading) 1 else 0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Document> {
        override fun createFromParcel(parcel: Parcel) = Document(parcel)
        override fun newArray(size: Int) = arrayOfNulls<Document>(size)
    }
}
