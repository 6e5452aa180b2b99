/*
 * Checks the home screen's notification badge counts and teacher exam lists. Missing counts and
 * lists read as zero or empty. Subjects are kept only on the quizzes badge. An unknown module name
 * or missing exam keys make reading throw. Submission statuses map to their states, and null marks
 * and dates read as 0 and null.
 */
package quateza.app.schoolapp.network.deserializer

import com.fasterxml.jackson.databind.ObjectMapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import quateza.app.schoolapp.network.deserializer.notificationBadge.NotificationCountResponse
import quateza.app.schoolapp.network.deserializer.quiz.LatestTeacherExamListResponse
import quateza.app.schoolapp.network.models.quiz.ExamSubmission
import quateza.app.schoolapp.network.models.quiz.ExamSubmissionsResponse

class HomeDeserializersTest {
    private val mapper = ObjectMapper()
    /**
     * JSON is written with single quotes for readable Kotlin strings, and every ' becomes " before
     * parsing, so values here cannot contain an apostrophe.
     */
    private inline fun <reified T> read(json: String): T = mapper.readValue(json.replace('\'', '"'), T::class.java)

    @Test
    fun notificationCountsDefaultToZeroAndKeepSubjectsOnlyForSubjectModules() {
        val none = read<NotificationCountResponse>("{}").notificationBadges
        assertEquals(0, none.totalUnreadCount)
        assertEquals(0, none.home.homeworkNotificationBadges.count)
        // With no badges at all, every module still exists, with zero counts and empty subject
        // lists.
        assertEquals(emptyList<Any>(), none.home.notificationExamsBadge.quizzes.subjects)

        val subject = "'subjects': [{'id': 5, 'name': 'Math', 'unread_count': 2}]"
        // Quizzes and Gallery carry the same subjects, but only the quizzes badge keeps them.
        val counts = read<NotificationCountResponse>("{'total_unread_count': 3, 'notifications_badges': [" +
                "{'id': 1, 'name': 'Quizzes', 'unread_count': 2, $subject}, {'id': 2, 'name': 'Gallery', 'unread_count': 1, $subject}]}")
            .notificationBadges
        assertEquals(3, counts.totalUnreadCount)
        assertEquals(listOf("Math"), counts.home.notificationExamsBadge.quizzes.subjects.map { it.name })
        assertEquals(1, counts.home.galleryNotificationBadges.count)

        // A badge whose name matches no module makes reading fail.
        assertThrows(Exception::class.java) { read<NotificationCountResponse>("{'notifications_badges': [{'id': 1, 'name': 'Votes'}]}") }
    }

    @Test
    fun examSubmissionsReadMissingOrNullValuesAsDefaults() {
        assertEquals(emptyList<Any>(), read<LatestTeacherExamListResponse>("{}").exams)
        // A null assessments value reads the same as a missing one.
        assertEquals(emptyList<Any>(), read<LatestTeacherExamListResponse>("{'assessments': null}").exams)

        val exam = "'id': 1, 'title': 'Quiz', 'type': 'assignment', 'state': 'open', 'submitted_count': 1, 'not_submitted_count': 1"
        val teacherExam = read<LatestTeacherExamListResponse>("{'assessments': [{$exam}]}").exams.single()
        // An exam without submission keys gets an empty submissions list and no availableTo.
        assertEquals(emptyList<Any>(), teacherExam.examSubmissionsResponse.examSubmissions)
        assertNull(teacherExam.teacherExam.availableTo)

        val student = "'student_name': 'Salma Ali', 'student_initials': 'SA', 'student_id': 14"
        val submissions = read<ExamSubmissionsResponse>("{'submitted_count': 1, 'not_submitted_count': 1, 'students': [" +
                "{$student, 'status': 'graded', 'mark': 8.5, 'submission_date': '2024-05-02T10:00:00Z'}, " +
                "{$student, 'status': 'late', 'mark': null, 'submission_date': null}, {$student, 'status': 'not_submitted'}]}")
            .examSubmissions
        // graded maps to GRADED, late to NOT_GRADED and not_submitted to NOT_SUBMITTED.
        assertEquals(listOf(ExamSubmission.State.GRADED, ExamSubmission.State.NOT_GRADED, ExamSubmission.State.NOT_SUBMITTED),
            submissions.map { it.status })
        // A null or missing mark reads as 0, and a null or missing date as null; the first date's
        // year, 2024, comes from its ISO text.
        assertEquals(listOf(8.5f, 0f, 0f), submissions.map { it.mark })
        assertEquals(listOf(2024, null, null), submissions.map { it.submissionDate?.year })

        // An exam with only an id lacks required keys, so reading throws.
        assertThrows(Exception::class.java) { read<LatestTeacherExamListResponse>("{'assessments': [{'id': 1}]}") }
    }
}
