package quateza.app.schoolapp.ui.homeworkDetails

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import quateza.app.schoolapp.R
import quateza.app.schoolapp.StandInSchool
import quateza.app.schoolapp.getHomeworkDetailsIntent
import quateza.app.schoolapp.network.models.Homework
import quateza.app.schoolapp.ui.addHomework.HomeworkScreens
import quateza.app.schoolapp.ui.filesScreen.FilesScreen
import quateza.app.schoolapp.ui.filesScreen.FilesScreen.stored
import quateza.app.schoolapp.ui.filesScreen.FilesScreen.tap
import quateza.app.schoolapp.ui.filesScreen.FilesScreen.text
import quateza.app.schoolapp.ui.filesScreen.FilesScreen.type
import quateza.app.schoolapp.ui.homeworkDetails.view.HomeworkDetailsActivity
import quateza.app.schoolapp.ui.homeworkDetails.view.HomeworkSubmissionsDetailsActivity

@RunWith(RobolectricTestRunner::class)
class HomeworkDetailsActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = StandInSchool.start()
    private val work = File(app.filesDir, "answers.pdf").apply { writeText("1/2 + 1/4 = 3/4") }

    @After
    fun stop() = server.stop()

    private fun open(login: String, id: Long): HomeworkDetailsActivity {
        StandInSchool.signIn(server, login)
        val homework = Homework().apply { this.id = id; isOnlineSubmissionRequired = true }
        return Robolectric.buildActivity(HomeworkDetailsActivity::class.java, Intent().getHomeworkDetailsIntent(app, homework)).setup().get()
    }

    private fun submission(homeworkId: Long) = stored(server) { server.find("homeworks", homeworkId).path("submissions").path(0) }

    @Test
    fun studentHandsInAHomeworkWithANoteAndAFile() {
        val details = open("student2", 3)
        details.type(R.id.studentNoteEditText, "Done")
        details.tap(R.id.submissionAddFilesButton)
        HomeworkScreens.pick(details, work)
        details.tap(R.id.submitHomeworkButton)

        StandInSchool.awaitMain { details.isFinishing && !submission(3).isMissingNode }
        assertEquals(Activity.RESULT_OK, shadowOf(details).resultCode)
        stored(server) {
            assertEquals(12, submission(3).path("student_id").asInt())
            assertEquals("Done", submission(3).path("student_note").asText())
            val file = submission(3).path("attachments").path(0)
            assertEquals("1/2 + 1/4 = 3/4", String(server.state.path("uploads").path(file.path("url").asText()).binaryValue()))
        }
    }

    @Test
    fun teacherReviewsASubmissionWithANoteAGradeAndAnAttachment() {
        val details = open("teacher2", 4)
        val rows = details.findViewById<ViewGroup>(R.id.submissionsContainer)!!
        StandInSchool.awaitMain { rows.childCount == 1 }
        rows.getChildAt(0).performClick()
        val review = FilesScreen.next<HomeworkSubmissionsDetailsActivity>(details)
        assertEquals("essay.pdf", review.text(R.id.reviewSubmissionTextView))
        review.type(R.id.teacherNoteEditText, "Well argued")
        review.type(R.id.reviewGradeEditText, "9")
        review.tap(R.id.reviewCheckedCheckBox)
        review.tap(R.id.reviewAddAttachmentButton)
        HomeworkScreens.pick(review, work)
        review.tap(R.id.reviewSaveButton)

        StandInSchool.awaitMain { review.isFinishing && submission(4).has("teacher_note") }
        stored(server) {
            assertEquals("Well argued", submission(4).path("teacher_note").asText())
            assertEquals(9.0, submission(4).path("grade").asDouble(), 0.0)
            assertEquals(true, submission(4).path("checked").asBoolean())
            assertEquals("answers.pdf", submission(4).path("teacher_attachment").path("name").asText())
        }
    }
}
