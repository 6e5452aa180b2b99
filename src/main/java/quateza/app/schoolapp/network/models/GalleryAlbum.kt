/*
 * Holds a gallery album with its upload state and target classrooms, and passes it between Android
 * components as a Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel
 * constructor reads them back in that same order, ending with a Bundle of classroom ids. Equality
 * and hashing cover every field, upload progress included.
 */
package quateza.app.schoolapp.network.models

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import org.joda.time.DateTime
import quateza.app.schoolapp.utils.SharedPreferencesManager

/**
 * The author defaults read the current user from SharedPreferencesManager and fall back to 0 and
 * an empty name when there is none. The date defaults to the moment of construction.
 */
data class GalleryAlbum(
    val id: Int = 0,
    var title: String = "",
    val date: DateTime = DateTime.now(),
    var description: String = "",
    val authorId: Long = SharedPreferencesManager.getInstance().user?.id ?: 0,
    val authorName: String = SharedPreferencesManager.getInstance().user?.fullName ?: "",
    var likes: Int = 0,
    var isLiked: Boolean = false,
    var galleryAlbumAttachmentList: List<GalleryAlbumAttachment> = listOf(),
    var uploadId: String? = null,
    var uploadProgressPercentage: Int = 0,
    var isUploadingFailed: Boolean = false,
    var classroomIds: ArrayList<Int> = arrayListOf()
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side alone shifts
     * every later read. A null title, description or author name becomes empty, uploadId stays
     * nullable, and a nonzero byte means true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: "",
        DateTime(parcel.readLong()),
        parcel.readString() ?: "",
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.createTypedArrayList(GalleryAlbumAttachment.CREATOR) ?: listOf(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte()
    ) {
        // The Bundle is written last, so it is read after the primary constructor has set the
        // default empty list. A missing Bundle or key leaves the list empty.
        classroomIds = parcel.readBundle(javaClass.classLoader)?.getIntegerArrayList(CLASSROOMS_IDS) ?: arrayListOf()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        // Only the instant travels, as epoch milliseconds. The Parcel constructor rebuilds it with
        // DateTime(long), which uses the default time zone.
        parcel.writeLong(date.toDate().time)
        parcel.writeString(description)
        parcel.writeLong(authorId)
        parcel.writeString(authorName)
        parcel.writeInt(likes)
        parcel.writeByte(if (isLiked) 1 else 0)
        parcel.writeTypedList(galleryAlbumAttachmentList)
        parcel.writeString(uploadId)
        parcel.writeInt(uploadProgressPercentage)
        parcel.writeByte(if (isUploadingFailed) 1 else 0)
        // The classroom ids are wrapped in a Bundle under CLASSROOMS_IDS to match the readBundle
        // call in the Parcel constructor.
        parcel.writeBundle(Bundle().also {
            it.putIntegerArrayList(CLASSROOMS_IDS, classroomIds)
        })
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is GalleryAlbum) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (date != other.date) return false
        if (description != other.description) return false
        if (authorId != other.authorId) return false
        if (authorName != other.authorName) return false
        if (likes != other.likes) return false
        if (isLiked != other.isLiked) return false
        if (galleryAlbumAttachmentList != other.galleryAlbumAttachmentList) return false
        if (uploadId != other.uploadId) return false
        if (uploadProgressPercentage != other.uploadProgressPercentage) return false
        if (isUploadingFailed != other.isUploadingFailed) return false
        if (classroomIds != other.classroomIds) return false

        return true
    }

    /**
     * Folds each field in the same order as equals, multiplying by 31 at each step. Booleans count
     * as 1 or 0 and a null uploadId as 0. For example, id 2 and a title hash of 5 give 31*2+5 =
     * 67.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + title.hashCode()
        result = 31 * result + date.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + authorId.hashCode()
        result = 31 * result + authorName.hashCode()
        result = 31 * result + likes
        result = 31 * result + (if (isLiked) 1 else 0)
        result = 31 * result + galleryAlbumAttachmentList.hashCode()
        result = 31 * result + (uploadId?.hashCode() ?: 0)
        result = 31 * result + uploadProgressPercentage
        result = 31 * result + (if (isUploadingFailed) 1 else 0)
        result = 31 * result + classroomIds.hashCode()
        return result
    }

    companion object CREATOR : Parcelable.Creator<GalleryAlbum> {
        const val CLASSROOMS_IDS = "classrooms_id"

        override fun createFromParcel(parcel: Parcel): GalleryAlbum {
            return GalleryAlbum(parcel)
        }

        override fun newArray(size: Int): Array<GalleryAlbum?> {
            return arrayOfNulls(size)
        }
    }
}
