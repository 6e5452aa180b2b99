/*
 * Describes one homework file, either on the server or picked on the device. It is shown as a row
 * of an attachment list, downloaded by its name, and passed through a Parcel. Its own
 * writeToParcel includes downloadInProgress, so that flag survives here, and createFromParcel
 * reads the eight fields in the same order.
 */
package quateza.app.schoolapp.network.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import quateza.app.schoolapp.network.models.files.Document
import quateza.app.schoolapp.ui.shared.downloadFiles.DownloadableItem

/** A homework's (or a submission's, or a payment's receipt) file: on the server ([url]) or picked on the device ([uri]). */
data class HomeworkAttachment(
    val attachmentName: String,
    val fileSize: String = "",
    var uri: Uri?,
    val mimeType: String?,
    val attachmentId: Long = 0,
    var downloadInProgress: Boolean = false,
    val url: String? = null,
    val type: Document.FileType
) : HomeworkSubmitType, Parcelable, DownloadableItem {
    /**
     * Alias of mimeType under the attachmentType name that Attachment and Document also use.
     */
    val attachmentType: String? get() = mimeType

    override fun fileName(): String = attachmentName

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(attachmentName)
        parcel.writeString(fileSize)
        parcel.writeParcelable(uri, flags)
        parcel.writeString(mimeType)
        parcel.writeLong(attachmentId)
        parcel.writeInt(if (downloadInProgress) 1 else 0)
        parcel.writeString(url)
        parcel.writeString(type.name)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<HomeworkAttachment> {
        /**
         * The !! on attachmentName and fileSize holds because both are non-null Strings when
         * written; type must be the name of a FileType constant, or valueOf throws.
         */
        override fun createFromParcel(parcel: Parcel) = HomeworkAttachment(
            parcel.readString()!!, parcel.readString()!!, parcel.readParcelable(Uri::class.java.classLoader),
            parcel.readString(), parcel.readLong(), parcel.readInt() == 1, parcel.readString(),
            Document.FileType.valueOf(parcel.readString()!!)
        )

        override fun newArray(size: Int) = arrayOfNulls<HomeworkAttachment>(size)
    }
}
