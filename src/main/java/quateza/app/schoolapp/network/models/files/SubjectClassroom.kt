/*
 * Holds a classroom's name, id and batch id with a selection flag, and passes all four through a
 * Parcel.
 */
package quateza.app.schoolapp.network.models.files

import android.os.Parcel
import android.os.Parcelable

/** A classroom a file, post or album is shared with. */
data class SubjectClassroom(val name: String = "", val id: Int = 0, val batchId: Int = 0) : Parcelable {
    /**
     * Declared outside the constructor, so the data class's equals, hashCode and copy ignore it:
     * two classrooms that differ only in selection compare equal.
     */
    var selected = false

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(id)
        parcel.writeInt(batchId)
        parcel.writeInt(if (selected) 1 else 0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<SubjectClassroom> {
        override fun createFromParcel(parcel: Parcel) =
            SubjectClassroom(parcel.readString() ?: "", parcel.readInt(), parcel.readInt()).apply { selected = parcel.readInt() == 1 }

        override fun newArray(size: Int) = arrayOfNulls<SubjectClassroom>(size)
    }
}
