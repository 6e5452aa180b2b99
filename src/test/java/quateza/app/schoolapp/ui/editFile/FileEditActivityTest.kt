package quateza.app.schoolapp.ui.editFile

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.DownloadManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import quateza.app.schoolapp.R
import quateza.app.schoolapp.StandInSchool
import quateza.app.schoolapp.ui.editFile.view.FileEditActivity
import quateza.app.schoolapp.ui.editFile.viewModel.FileEditViewModel
import quateza.app.schoolapp.ui.editLibraryFile.view.LibraryFileEditActivity
import quateza.app.schoolapp.ui.filesScreen.FilesScreen
import quateza.app.schoolapp.ui.filesScreen.FilesScreen.list
import quateza.app.schoolapp.ui.filesScreen.FilesScreen.row
import quateza.app.schoolapp.ui.filesScreen.FilesScreen.stored
import quateza.app.schoolapp.ui.filesScreen.FilesScreen.tap
import quateza.app.schoolapp.ui.filesScreen.FilesScreen.type

@RunWith(RobolectricTestRunner::class)
class FileEditActivityTest {
    /**
     * JUnit makes a new instance for every test method, so each test gets its own freshly started
     * server and state.
     */
    private val server = StandInSchool.start()

    @After
    fun stop() = server.stop()

    /** The edit form of the worksheet, the first of teacher1's files. */
    private fun editWorksheet(): FileEditActivity {
        val files = FilesScreen.open(server)
        // Row 0 is the worksheet, which the other tests find on the server under document id 11.
        files.list(R.id.filesRecyclerView).row(0).tap(R.id.editFileImageView)
        // The type argument of next is inferred from the return type, so the intent the tap
        // started is built as a FileEditActivity.
        return FilesScreen.next(files)
    }

    private fun FileEditActivity.fileRow() = list(R.id.activityEditFileRecyclerviewFiles).row(0)

    @Test
    fun renamingADocumentAndItsCategoryReachesTheServer() {
        val edit = editWorksheet()
        edit.fileRow().tap(R.id.listItemEdit)
        val rename = FilesScreen.sheet(edit, "EditFileNameBottomSheet")
        // Setting the text directly skips the keyboard; only the save button then carries the new
        // name back to the edit form.
        rename.findViewById<android.widget.EditText>(R.id.fileNameEditText)!!.setText("Fractions, part 1")
        rename.tap(R.id.saveFileNameButton)
        edit.tap(R.id.addFileCategoryTextView)
        // Choosing to create a new category makes the edit form's category name field the source
        // of the category name.
        FilesScreen.sheet(edit, "AddFileCategoryBottomSheet").tap(R.id.createNewCategoryTextView)
        edit.type(R.id.activityEditFileCategoryNameEditText, "Exam prep")
        edit.tap(R.id.activityEditFileSubmitButton)

        // Submitting goes through the server, so the finish is awaited rather than checked at
        // once.
        StandInSchool.awaitMain { edit.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)
        stored(server) {
            val worksheet = server.find("documents", 11)
            assertEquals("Fractions, part 1", worksheet.path("title").asText())
            // The category is resolved through the document's category_id, so this passes only if
            // the server stored a category under the typed name and linked it.
            assertEquals("Exam prep", server.find("document_categories", worksheet.path("category_id").asLong()).path("name").asText())
        }
    }

    @Test
    fun renamingALibraryFileFromItsRowReachesTheServer() {
        val files = FilesScreen.open(server)
        val list = files.list(R.id.filesRecyclerView)
        // Six rows must be bound before row 5, the library file, can be laid out and tapped.
        StandInSchool.awaitMain { list.adapter!!.itemCount == 6 }
        assertEquals("Times tables chart", list.row(5).findViewById<TextView>(R.id.libraryFileTitleTextView)!!.text.toString())
        list.row(5).tap(R.id.editLibraryFileImageView)
        val edit = FilesScreen.next<LibraryFileEditActivity>(files)
        edit.fileRow().tap(R.id.listItemEdit)
        val rename = FilesScreen.sheet(edit, "EditFileNameBottomSheet")
        rename.findViewById<android.widget.EditText>(R.id.fileNameEditText)!!.setText("Times tables, 1 to 12")
        rename.tap(R.id.saveFileNameButton)
        edit.tap(R.id.activityEditFileSubmitButton)

        StandInSchool.awaitMain { edit.isFinishing }
        stored(server) { assertEquals("Times tables, 1 to 12", server.find("library_documents", 1).path("title").asText()) }
    }

    @Test
    fun editingADocumentDeletedMeanwhileShowsTheDialog() {
        val edit = editWorksheet()
        stored(server) { (server.state.get("documents") as com.fasterxml.jackson.databind.node.ArrayNode).remove(0) }
        edit.tap(R.id.activityEditFileSubmitButton)

        StandInSchool.awaitMain { ShadowAlertDialog.getLatestDialog() != null }
        val dialog = ShadowAlertDialog.getLatestDialog() as AlertDialog
        assertEquals("This file has been deleted.", shadowOf(dialog).message)
        // The dialog's negative button is the one that closes the form with the deleted file's id.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A default of 0 means a missing extra fails the check instead of matching by chance.
        assertEquals(11, shadowOf(edit).resultIntent.getIntExtra("file_deleted_key", 0))
    }

    @Test
    fun aServerFileDownloadsAndOpens() {
        // With both permissions granted, the app's permission checks pass and the tap can go
        // straight to queueing the download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val edit = editWorksheet()
        edit.fileRow().tap(R.id.listItemNormalFileImageView)

        // The system's download manager does not run here: do its part with the request the app made.
        val viewModel = ViewModelProvider(edit)[FileEditViewModel::class.java]
        // The request is looked up by the id the view model kept from its last enqueue, so it is
        // the request the tap created.
        val request = shadowOf(shadowOf(viewModel.downloadManager).getRequest(viewModel.lastDownloadManagerId))
        val bytes = OkHttpClient().newCall(Request.Builder().url(request.uri.toString()).build()).execute().body()!!.bytes()
        // The destination's parent folders are created first, because writeBytes fails when they
        // are missing.
        File(request.destination.path!!).apply { parentFile!!.mkdirs() }.writeBytes(bytes)
        request.status = DownloadManager.STATUS_SUCCESSFUL
        // The status is set before the broadcast, so the receiver reads a successful download when
        // it queries the manager.
        edit.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        // Idling the main looper delivers the broadcast and runs whatever the receiver starts.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Fractions worksheet: 1/2 + 1/4 = ?\n", String(bytes))
        val opened = shadowOf(edit).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("application/pdf", opened.type)
        // The file is opened through the app's content provider URI rather than a raw file path.
        assertEquals("content://quateza.app.schoolapp.provider/e/Download/fractions.pdf", opened.data.toString())
    }
}
