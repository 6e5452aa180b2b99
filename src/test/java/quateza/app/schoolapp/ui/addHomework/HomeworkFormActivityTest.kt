/*
 * Tests HomeworkFormActivity for creating, editing and validating homework. The first test works
 * through the Homework tab opened by HomeworkScreens. It fills in a graded homework with a file
 * for two classrooms and checks that one stored homework per classroom carries the uploaded file.
 * It then edits the copy the tab shows to remove its attachment and checks that the other copy
 * keeps it. The second test builds the form directly and follows how the save button turns on and
 * off, and how choosing an available-from date moves the due date.
 */
package quateza.app.schoolapp.ui.addHomework

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import java.io.File
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import quateza.app.schoolapp.R
import quateza.app.schoolapp.StandInSchool
import quateza.app.schoolapp.ui.addHomework.view.HomeworkFormActivity
import quateza.app.schoolapp.ui.filesScreen.FilesScreen
import quateza.app.schoolapp.ui.filesScreen.FilesScreen.list
import quateza.app.schoolapp.ui.filesScreen.FilesScreen.row
import quateza.app.schoolapp.ui.filesScreen.FilesScreen.stored
import quateza.app.schoolapp.ui.filesScreen.FilesScreen.tap
import quateza.app.schoolapp.ui.filesScreen.FilesScreen.text
import quateza.app.schoolapp.ui.filesScreen.FilesScreen.type
import quateza.app.schoolapp.utils.DateUtils

@RunWith(RobolectricTestRunner::class)
class HomeworkFormActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = StandInSchool.start()
    /**
     * Local file written up front, so the picker answer in the first test uploads known content.
     */
    private val sheet = File(app.filesDir, "sheet.pdf").apply { writeText("exercises") }

    @After
    fun stop() = server.stop()

    /**
     * Every stored homework with this title, in the server's order; a homework shared with two
     * classrooms is stored once per classroom.
     */
    private fun homework(title: String) = stored(server) { server.list("homeworks").filter { it.path("title").asText() == title }.toList() }

    @Test
    fun teacherSharesAGradedHomeworkWithAFileWithTwoClassroomsThenRemovesTheFile() {
        val screen = HomeworkScreens.open(server, "teacher2")
        screen.tap(R.id.addHomeworkButton)
        val form = FilesScreen.next<HomeworkFormActivity>(screen)
        form.type(R.id.homeworkTitleEditText, "Fractions quiz")
        form.tap(R.id.onlineSubmissionCheckBox)
        form.type(R.id.homeworkGradeEditText, "10")
        form.tap(R.id.homeworkAddFilesButton)
        HomeworkScreens.pick(form, sheet)
        // After this single tap on the second row, the stored copies belong to classrooms 2 and 3,
        // as asserted below.
        form.list(R.id.homeworkClassroomsRecyclerView).row(1).performClick()
        form.tap(R.id.homeworkSubmitButton)
        // Waits until the form has closed and a copy exists for each of the two classrooms.
        StandInSchool.awaitMain { form.isFinishing && homework("Fractions quiz").size == 2 }
        stored(server) {
            assertEquals(listOf(2L, 3L), homework("Fractions quiz").map { it.path("classroom_id").asLong() })
            homework("Fractions quiz").forEach {
                assertEquals("sheet.pdf", it.path("attachments").path(0).path("name").asText())
                // Each copy's attachment url is the key into the server's uploads, and its bytes
                // must equal the picked file's text.
                assertEquals("exercises", String(server.state.path("uploads").path(it.path("attachments").path(0).path("url").asText()).binaryValue()))
            }
        }

        // The tab shows classroom 2's copy, the selected subject's, once the upload has landed; it is the one to edit
        StandInSchool.awaitMain { "Fractions quiz" in HomeworkScreens.rows(screen) }
        HomeworkScreens.row(screen, "Fractions quiz").tap(R.id.editHomeworkImageView)
        val edit = FilesScreen.next<HomeworkFormActivity>(screen)
        // The grade typed as 10 is shown back as a decimal, 10.0.
        assertEquals("10.0", edit.text(R.id.homeworkGradeEditText))
        edit.list(R.id.homeworkAttachmentsRecyclerView).row(0).tap(R.id.listItemClose)
        edit.tap(R.id.homeworkSubmitButton)
        // Only the copy opened for editing, the first stored one (classroom 2), loses its
        // attachment; the next line checks that classroom 3's copy still has one.
        StandInSchool.awaitMain { homework("Fractions quiz")[0].path("attachments").size() == 0 }
        assertEquals(1, homework("Fractions quiz")[1].path("attachments").size())
    }

    @Test
    fun saveNeedsATitleAndAGradeWhenGradedAndTheDueDateFollowsAvailableFrom() {
        StandInSchool.signIn(server, "teacher1")
        val form = Robolectric.buildActivity(HomeworkFormActivity::class.java).setup().get()
        val save = form.findViewById<android.view.View>(R.id.homeworkSubmitButton)!!
        // No title has been typed yet, so save starts disabled.
        assertFalse(save.isEnabled)
        form.type(R.id.homeworkTitleEditText, "Essay")
        assertTrue(save.isEnabled)
        // Ticking online submission makes a grade required, which turns save off again.
        form.tap(R.id.onlineSubmissionCheckBox)
        assertFalse(save.isEnabled)
        form.type(R.id.homeworkGradeEditText, ".") // no number yet: no grade
        assertFalse(save.isEnabled)
        form.type(R.id.homeworkGradeEditText, "10")
        assertTrue(save.isEnabled)

        // Two months ahead; the due date expected later is the day after this one.
        val availableFrom = Calendar.getInstance().apply { add(Calendar.MONTH, 2) }
        form.tap(R.id.availableFromDateTextView)
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            updateDate(availableFrom[Calendar.YEAR], availableFrom[Calendar.MONTH], availableFrom[Calendar.DAY_OF_MONTH])
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        shadowOf(Looper.getMainLooper()).idle()
        // The due date is expected one day after the chosen available-from date, formatted with
        // the app's date_format string.
        availableFrom.add(Calendar.DAY_OF_MONTH, 1)
        val format = app.getString(R.string.date_format)
        assertEquals(DateUtils.getDateFormatMessageItem(DateUtils.convertCalendarToDateTime(availableFrom), format), form.text(R.id.dueDateTextView))
    }
}
