/*
 * Holds one files category with a selection flag and passes all three fields through a Parcel.
 */
package quateza.app.schoolapp.network.models.files

import android.os.Parcel
import android.os.Parcelable

/** A files category; the id "-1" is the general one and "all" stands for every category. */
class Category(var id: String? = null, var name: String? = null) : Parcelable {
    var isSelected = false

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Category> {
        /**
         * isSelected is not a constructor parameter, so it is set in apply; it is read last,
         * matching its place in writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel) =
            Category(parcel.readString(), parcel.readString()).apply { isSelected = parcel.readInt() == 1 }

        override fun newArray(size: Int) = arrayOfNulls<Category>(size)
    }
}
