/*
 * Carries one homework's details, attachments, target classrooms and the student's comment and
 * files, and moves them between screens as a Parcel. The private Parcel constructor must read
 * every field in the same order that writeToParcel writes them. Both attachment lists go through
 * the companion's writeAttachments and readAttachments, which put a size before the records. A
 * null studentAttachmentList therefore survives as null, while attachmentList is written with a
 * size of 0 or more and reads back non-null.
 */
package quateza.app.schoolapp.network.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import org.joda.time.DateTime
import quateza.app.schoolapp.network.models.files.Document

/** A homework of a subject, as a teacher writes it and a student submits it. */
class Homework() : Parcelable {
    var id: Long = 0
    var title: String? = null
    var description: String? = null
    var isOnlineSubmissionRequired = false
    var homeworkGrade = 0f
    /**
     * Defaults to the moment of construction. The Parcel constructor rebuilds it from epoch
     * millis, so the instant survives but the restored DateTime is in the default time zone.
     */
    var dueDate: DateTime = DateTime.now()
    var availableFrom: DateTime = DateTime.now()
    var subjectId: Long = 0
    var attachmentList: ArrayList<HomeworkAttachment> = ArrayList()
    var selectedClassrooms: List<Int> = emptyList()
    var deletedAttachmentsIds: MutableList<Long> = mutableListOf()
    var studentComment = HomeworkStudentComment()
    var studentAttachmentList: List<HomeworkAttachment>? = null

    // Passed between screens (homework details and back) in an Intent.
    private constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        title = parcel.readString()
        description = parcel.readString()
        isOnlineSubmissionRequired = parcel.readInt() == 1
        homeworkGrade = parcel.readFloat()
        dueDate = DateTime(parcel.readLong())
        availableFrom = DateTime(parcel.readLong())
        subjectId = parcel.readLong()
        // The !! holds because writeAttachments writes a size of 0 or more for the non-null
        // attachmentList.
        attachmentList = readAttachments(parcel)!!
        // Lists are flattened to primitive arrays on write and rebuilt as new lists on read.
        selectedClassrooms = parcel.createIntArray()!!.toList()
        deletedAttachmentsIds = parcel.createLongArray()!!.toMutableList()
        // Only the comment text crosses the Parcel, and a new HomeworkStudentComment is built
        // around it; the !! holds because comment is a non-null String when written.
        studentComment = HomeworkStudentComment(parcel.readString()!!)
        studentAttachmentList = readAttachments(parcel)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeInt(if (isOnlineSubmissionRequired) 1 else 0)
        parcel.writeFloat(homeworkGrade)
        parcel.writeLong(dueDate.millis)
        parcel.writeLong(availableFrom.millis)
        parcel.writeLong(subjectId)
        writeAttachments(parcel, attachmentList)
        parcel.writeIntArray(selectedClassrooms.toIntArray())
        parcel.writeLongArray(deletedAttachmentsIds.toLongArray())
        parcel.writeString(studentComment.comment)
        writeAttachments(parcel, studentAttachmentList)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Homework> {
        override fun createFromParcel(parcel: Parcel) = Homework(parcel)
        override fun newArray(size: Int) = arrayOfNulls<Homework>(size)

        /** A null list is written as -1. */
        private fun writeAttachments(parcel: Parcel, list: List<HomeworkAttachment>?) {
            // The count goes first so that readAttachments knows how many seven-field records
            // follow; an empty list writes 0 and no records.
            parcel.writeInt(list?.size ?: -1)
            // Each record's field order must match readAttachments exactly. downloadInProgress is
            // not written, so it reads back as its default, false.
            list?.forEach {
                parcel.writeString(it.attachmentName)
                parcel.writeString(it.fileSize)
                parcel.writeParcelable(it.uri, 0)
                parcel.writeString(it.mimeType)
                parcel.writeLong(it.attachmentId)
                parcel.writeString(it.url)
                // Stored by name and restored with valueOf, which throws IllegalArgumentException
                // for a name that is not a FileType constant.
                parcel.writeString(it.type.name)
            }
        }

        private fun readAttachments(parcel: Parcel): ArrayList<HomeworkAttachment>? {
            val size = parcel.readInt()
            // Any negative count yields null, so a null list round-trips as null.
            if (size < 0) return null
            // For size 2, the range 1..2 runs twice and each pass reads one full record; for size
            // 0 the range is empty and an empty list is returned. The named url and type arguments
            // skip downloadInProgress, which takes its default.
            return (1..size).mapTo(ArrayList()) {
                HomeworkAttachment(
                    parcel.readString()!!, parcel.readString()!!, parcel.readParcelable(Uri::class.java.classLoader),
                    parcel.readString(), parcel.readLong(), url = parcel.readString(), type = Document.FileType.valueOf(parcel.readString()!!)
                )
            }
        }
    }
}
