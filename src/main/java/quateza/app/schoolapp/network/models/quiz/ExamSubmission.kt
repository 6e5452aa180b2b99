/*
 * Holds one student's state, mark and submission time for an exam, and passes them through a
 * Parcel.
 */
package quateza.app.schoolapp.network.models.quiz

import android.os.Parcel
import android.os.Parcelable
import org.joda.time.DateTime

/** A student's answer to an exam, as its teacher sees it. */
class ExamSubmission(
    val status: State,
    val studentName: String,
    val studentInitials: String,
    val studentId: Int,
    val mark: Float,
    val submissionDate: DateTime?
) : Parcelable {
    enum class State { NOT_REVIEWED, GRADED, REVIEWED, NOT_SUBMITTED, NOT_GRADED }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(status.name)
        parcel.writeString(studentName)
        parcel.writeString(studentInitials)
        parcel.writeInt(studentId)
        parcel.writeFloat(mark)
        // A null submissionDate stays null; otherwise the ISO string is parsed back with its
        // offset.
        parcel.writeString(submissionDate?.toString())
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ExamSubmission> {
        /**
         * status is rebuilt by name with valueOf; the !! on the two name strings holds because
         * both are non-null when written.
         */
        override fun createFromParcel(parcel: Parcel) = ExamSubmission(
            State.valueOf(parcel.readString()!!), parcel.readString()!!, parcel.readString()!!, parcel.readInt(),
            parcel.readFloat(), parcel.readString()?.let { DateTime.parse(it) }
        )

        override fun newArray(size: Int) = arrayOfNulls<ExamSubmission>(size)
    }
}
