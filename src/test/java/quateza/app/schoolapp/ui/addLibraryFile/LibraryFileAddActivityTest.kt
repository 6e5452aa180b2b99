/*
 * Tests LibraryFileAddActivity, which shares a single file to a subject batch. The first test
 * starts from the files screen's library button, builds the form from the intent it started and
 * answers the file picker. It then picks a batch in the SubjectBatchesBottomSheet list, submits,
 * hands the form's result back to the files screen and checks the second library_documents record.
 * The second test opens the form with an empty subject_batch_list extra, checks that a warning
 * dialog appears, and checks that dismissing it finishes the form.
 */
package quateza.app.schoolapp.ui.addLibraryFile

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import quateza.app.schoolapp.R
import quateza.app.schoolapp.StandInSchool
import quateza.app.schoolapp.ui.addLibraryFile.view.LibraryFileAddActivity
import quateza.app.schoolapp.ui.filesScreen.FilesScreen
import quateza.app.schoolapp.ui.filesScreen.FilesScreen.row
import quateza.app.schoolapp.ui.filesScreen.FilesScreen.stored
import quateza.app.schoolapp.ui.filesScreen.FilesScreen.tap
import quateza.app.schoolapp.ui.filesScreen.FilesScreen.text

@RunWith(RobolectricTestRunner::class)
class LibraryFileAddActivityTest {
    private val server = StandInSchool.start()

    @After
    fun stop() = server.stop()

    @Test
    fun aFileIsSharedToTheChosenSubjectBatch() {
        val notes = File(RuntimeEnvironment.getApplication().filesDir, "notes.pdf").apply { writeText("my notes") }
        val files = FilesScreen.open(server)
        files.tap(R.id.addLibraryFileButton)
        StandInSchool.awaitMain { shadowOf(files).peekNextStartedActivity() != null }
        // Kept so the form's result can later be returned to the files screen against this same
        // request.
        val request = shadowOf(files).nextStartedActivity
        val form = Robolectric.buildActivity(LibraryFileAddActivity::class.java, request).setup().get()
        form.tap(R.id.activityAddNewFileAddFilesButton)
        shadowOf(form).receiveResult(shadowOf(form).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.fromFile(notes)))

        form.tap(R.id.activityAddNewFileSharingContainer)
        val batches = FilesScreen.sheet(form, "SubjectBatchesBottomSheet") as androidx.recyclerview.widget.RecyclerView
        // Picking the third row is expected to give the label "Math - grade 5" and subject 1,
        // batch 5 in the stored record.
        batches.row(2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Math - grade 5", form.text(R.id.activityAddNewFileSharingClassSubjectTextView))
        form.tap(R.id.activityAddNewFileSubmitButton)
        // Results are not delivered automatically, so the form's result code and intent are passed
        // back to the files screen by hand.
        shadowOf(files).receiveResult(request, shadowOf(form).resultCode, shadowOf(form).resultIntent)

        // Exactly one library document exists beforehand, so a count of 2 means the new one has
        // been stored.
        StandInSchool.awaitMain { stored(server) { server.list("library_documents").count() == 2L } }
        val shared = stored(server) { server.find("library_documents", 2) }
        // The four fields are read as text so that a single list comparison covers title, subject,
        // batch and category.
        assertEquals(listOf("notes.pdf", "1", "5", "-1"), listOf("title", "subject_id", "batch_id", "category_id").map { shared.path(it).asText() })
    }

    @Test
    fun withoutASubjectBatchTheWarningClosesTheScreen() {
        StandInSchool.signIn(server, "teacher1")
        // The list extra is present but empty, which is the case that brings up the warning.
        val intent = Intent(RuntimeEnvironment.getApplication(), LibraryFileAddActivity::class.java)
            .putParcelableArrayListExtra("subject_batch_list", ArrayList())
        val form = Robolectric.buildActivity(LibraryFileAddActivity::class.java, intent).setup().get()

        val warning = ShadowAlertDialog.getLatestDialog() as android.app.AlertDialog
        assertEquals(form.getString(R.string.warning_message_sharing_teacher_file), shadowOf(warning).message)
        warning.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        // Dismissing the dialog is enough to finish the form.
        assertTrue(form.isFinishing)
    }
}
