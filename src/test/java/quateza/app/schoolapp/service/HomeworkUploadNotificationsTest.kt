/*
 * Checks the notifications that uploadHomeworkFiles posts while sending a homework to the
 * StandInSchool server. The notification id is the upload id's hash code, and the title moves from
 * uploading to uploaded or failed. A Cancel action appears while in progress, and the cached file
 * is deleted after success. Holding the server's monitor delays its answer, so the in-progress
 * notification can be seen before the upload finishes.
 */
package quateza.app.schoolapp.service

import android.app.Notification
import android.app.NotificationManager
import androidx.core.content.FileProvider
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import quateza.app.schoolapp.StandInSchool
import quateza.app.schoolapp.network.NetworkService
import quateza.app.schoolapp.network.models.Homework
import quateza.app.schoolapp.network.models.HomeworkAttachment
import quateza.app.schoolapp.network.models.files.Document
import quateza.app.schoolapp.ui.addHomework.HomeworkScreens

@RunWith(RobolectricTestRunner::class)
class HomeworkUploadNotificationsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = StandInSchool.start()
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

    @After
    fun stop() = server.stop()

    /**
     * The notification is looked up by uploadId.hashCode(); the title is null while none is
     * posted.
     */
    private fun title(uploadId: String) = notifications.getNotification(uploadId.hashCode())?.extras?.getString(Notification.EXTRA_TITLE)

    private fun upload(homework: Homework, isEditing: Boolean): String {
        // The classroom and available-to ids go with the upload as request parameters.
        val params = NetworkService.getInstance(app).homeworkUploadParams("available_to_id" to "1", "classroom_id" to "1")
        // isEditing picks an update over a create, as the failing test's "could not be updated"
        // title shows.
        return uploadHomeworkFiles(app, params, homework.apply { title = "Reading" }, isEditing)
    }

    @Test
    fun anUploadShowsItsProgressWithCancelThenSuccessAndItsCachedFileIsDeleted() {
        StandInSchool.signIn(server, "teacher1")
        // The file lives under cacheDir and is exposed through the app's FileProvider authority,
        // so the upload reads it by content uri, as it would a picked file.
        val cached = File(app.cacheDir, "uploads/text.pdf").apply { parentFile!!.mkdirs(); writeText("read it") }
        val uri = FileProvider.getUriForFile(app, "${app.packageName}.provider", cached)
        val homework = Homework().apply { attachmentList.add(HomeworkAttachment("text.pdf", uri = uri, mimeType = "application/pdf", type = Document.FileType.OTHER)) }

        // The server waits while the test holds it, so the upload stays in progress
        val uploadId = synchronized(server) {
            // The wait runs inside the lock, so only the in-progress title can be seen; leaving
            // the block lets the server answer.
            upload(homework, false).also { id -> StandInSchool.awaitMain { title(id) == "Uploading the homework" } }
        }
        // While in progress, the notification offers a single action, Cancel.
        assertEquals("Cancel", notifications.getNotification(uploadId.hashCode()).actions.single().title)
        StandInSchool.awaitMain { title(uploadId) == "The homework was uploaded" && !cached.exists() }
        assertFalse(cached.exists())
    }

    @Test
    fun aFailingUploadShowsTheError() {
        StandInSchool.signIn(server, "teacher1")
        // Editing homework 999 is refused by the server, so the upload ends in the update error
        // title.
        val uploadId = upload(Homework().apply { id = 999 }, true)
        StandInSchool.awaitMain { title(uploadId) == "The homework could not be updated" }
    }
}
