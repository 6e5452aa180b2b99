/*
 * Exercises the gallery's new-post flow: picking pictures, passing through the attachments and
 * details screens, and uploading the post as an album. It also covers a post that fails on an
 * expired session and is then discarded or sent again. Robolectric only records started
 * activities, so next builds each one from its intent and returns a function that feeds its result
 * back to the screen that started it. post uses these to walk gallery, attachments and details in
 * order and answers them innermost first. session rewrites teacher1's stored access token to make
 * requests fail or succeed.
 */
package quateza.app.schoolapp.ui.newGalleryPost

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.databind.node.ObjectNode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import quateza.app.schoolapp.R
import quateza.app.schoolapp.StandInSchool
import quateza.app.schoolapp.ui.galleryScreen.view.GalleryActivity
import quateza.app.schoolapp.ui.idle
import quateza.app.schoolapp.ui.internetCapability
import quateza.app.schoolapp.ui.newGalleryPost.view.NewPostAttachmentsActivity
import quateza.app.schoolapp.ui.newGalleryPost.view.NewPostDetailsActivity
import quateza.app.schoolapp.ui.row
import quateza.app.schoolapp.utils.Constants
import quateza.app.schoolapp.utils.SharedPreferencesManager
import java.io.File

@RunWith(RobolectricTestRunner::class)
class NewGalleryPostTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = StandInSchool.start()

    @Before
    fun setUp() {
        internetCapability()
        // Granted in every test before any screen is built.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * Every test must assign it, since stop() destroys it.
     */
    private lateinit var screen: ActivityController<GalleryActivity>

    /** The gallery is closed, so its upload receiver (LocalBroadcastManager is static) does not outlive the test. */
    @After
    fun stop() {
        screen.destroy()
        server.stop()
    }

    /** The screen's next activity for a result, built, and a function that answers it. */
    private inline fun <reified T : Activity> next(from: Activity): Pair<T, (Activity) -> Unit> {
        // Each call takes the next started-for-result intent, so successive calls reach successive
        // screens.
        val started = shadowOf(from).nextStartedActivityForResult.intent
        val activity = Robolectric.buildActivity(T::class.java, started).setup().get()
        // The returned function copies the finished activity's result code and intent back to the
        // starter, then idles so the starter handles it.
        return activity to { done -> shadowOf(from).receiveResult(started, shadowOf(done).resultCode, shadowOf(done).resultIntent); idle() }
    }

    /** Picks two pictures in the gallery, goes through the attachments and details screens and posts. */
    private fun post(gallery: GalleryActivity, title: String) {
        gallery.findViewById<View>(R.id.addPostFloatingButton).performClick()
        // Each picture's content is "picture " plus its name, which the upload check later reads
        // back.
        val uris = listOf("field.png", "cup.png").map { Uri.fromFile(File(app.filesDir, it).apply { writeText("picture $it") }) }
        // Two URIs in one ClipData, as a multi-select pick returns them.
        val picked = Intent().apply { clipData = ClipData.newRawUri(null, uris[0]).apply { addItem(ClipData.Item(uris[1])) } }
        shadowOf(gallery).receiveResult(shadowOf(gallery).nextStartedActivityForResult.intent, Activity.RESULT_OK, picked)
        val (attachments, answerGallery) = next<NewPostAttachmentsActivity>(gallery)
        attachments.findViewById<View>(R.id.nextTextView).performClick()
        val (details, answerAttachments) = next<NewPostDetailsActivity>(attachments)
        details.findViewById<EditText>(R.id.titleEditText).setText(title)
        details.findViewById<View>(R.id.postNowButton).performClick()
        // Results travel back up the chain: details answers attachments first, and only then does
        // attachments answer the gallery.
        answerAttachments(details)
        answerGallery(attachments)
    }

    /**
     * Idles before reading the row, so the list shows the latest data.
     */
    private fun GalleryActivity.row0() = findViewById<RecyclerView>(R.id.activityGalleryAlbumsRecyclerView).also { idle() }.row(0)

    /**
     * Finds teacher1 among the server's users and replaces the access token in its stored session;
     * a different value makes the app's requests fail, and the app's own token restores them.
     */
    private fun session(token: String) = (server.users().toList().first { it.path("login").asText() == "teacher1" }.get("session") as ObjectNode).put("access-token", token)

    @Test
    fun turnedPostScreensKeepTheirFilesAndListEachClassroomOnce() {
        StandInSchool.signIn(server, "teacher1")
        screen = Robolectric.buildActivity(GalleryActivity::class.java).setup()
        val gallery = screen.get()
        StandInSchool.awaitMain { gallery.row0().findViewById<View>(R.id.textView_gallery_album_title) != null }
        gallery.findViewById<View>(R.id.addPostFloatingButton).performClick()
        val picked = ClipData.newRawUri(null, Uri.fromFile(File(app.filesDir, "field.png").apply { writeText("picture") }))
        shadowOf(gallery).receiveResult(shadowOf(gallery).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().apply { clipData = picked })
        // Kept as a controller so it can be recreated later in the test.
        val attachments = Robolectric.buildActivity(NewPostAttachmentsActivity::class.java, shadowOf(gallery).nextStartedActivityForResult.intent).setup()
        attachments.get().findViewById<View>(R.id.nextTextView).performClick() // copies the picture to the cache
        val details = Robolectric.buildActivity(NewPostDetailsActivity::class.java, shadowOf(attachments.get()).nextStartedActivityForResult.intent).setup()
        // A lambda, so each call reads the adapter of the current details activity after
        // recreation.
        val chips = { details.get().findViewById<RecyclerView>(R.id.classroomsRecyclerview).adapter!!.itemCount }
        val classrooms = chips()
        details.recreate()
        // Recreation must not add the classrooms a second time.
        assertEquals(classrooms, chips())
        attachments.recreate()
        // The cached copy made by Next outlives the attachments screen's recreation.
        assertTrue(File(app.cacheDir, Constants.getUploadedCacheFilePath("field.png")).exists())
    }

    @Test
    fun aPostIsUploadedAndAFailedOneCanBeDiscardedOrSentAgain() {
        StandInSchool.signIn(server, "teacher1")
        screen = Robolectric.buildActivity(GalleryActivity::class.java).setup()
        val gallery = screen.get()
        // Laid out tall (row0), the two albums don't fill the list: the next page, empty, is asked for before the session expires
        StandInSchool.awaitMain { gallery.row0().findViewById<View>(R.id.textView_gallery_album_title) != null && !gallery.findViewById<View>(R.id.progressBarEndlessLoading).isShown }

        // From here on the server refuses the app's token, so the post fails.
        session("expired")
        post(gallery, "Sports week")
        // The failed post shows as the first row with an error layout.
        StandInSchool.awaitMain { gallery.row0().findViewById<View>(R.id.errorViewLayout).isShown }
        // Deleting the failed post brings back the newest stored album and clears the saved
        // pending posts.
        gallery.row0().findViewById<View>(R.id.deleteIcon).performClick()
        idle()
        assertEquals("Sports day", gallery.row0().findViewById<android.widget.TextView>(R.id.textView_gallery_album_title).text)
        assertEquals(emptyList<Any>(), SharedPreferencesManager.getInstance().getPostList())

        post(gallery, "Sports week")
        StandInSchool.awaitMain { gallery.row0().findViewById<View>(R.id.errorViewLayout).isShown }
        // The token is restored before the retry, so the refresh can succeed.
        session("token-teacher1")
        gallery.row0().findViewById<View>(R.id.refreshIcon).performClick()
        // Waits for the new album on the server and for the upload overlay on its row to go.
        StandInSchool.awaitMain { server.state.withArray("albums").size() == 8 && !gallery.row0().findViewById<View>(R.id.overlayScreen).isShown }
        val album = server.state.withArray("albums").last()
        assertEquals(listOf("Sports week", "[1]"), listOf(album.path("title").asText(), album.path("classroom_ids").toString()))
        // Each upload is stored under a path that holds the new album's id and the file name.
        assertEquals("picture cup.png", String(server.state.path("uploads").get("/uploads/albums/8/cup.png").binaryValue()))
        assertEquals("Sports week", gallery.row0().findViewById<android.widget.TextView>(R.id.textView_gallery_album_title).text)
        // A post that succeeded is also removed from the saved pending list.
        assertEquals(emptyList<Any>(), SharedPreferencesManager.getInstance().getPostList())
    }
}
