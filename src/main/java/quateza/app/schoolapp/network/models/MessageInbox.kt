/*
 * Holds a received or sent message with its attachments and passes it through a Parcel. Through
 * BaseMessage it supplies the author name and initials.
 */
package quateza.app.schoolapp.network.models

import android.os.Parcel
import android.os.Parcelable
import org.joda.time.DateTime
import quateza.app.schoolapp.network.models.base.BaseMessage

/**
 * A received message; with `announcements` the inbox holds the school's announcements. A sent
 * message names its [recipientNames].
 */
class MessageInbox(
    override val id: Int = 0,
    val topicName: String? = null,
    val message: String? = null,
    val senderName: String? = null,
    val dateTime: DateTime? = null,
    val attachmentList: List<Attachment>? = null,
    val recipientNames: String? = null
) : BaseMessage {
    override val authorName get() = senderName
    /**
     * Takes the first character of each space-separated word, so "Ann Lee" gives "AL". Empty words
     * from double spaces are dropped by mapNotNull, and a null senderName gives null.
     */
    override val shortName get() = senderName?.split(" ")?.mapNotNull { it.firstOrNull() }?.joinToString("")

    /**
     * False when attachmentList is null or holds no link.
     */
    fun containsLink(): Boolean = attachmentList?.any { it.isLink } == true

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(topicName)
        parcel.writeString(message)
        parcel.writeString(senderName)
        // The date goes as an ISO string and returns through DateTime.parse with its offset; null
        // stays null.
        parcel.writeString(dateTime?.toString())
        // Pairs with createTypedArrayList and Attachment.CREATOR on read; a null list is written
        // as -1 and reads back null.
        parcel.writeTypedList(attachmentList)
        parcel.writeString(recipientNames)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<MessageInbox> {
        override fun createFromParcel(parcel: Parcel) = MessageInbox(
            parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.readString()?.let { DateTime.parse(it) }, parcel.createTypedArrayList(Attachment.CREATOR),
            parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<MessageInbox>(size)
    }
}
