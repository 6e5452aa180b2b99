/*
 * Holds one gallery album attachment, made of a url, a Document.FileType and an optional Uri, and
 * makes it Parcelable. writeToParcel writes three strings, and the Parcel constructor reads them
 * back in the same order. The CREATOR companion hands createFromParcel to that constructor.
 */
package quateza.app.schoolapp.network.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import quateza.app.schoolapp.network.models.files.Document

data class GalleryAlbumAttachment(
    var url: String = "",
    val documentType: Document.FileType,
    var uri: Uri? = null
) : Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them: url, document type name, then uri
     * string (null where there is no uri).
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        Document.FileType.valueOf(parcel.readString().toString()),
        parcel.readString()?.let { Uri.parse(it) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(documentType.name)
        parcel.writeString(uri?.toString())
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the Parcelable.Creator through a static field named CREATOR, so this companion
     * keeps that name.
     */
    companion object CREATOR : Parcelable.Creator<GalleryAlbumAttachment> {
        override fun createFromParcel(parcel: Parcel): GalleryAlbumAttachment {
            return GalleryAlbumAttachment(parcel)
        }

        override fun newArray(size: Int): Array<GalleryAlbumAttachment?> {
            return arrayOfNulls(size)
        }
    }
}
