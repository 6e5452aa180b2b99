package quateza.app.schoolapp.network.models

/** A teacher's review of a student's submission: note, grade, checked, and an optional attachment. */
class UpdateHomeworkSubmissionBody(
    val homeworkId: Long,
    val teacher_note: String,
    val student_id: Long,
    val checked: Boolean,
    val classroom_id: Int,
    val grade: Double?,
    val submitted_at: String,
    val ignore_attachment: Boolean,
    val teacher_attachment: HomeworkAttachment?
)
