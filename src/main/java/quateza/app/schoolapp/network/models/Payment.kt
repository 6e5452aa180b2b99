/*
 * Models one payment record: its dates, amount, status, method, receipts and admin approval. It is
 * Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel constructor starts
 * from the defaults and reads them back in that same order, so any new field must be written and
 * read at the same position. Nullable enums travel as their name or the NIL string, and nullable
 * dates travel as epoch milliseconds or -1.
 */
package quateza.app.schoolapp.network.models

import android.os.Parcel
import android.os.Parcelable

import org.joda.time.DateTime

data class Payment(
    var id: Long? = null,
    var title: String? = null,
    var dueDate: DateTime? = null,
    var availableFrom: DateTime? = null,
    var amount: Double? = null,
    var paymentDate: DateTime? = null,
    var status: PaymentStatus? = null,
    var paymentMethod: PaymentMethod? = null,
    var paymentLink: String? = null,
    var studentName: String? = null,
    var receipts: ArrayList<HomeworkAttachment> = arrayListOf(),
    var adminComment: String? = null,
    var adminApprovalStatus: ApprovalStatus = ApprovalStatus.PENDING
) :
    Parcelable {
    /**
     * Each read here mirrors a write in writeToParcel, and a change in order or type shifts every
     * later field.
     */
    constructor(parcel: Parcel)
            : this() {
        id = parcel.readValue(Long::class.java.classLoader) as? Long
        title = parcel.readString()
        amount = parcel.readValue(Double::class.java.classLoader) as? Double
        paymentLink = parcel.readString()
        studentName = parcel.readString()
        adminComment = parcel.readString()
        receipts = arrayListOf<HomeworkAttachment>().also {
            parcel.readList(
                it,
                HomeworkAttachment::class.java.classLoader
            )
        }
        // A null string also becomes "null" through toString(), so a null read and an explicit NIL
        // both give a null status.
        status = parcel.readString().toString().let {
            if (it == NIL) null else PaymentStatus.valueOf(it)
        }
        paymentMethod = parcel.readString().toString().let {
            if (it == NIL) null else PaymentMethod.valueOf(it)
        }
        // -1 marks a missing date. A null dueDate is written as -1 and read back as null, while
        // 86400000 becomes that DateTime.
        parcel.readLong().let {
            dueDate = it.takeIf { it != -1L }?.let { DateTime(it) }
        }
        parcel.readLong().let {
            availableFrom = it.takeIf { it != -1L }?.let { DateTime(it) }
        }
        parcel.readLong().let {
            paymentDate = it.takeIf { it != -1L }?.let { DateTime(it) }
        }
        // adminApprovalStatus is non-null, so no NIL check is made, and valueOf throws
        // IllegalArgumentException for an unknown name.
        adminApprovalStatus = parcel.readString().toString().let {
            ApprovalStatus.valueOf(it)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(title)
        parcel.writeValue(amount)
        parcel.writeString(paymentLink)
        parcel.writeString(studentName)
        parcel.writeString(adminComment)
        parcel.writeList(receipts)
        parcel.writeString(
            status?.name ?: NIL,
        )
        parcel.writeString(
            paymentMethod?.name ?: NIL,
        )
        parcel.writeLong(dueDate?.toDate()?.time ?: -1)
        parcel.writeLong(availableFrom?.toDate()?.time ?: -1)
        parcel.writeLong(paymentDate?.toDate()?.time ?: -1)
        parcel.writeString(
            adminApprovalStatus.name
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Payment> {
        const val NIL = "null"

        override fun createFromParcel(parcel: Parcel): Payment {
            return Payment(parcel)
        }

        override fun newArray(size: Int): Array<Payment?> {
            return arrayOfNulls(size)
        }
    }
}
