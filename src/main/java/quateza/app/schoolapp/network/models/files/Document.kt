/*
 * Describes one shared file or link, or a file picked for upload, which the download list names
 * through fileName and which moves between screens in a Parcel. The private Parcel constructor
 * reads the eleven fields in exactly the order that writeToParcel writes them. isDownloading is
 * not written, so it resets to false after unparcelling.
 */
package quateza.app.schoolapp.network.models.files

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import org.joda.time.DateTime
import quateza.app.schoolapp.ui.shared.downloadFiles.DownloadableItem

/** A shared file or link, or a file picked to be uploaded. */
class Document() : Parcelable, DownloadableItem {
    enum class FileType { IMAGE, VIDEO, LINK, OTHER }

    var id: Int? = null
    var title: String? = null
    var uri: Uri? = null
    var link: String? = null
    /** The link's address as the edit form shows it. */
    var linkName: String? = null
    var type: FileType? = null
    var category: Category? = null
    var availableFrom: DateTime? = null
    var attachment: String? = null
    var attachmentType: String? = null
    var attachmentName: String? = null
    var isDownloading = false

    /** The file's name: the last part of its server path, else its title. */
    override fun fileName(): String = attachment?.substringAfterLast('/') ?: title ?: ""

    private constructor(parcel: Parcel) : this() {
        // writeValue and readValue keep a null id as null, which writeInt could not do.
        id = parcel.readValue(Int::class.java.classLoader) as Int?
        title = parcel.readString()
        uri = parcel.readParcelable(Uri::class.java.classLoader)
        link = parcel.readString()
        linkName = parcel.readString()
        // Stored by name; null stays null, and a name that is not a FileType constant makes
        // valueOf throw.
        type = parcel.readString()?.let { FileType.valueOf(it) }
        // Category is rebuilt through its own CREATOR, and a null category written by
        // writeParcelable reads back null.
        category = parcel.readParcelable(Category::class.java.classLoader)
        // Travels as epoch millis in a nullable Long; the restored DateTime is in the default time
        // zone.
        availableFrom = (parcel.readValue(Long::class.java.classLoader) as Long?)?.let { DateTime(it) }
        attachment = parcel.readString()
        attachmentType = parcel.readString()
        attachmentName = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(title)
        parcel.writeParcelable(uri, flags)
        parcel.writeString(link)
        parcel.writeString(linkName)
        parcel.writeString(type?.name)
        parcel.writeParcelable(category, flags)
        parcel.writeValue(availableFrom?.millis)
        parcel.writeString(attachment)
        parcel.writeString(attachmentType)
        parcel.writeString(attachmentName)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Document> {
        override fun createFromParcel(parcel: Parcel) = Document(parcel)
        override fun newArray(size: Int) = arrayOfNulls<Document>(size)
    }
}
