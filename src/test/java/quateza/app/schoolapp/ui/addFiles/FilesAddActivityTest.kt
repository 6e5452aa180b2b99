/*
 * Covers FilesAddActivity, the form that shares either a file or a link, reached from the files
 * screen that FilesScreen.open shows. Private helpers open a new form, answer its file picker with
 * a local notes.pdf, and fill in the link fields. The tests then drive the category sheet, the
 * classroom list and the submit button, and read back what the server stored under documents,
 * document_categories and uploads. Further tests check three things: switching the type clears the
 * other type's entry, a picked file opens through a content URI to a cached copy, and the date and
 * time pickers refuse the past.
 */
package quateza.app.schoolapp.ui.addFiles

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import java.io.File
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import quateza.app.schoolapp.R
import quateza.app.schoolapp.StandInSchool
import quateza.app.schoolapp.ui.addFiles.view.FilesAddActivity
import quateza.app.schoolapp.ui.filesScreen.FilesScreen
import quateza.app.schoolapp.ui.filesScreen.FilesScreen.list
import quateza.app.schoolapp.ui.filesScreen.FilesScreen.row
import quateza.app.schoolapp.ui.filesScreen.FilesScreen.stored
import quateza.app.schoolapp.ui.filesScreen.FilesScreen.tap
import quateza.app.schoolapp.ui.filesScreen.FilesScreen.text
import quateza.app.schoolapp.ui.filesScreen.FilesScreen.type
import quateza.app.schoolapp.utils.DateUtils

@RunWith(RobolectricTestRunner::class)
class FilesAddActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = StandInSchool.start()
    /**
     * Written to app storage when the test instance is built, so the picker result points at a
     * real file whose content the upload check compares.
     */
    private val notes = File(app.filesDir, "notes.pdf").apply { writeText("my notes") }

    @After
    fun stop() = server.stop()

    /**
     * Each call opens a new files screen, taps addFileButton and builds the activity it started,
     * so every loop pass below works on a separate form.
     */
    private fun openForm(): FilesAddActivity {
        val files = FilesScreen.open(server)
        files.tap(R.id.addFileButton)
        return FilesScreen.next(files)
    }

    private fun FilesAddActivity.pickNotes() {
        tap(R.id.activityAddNewFileAddFilesButton)
        // The picker never runs: the intent it was started with is answered directly with
        // RESULT_OK and a file URI for notes.pdf.
        shadowOf(this).receiveResult(shadowOf(this).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.fromFile(notes)))
    }

    private fun FilesAddActivity.addLink() {
        tap(R.id.fileTypeLinkRadioButton)
        type(R.id.activityAddNewFileLinkNameEditText, "Maths site")
        type(R.id.activityAddNewFileLinkUrlEditText, "https://maths.example")
        tap(R.id.activityAddNewFileAddLinkButton)
    }

    /**
     * Number of entries in the form's attachment list, used to see whether a file or a link is
     * kept.
     */
    private fun FilesAddActivity.rows() = list(R.id.activityAddNewFileRecyclerviewFiles).adapter!!.itemCount

    @Test
    fun teacherSharesAFileAndALinkWithANewCategoryToTwoClassrooms() {
        // Counted before submitting, so the later wait can expect exactly two more documents
        // however many exist at the start.
        val seeded = stored(server) { server.list("documents").count() }
        // Runs the same category, classroom and submit steps once for a file and once for a link,
        // each on its own form.
        for (fill in listOf<FilesAddActivity.() -> Unit>({ pickNotes() }, { addLink() })) {
            val form = openForm()
            form.fill()
            form.tap(R.id.activityAddNewFileCategoryTypeContainer)
            FilesScreen.sheet(form, "AddFileCategoryBottomSheet").tap(R.id.createNewCategoryTextView)
            form.type(R.id.activityAddNewFileNewCategoryNameEditText, "Homework help")
            // Only the second classroom row is tapped, yet the assertions below expect classroom
            // ids [1,2] on both documents.
            form.list(R.id.classroomsRecyclerviewFiles).row(1).performClick()
            form.tap(R.id.activityAddNewFileSubmitButton)
            // Submission is asynchronous, so each pass waits until the form is finishing before
            // opening the next one.
            StandInSchool.awaitMain { form.isFinishing }
        }

        // Both new documents must be stored (seeded + 2) before the stored block reads them.
        StandInSchool.awaitMain { stored(server) { server.list("documents").count() == seeded + 2 } }
        stored(server) {
            val category = server.list("document_categories").filter { it.path("name").asText() == "Homework help" }.findFirst().get()
            // Filtering by the new category's id leaves other documents out; the expected order is
            // the submission order, file first and then link.
            val shared = server.list("documents").filter { it.path("category_id") == category.path("id") }.toList()
            assertEquals(listOf("notes.pdf", "Maths site"), shared.map { it.path("title").asText() })
            shared.forEach { assertEquals("[1,2]", it.path("classroom_ids").toString()) }
            assertEquals("https://maths.example", shared[1].path("link").asText())
            // The document's attachment value is the key into the server's uploads map, and its
            // bytes must equal the text written to notes.pdf.
            assertEquals("my notes", String(server.state.path("uploads").path(shared[0].path("attachment").asText()).binaryValue()))
        }
    }

    @Test
    fun switchingTheTypeDropsTheOtherTypesFilesOrLink() {
        val form = openForm()
        form.pickNotes()
        assertEquals(1, form.rows())
        form.addLink()
        // addLink first taps the link type, which drops the picked file, so the count stays at 1
        // with only the link left.
        assertEquals(1, form.rows())
        form.tap(R.id.fileTypeFileRadioButton)
        // Switching back to the file type drops the link, and the earlier file does not come back.
        assertEquals(0, form.rows())
    }

    @Test
    fun aPickedFileOpensFromItsCachedCopy() {
        val form = openForm()
        form.pickNotes()
        form.list(R.id.activityAddNewFileRecyclerviewFiles).row(0).tap(R.id.listItemNormalFileImageView)

        StandInSchool.awaitMain { shadowOf(form).peekNextStartedActivity() != null }
        val opened = shadowOf(form).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("content://quateza.app.schoolapp.provider/c/uploads/notes.pdf", opened.data.toString())
        assertEquals("application/pdf", opened.type)
        assertEquals("my notes", File(app.cacheDir, "uploads/notes.pdf").readText())
    }

    @Test
    fun availableFromOffersNoPastDayAndNoPastTimeToday() {
        val form = openForm()
        form.tap(R.id.availableDateTextView)
        shadowOf(Looper.getMainLooper()).idle()
        // Hour and minute are zeroed but seconds are kept; minDate must be no earlier than this
        // instant minus one minute.
        val today = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0) }
        assertTrue((ShadowDialog.getLatestDialog() as DatePickerDialog).datePicker.minDate >= today.timeInMillis - 60_000)

        // Read before the picker opens: the picker takes its lowest time when it opens.
        val before = DateUtils.convertCalendarDayToTime(app, Calendar.getInstance())
        form.tap(R.id.availableTimeTextView)
        shadowOf(Looper.getMainLooper()).idle()
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        // 00:00 lies before the current time, so the time shown afterwards is expected to be the
        // picker's lowest, the time read at opening.
        picker.updateTime(0, 0)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val after = DateUtils.convertCalendarDayToTime(app, Calendar.getInstance())
        // The minute can roll over between the two reads, so either rendering is accepted.
        assertTrue(form.text(R.id.availableTimeTextView) in setOf(before, after))
    }
}
