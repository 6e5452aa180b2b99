package quateza.app.schoolapp.ui.homework

import android.app.Activity
import android.app.DownloadManager
import android.content.Intent
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import java.io.File
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import quateza.app.schoolapp.R
import quateza.app.schoolapp.StandInSchool
import quateza.app.schoolapp.ui.addHomework.HomeworkScreens
import quateza.app.schoolapp.ui.addHomework.HomeworkScreens.rows
import quateza.app.schoolapp.ui.filesScreen.FilesScreen
import quateza.app.schoolapp.ui.filesScreen.FilesScreen.list
import quateza.app.schoolapp.ui.filesScreen.FilesScreen.sheet
import quateza.app.schoolapp.ui.filesScreen.FilesScreen.stored
import quateza.app.schoolapp.ui.filesScreen.FilesScreen.tap
import quateza.app.schoolapp.ui.filesScreen.FilesScreen.text
import quateza.app.schoolapp.ui.filesScreen.FilesScreen.type
import quateza.app.schoolapp.ui.homework.view.HomeworkActivity
import quateza.app.schoolapp.ui.homework.viewModel.HomeworkViewModel
import quateza.app.schoolapp.ui.homeworkDetails.view.HomeworkDetailsActivity
import quateza.app.schoolapp.ui.homeworkDetails.view.HomeworkSubmissionsDetailsActivity
import quateza.app.schoolapp.ui.homeworkDetails.viewModel.HomeworkDetailsViewModel
import quateza.app.schoolapp.ui.idle
import quateza.app.schoolapp.ui.layoutTall
import quateza.app.schoolapp.ui.shownTexts
import quateza.app.schoolapp.ui.tapRow

