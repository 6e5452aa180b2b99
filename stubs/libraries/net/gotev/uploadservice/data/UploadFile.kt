// Stand-in for net.gotev:uploadservice 4.x (not served by any registry here): the members the app calls.
package net.gotev.uploadservice.data

import android.os.Parcel
import android.os.Parcelable

/** A file of an upload: a path or a content/file URI string. */
data class UploadFile(val path: String) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(path)
    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<UploadFile> {
        override fun createFromParcel(parcel: Parcel) = UploadFile(parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<UploadFile>(size)
    }
}
