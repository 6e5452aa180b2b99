/*
 * Checks the cap of 30 files per post in the two view models that take picked files. Picking 31 at
 * once in the gallery adds none and posts the maximum-number message. With 28 attachments held, 3
 * more are refused as a whole, and 2 more bring the count to exactly 30.
 */
package quateza.app.schoolapp.ui.newGalleryPost

import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import quateza.app.schoolapp.R
import quateza.app.schoolapp.network.models.files.Document
import quateza.app.schoolapp.ui.galleryScreen.viewModel.GalleryViewModel
import quateza.app.schoolapp.ui.newGalleryPost.viewModel.NewPostAttachmentsViewModel

@RunWith(RobolectricTestRunner::class)
class PostFileLimitTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Builds count distinct file URIs numbered from 1.
     */
    private fun files(count: Int) = ArrayList((1..count).map { Uri.parse("file:///picked/photo$it.png") })

    @Test
    fun aPostTakesAtMostThirtyFiles() {
        val gallery = GalleryViewModel(app)
        gallery.onFilesSelected(files(31))
        assertEquals(0 to app.getString(R.string.maximum_number_error_message), gallery.attachmentList.size to gallery.showMessage.value)

        val attachments = NewPostAttachmentsViewModel(app)
        attachments.setAttachmentsList(ArrayList((1..28).map { Document() }))
        attachments.onFilesSelected(files(3))
        assertEquals(28, attachments.attachmentList.size)
        attachments.onFilesSelected(files(2))
        assertEquals(30, attachments.attachmentList.size)
    }
}
