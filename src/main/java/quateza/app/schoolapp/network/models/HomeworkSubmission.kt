/*
 * Holds one student's submission to a homework and passes it between screens in a Parcel, writing
 * the five fields in constructor order.
 */
package quateza.app.schoolapp.network.models

import android.os.Parcel
import android.os.Parcelable

/** What a student handed in for a homework, as its teacher sees it. */
class HomeworkSubmission(
    val studentId: Long,
    val studentName: String,
    val submittedAt: String,
    val note: String,
    val fileNames: List<String>
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(studentId)
        parcel.writeString(studentName)
        parcel.writeString(submittedAt)
        parcel.writeString(note)
        parcel.writeStringList(fileNames)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<HomeworkSubmission> {
        /**
         * Reads the fields back in write order; each !! holds since every field was non-null when
         * written, and createStringArrayList rebuilds fileNames as a new ArrayList.
         */
        override fun createFromParcel(parcel: Parcel) = HomeworkSubmission(
            parcel.readLong(), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.createStringArrayList()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<HomeworkSubmission>(size)
    }
}
