/*
 * Holds one subject-batch pair with its categories and a selection flag, and passes all of them
 * through a Parcel.
 */
package quateza.app.schoolapp.network.models.files

import android.os.Parcel
import android.os.Parcelable

/** A subject taught to a batch (a grade), which library files are shared to, with its categories. */
class SubjectBatch(
    var id: String? = null,
    var name: String? = null,
    var subjectId: String? = null,
    var batchId: String? = null,
    var categoriesList: List<Category>? = null
) : Parcelable {
    var isSelected = false

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(subjectId)
        parcel.writeString(batchId)
        parcel.writeTypedList(categoriesList)
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<SubjectBatch> {
        /**
         * Fields are read in write order. The categories list comes back through Category's
         * companion CREATOR and stays null if it was null. isSelected was written last, so it is
         * read last in apply.
         */
        override fun createFromParcel(parcel: Parcel) = SubjectBatch(
            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.createTypedArrayList(Category)
        ).apply { isSelected = parcel.readInt() == 1 }

        override fun newArray(size: Int) = arrayOfNulls<SubjectBatch>(size)
    }
}
