/*
 * Holds a question's id and title and passes both through a Parcel; a null title stays null.
 */
package quateza.app.schoolapp.network.models.quiz

import android.os.Parcel
import android.os.Parcelable

/** One question of an exam. */
class QuizQuestion(val id: Int = 0, val title: String? = null) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<QuizQuestion> {
        /**
         * Reads id and then title, the order in which writeToParcel writes them.
         */
        override fun createFromParcel(parcel: Parcel) = QuizQuestion(parcel.readInt(), parcel.readString())
        override fun newArray(size: Int) = arrayOfNulls<QuizQuestion>(size)
    }
}
