/*
 * Holds an exam's submitted and not-submitted counts and its submission list. Jackson builds it
 * with ExamSubmissionsDeserializer instead of its default mapping, and it passes between screens
 * in a Parcel.
 */
package quateza.app.schoolapp.network.models.quiz

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import quateza.app.schoolapp.network.deserializer.quiz.ExamSubmissionsDeserializer

/** An exam's submissions with how many students did and did not answer. */
@JsonDeserialize(using = ExamSubmissionsDeserializer::class)
class ExamSubmissionsResponse(
    val submittedCount: Int,
    val notSubmittedCount: Int,
    val examSubmissions: List<ExamSubmission>
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(submittedCount)
        parcel.writeInt(notSubmittedCount)
        parcel.writeTypedList(examSubmissions)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ExamSubmissionsResponse> {
        /**
         * The !! holds because examSubmissions is non-null, so writeTypedList never writes the -1
         * null marker.
         */
        override fun createFromParcel(parcel: Parcel) = ExamSubmissionsResponse(
            parcel.readInt(), parcel.readInt(), parcel.createTypedArrayList(ExamSubmission.CREATOR)!!
        )

        override fun newArray(size: Int) = arrayOfNulls<ExamSubmissionsResponse>(size)
    }
}