@RunWith(RobolectricTestRunner::class)
class HomeworkActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = StandInSchool.start()
    /**
     * A small text file written before each test stands in for a document the user picks.
     */
    private val work = File(app.filesDir, "answers.pdf").apply { writeText("1/2 + 1/4 = 3/4") }

    @After
    fun stop() = server.stop()

    /**
     * path never returns null, so a homework with no submissions gives a missing node, which the
     * waits below check.
     */
    private fun submission(homeworkId: Long) = stored(server) { server.find("homeworks", homeworkId).path("submissions").path(0) }

    /** Taps the row of the homework [title] and gives the details it opens. */
    private fun details(screen: HomeworkActivity, title: String): HomeworkDetailsActivity {
        HomeworkScreens.row(screen, title).performClick()
        return FilesScreen.next(screen)
    }

    @Test
    @Config(qualifiers = "h1100dp") // room for more than a page of rows
    fun eachRoleListsItsHomeworkByImageOrBySubjectAsItsSettingsSay() {
        // Youssef's class has homework by image; Mariam's by subject, due first
        val parent = HomeworkScreens.open(server, "parent1")
        assertEquals(listOf("Plants worksheet", "Math workbook"), rows(parent))
        parent.tap(R.id.homeworkStudentNameHeader)
        sheet(parent, "StudentNamesBottomSheet").findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.bottomSheetRecyclerView).tapRow(1)
        // The five rows include the section headers, which is why the count is awaited before the
        // titles are compared.
        StandInSchool.awaitMain { rows(parent).size == 5 }
        assertEquals(listOf("Due homework", "My summer essay", "Fractions", "Earlier homework", "Times tables"), rows(parent))
        assertEquals("Mariam Samir", parent.text(R.id.homeworkStudentNameText))

        // More than a page: the next one loads while the rows don't fill the list
        stored(server) {
            val all = server.state["homeworks"] as ArrayNode
            // Ten copies of the first homework are added with ids 100 to 109, giving twelve
            // homeworks for the student.
            repeat(10) { all.add((all[0].deepCopy() as ObjectNode).put("id", 100 + it).put("title", "Page $it")) }
        }
        val student = HomeworkScreens.open(server, "student1")
        StandInSchool.awaitMain { student.list(R.id.homeworkRecyclerView).adapter!!.itemCount == 12 }
        // The added homework is listed from the last added to the first, ahead of the two
        // originals.
        assertEquals((9 downTo 0).map { "Page $it" } + listOf("Plants worksheet", "Math workbook"), rows(student))
    }

    @Test
    fun studentOpensAHomeworksFileFromItsDetails() {
        val details = details(HomeworkScreens.open(server, "student1"), "Math workbook")
        val files = details.findViewById<ViewGroup>(R.id.homeworkAttachmentsContainer)!!
        assertEquals(listOf("board.png"), files.shownTexts())
        files.getChildAt(0).performClick()
        // The system's download manager does not run here: do its part with the request the app made.
        val id = ViewModelProvider(details)[HomeworkDetailsViewModel::class.java].lastDownloadManagerId
        val download = shadowOf(shadowOf(app.getSystemService(DownloadManager::class.java)).getRequest(id))
        // The file is fetched from the URL of the request the app made and written where the app
        // expects it.
        File(download.destination.path!!).apply { parentFile!!.mkdirs() }.writeBytes(URL(download.uri.toString()).readBytes())
        download.status = DownloadManager.STATUS_SUCCESSFUL
        // This broadcast carries the download id, so the receiver can match it to the request it
        // queued.
        details.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        idle()
        val opened = shadowOf(details).nextStartedActivity
        // The opened intent must view the image by its MIME type, with the file's name as the last
        // path segment.
        assertEquals(listOf(Intent.ACTION_VIEW, "image/png", "board.png"), listOf(opened.action, opened.type, opened.data.lastPathSegment))
    }

    @Test
    fun teacherDeletesAHomeworkOfTheSubjectWhichStaysGoneWhenTheNextPageLandsAfter() {
        stored(server) {
            val all = server.state["homeworks"] as ArrayNode
            // Copies of the fourth homework are added with ids 100 to 109, each with its own due
            // date, so they fill a second page.
            repeat(10) { all.add((all[3].deepCopy() as ObjectNode).put("id", 100 + it).put("title", "Page $it").put("due_date", "2030-04-1${it}T08:00:00Z")) }
        }
        val screen = HomeworkScreens.open(server, "teacher2")
        val list = screen.list(R.id.homeworkRecyclerView)
        val shown = ViewModelProvider(screen)[HomeworkViewModel::class.java].homeworkList
        // The first page fills the screen. "My summer essay" is deleted; before the deletion's answer is
        // seen, a taller layout shows the list's end and the next page is asked for.
        list.findViewHolderForAdapterPosition(1)!!.itemView.tap(R.id.deleteHomeworkImageView)
        // Polls the server until homework 4 is gone, so the deletion is stored before the next
        // page is asked for.
        while (stored(server) { server.find("homeworks", 4) } != null) Thread.sleep(10)
        list.layoutTall()
        // The deleted homework must leave the view model's list before the later page is merged
        // into it.
        StandInSchool.awaitMain { shown.value!!.none { it.title == "My summer essay" } }
        Thread.sleep(200) // the next page lands
        idle()
        StandInSchool.awaitMain { "Page 0" in rows(screen) }
        // The deleted homework must not come back with the later page, which leaves one header and
        // the ten added rows.
        assertEquals(listOf("Due homework") + (9 downTo 0).map { "Page $it" }, rows(screen))
    }

    @Test
    fun studentOpensAHomeworkAndHandsItInWithANoteAndAFile() {
        val details = details(HomeworkScreens.open(server, "student2"), "Fractions")
        details.type(R.id.studentNoteEditText, "Done")
        details.tap(R.id.submissionAddFilesButton)
        HomeworkScreens.pick(details, work)
        details.tap(R.id.submitHomeworkButton)

        // Finishing alone is not enough; the test also waits until the server holds a submission.
        StandInSchool.awaitMain { details.isFinishing && !submission(3).isMissingNode }
        assertEquals(Activity.RESULT_OK, shadowOf(details).resultCode)
        stored(server) {
            assertEquals(12, submission(3).path("student_id").asInt())
            assertEquals("Done", submission(3).path("student_note").asText())
            val file = submission(3).path("attachments").path(0)
            // Uploads are kept in the server's state under the attachment's url and are read back
            // as bytes to compare contents.
            assertEquals("1/2 + 1/4 = 3/4", String(server.state.path("uploads").path(file.path("url").asText()).binaryValue()))
        }
    }

    @Test
    fun teacherOpensAHomeworkAndReviewsASubmissionWithANoteAGradeAndAnAttachment() {
        val details = details(HomeworkScreens.open(server, "teacher2"), "My summer essay")
        val rows = details.findViewById<ViewGroup>(R.id.submissionsContainer)!!
        // The submissions container fills after the details load, so a single row is awaited
        // before tapping it.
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

        // The teacher's note field appears on the server only once the review is saved.
        StandInSchool.awaitMain { review.isFinishing && submission(4).has("teacher_note") }
        stored(server) {
            assertEquals("Well argued", submission(4).path("teacher_note").asText())
            assertEquals(9.0, submission(4).path("grade").asDouble(), 0.0)
            assertEquals(true, submission(4).path("checked").asBoolean())
            // The attachment keeps the picked file's name.
            assertEquals("answers.pdf", submission(4).path("teacher_attachment").path("name").asText())
        }
    }
}
