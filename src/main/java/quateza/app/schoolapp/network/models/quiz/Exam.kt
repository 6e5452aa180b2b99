/*
 * Holds one quiz or assignment with its subject, availability window and questions, and passes it
 * through a Parcel.
 */
package quateza.app.schoolapp.network.models.quiz

import android.os.Parcel
import android.os.Parcelable
import org.joda.time.DateTime

/** An assessment: a quiz or an assignment of a subject, open for answers between two dates. */
class Exam(
    val id: Int = 0,
    val title: String? = null,
    val type: ExamType = ExamType.QUIZ,
    val state: State = State.CLOSED,
    val subjectName: String? = null,
    val availableFrom: DateTime? = null,
    val availableTo: DateTime? = null,
    val quizQuestionList: List<QuizQuestion>? = null
) : Parcelable {
    enum class ExamType { QUIZ, ASSIGNMENT }

    /** OPEN takes answers now; CLOSED no longer (or not yet) does. */
    enum class State { OPEN, CLOSED }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        // Enums go by name and come back through valueOf, which throws on a name not in the enum.
        parcel.writeString(type.name)
        parcel.writeString(state.name)
        parcel.writeString(subjectName)
        // Dates go as ISO strings and return through DateTime.parse with their offset; null stays
        // null.
        parcel.writeString(availableFrom?.toString())
        parcel.writeString(availableTo?.toString())
        // Read back with QuizQuestion.CREATOR, so a null list reads back null.
        parcel.writeTypedList(quizQuestionList)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Exam> {
        override fun createFromParcel(parcel: Parcel) = Exam(
            parcel.readInt(), parcel.readString(), ExamType.valueOf(parcel.readString()!!), State.valueOf(parcel.readString()!!),
            parcel.readString(), parcel.readString()?.let { DateTime.parse(it) }, parcel.readString()?.let { DateTime.parse(it) },
            parcel.createTypedArrayList(QuizQuestion.CREATOR)
        )

        override fun newArray(size: Int) = arrayOfNulls<Exam>(size)
    }
}
