package quateza.app.schoolapp.network.deserializer

import android.os.Parcel
import android.os.Parcelable

/** Someone a shared file is for, and whether they have opened it. */
class FileViewer(val name: String?, val viewed: Boolean) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(if (viewed) 1 else 0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<FileViewer> {
        override fun createFromParcel(parcel: Parcel) = FileViewer(parcel.readString(), parcel.readInt() == 1)
        override fun newArray(size: Int) = arrayOfNulls<FileViewer>(size)
    }
}
