/*
 * Holds one message attachment that a download list names through fileName and that moves between
 * screens in a Parcel. Only the five constructor fields are written, so downloading and
 * downloadManagerId come back as false and 0 after unparcelling.
 */
package quateza.app.schoolapp.network.models

import android.os.Parcel
import android.os.Parcelable
import quateza.app.schoolapp.ui.shared.downloadFiles.DownloadableItem

/**
 * A file or link sent with a message. For a link, [attachmentName] holds the link itself; [url] is
 * the file's full address on the server.
 */
class Attachment(
    val id: Int = 0,
    val attachmentName: String? = null,
    val attachmentType: String = "",
    val url: String = "",
    val isLink: Boolean = false
) : DownloadableItem, Parcelable {
    /** Set while the download manager fetches the file, to show progress. */
    var downloading = false
    /**
     * Starts at 0 and is not written to the Parcel.
     */
    var downloadManagerId = 0L

    /**
     * With no attachmentName, the text after the last slash of url is used: ".../files/report.pdf"
     * gives "report.pdf", and a url with no slash is returned whole.
     */
    override fun fileName(): String = attachmentName ?: url.substringAfterLast('/')

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(attachmentName)
        parcel.writeString(attachmentType)
        parcel.writeString(url)
        parcel.writeInt(if (isLink) 1 else 0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Attachment> {
        /**
         * Reads the fields in the order writeToParcel writes them; a null type or url becomes an
         * empty string.
         */
        override fun createFromParcel(parcel: Parcel) = Attachment(
            parcel.readInt(), parcel.readString(), parcel.readString() ?: "", parcel.readString() ?: "", parcel.readInt() == 1
        )

        override fun newArray(size: Int) = arrayOfNulls<Attachment>(size)
    }
}
