package quateza.app.schoolapp.network.models

import org.joda.time.DateTime

/** A homework of a subject, as a teacher writes it and a student submits it. */
class Homework {
    var id: Long = 0
    var title: String? = null
    var description: String? = null
    var isOnlineSubmissionRequired = false
    var homeworkGrade = 0f
    var dueDate: DateTime = DateTime.now()
    var availableFrom: DateTime = DateTime.now()
    var subjectId: Long = 0
    var attachmentList: ArrayList<HomeworkAttachment> = ArrayList()
    var selectedClassrooms: List<Int> = emptyList()
    var deletedAttachmentsIds: MutableList<Long> = mutableListOf()
    var studentComment = HomeworkStudentComment()
    var studentAttachmentList: List<HomeworkAttachment>? = null
}
