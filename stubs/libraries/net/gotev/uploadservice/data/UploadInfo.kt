// Stand-in for net.gotev:uploadservice 4.x (not served by any registry here): the members the app calls.
package net.gotev.uploadservice.data

import android.os.Parcel
import android.os.Parcelable

/** Where an upload stands. */
data class UploadInfo(
    val uploadId: String,
    val uploadedBytes: Long = 0,
    val totalBytes: Long = 0,
    val files: ArrayList<UploadFile> = ArrayList()
) : Parcelable {
    val progressPercent: Int get() = if (totalBytes > 0) (uploadedBytes * 100 / totalBytes).toInt() else 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uploadId)
        parcel.writeLong(uploadedBytes)
        parcel.writeLong(totalBytes)
        parcel.writeTypedList(files)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<UploadInfo> {
        override fun createFromParcel(parcel: Parcel) = UploadInfo(
            parcel.readString()!!, parcel.readLong(), parcel.readLong(),
            ArrayList<UploadFile>().also { parcel.readTypedList(it, UploadFile.CREATOR) }
        )

        override fun newArray(size: Int) = arrayOfNulls<UploadInfo>(size)
    }
}
