package quateza.app.schoolapp.ui.galleryScreen

import android.os.Parcel
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ui.PlayerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import quateza.app.schoolapp.R
import quateza.app.schoolapp.StandInSchool
import quateza.app.schoolapp.adapters.GalleryAdapter
import quateza.app.schoolapp.network.models.GalleryAlbumAttachment
import quateza.app.schoolapp.network.models.files.Document
import quateza.app.schoolapp.ui.galleryScreen.view.GalleryActivity
import quateza.app.schoolapp.ui.idle
import quateza.app.schoolapp.ui.layoutTall
import quateza.app.schoolapp.ui.row
import quateza.app.schoolapp.ui.scrollToEnd
import quateza.app.schoolapp.ui.shownTexts
import quateza.app.schoolapp.ui.tapRow

@RunWith(RobolectricTestRunner::class)
class GalleryActivityTest {
    private val server = StandInSchool.start()

    /**
     * The controller is kept so the screen can be destroyed before the next sign-in and after each
     * test.
     */
    private var screen: ActivityController<GalleryActivity>? = null

    /**
     * Each screen is closed before another user signs in (it unregisters its upload receiver by the
     * stored user's role), so no receiver outlives its test: LocalBroadcastManager is static.
     */
    @After
    fun stop() {
        screen?.destroy()
        // The screen is destroyed before the server stops, so its teardown still runs against live
        // state.
        server.stop()
    }

    private fun open(login: String): GalleryActivity {
        screen?.destroy()
        StandInSchool.signIn(server, login)
        val gallery = Robolectric.buildActivity(GalleryActivity::class.java).setup().also { screen = it }.get()
        StandInSchool.awaitMain { gallery.list().adapter is GalleryAdapter } // the skeleton's two placeholder rows are gone
        return gallery
    }

    private fun GalleryActivity.list() = findViewById<RecyclerView>(R.id.activityGalleryAlbumsRecyclerView)

    private fun GalleryActivity.titles(): List<String> {
        // Pending main-looper work is drained first, so rows bound by a just-landed page are
        // counted.
        idle()
        return (0 until list().adapter!!.itemCount).map { list().row(it).findViewById<android.widget.TextView>(R.id.textView_gallery_album_title).text.toString() }
    }

    /**
     * withArray creates the albums array if it is absent; the result is null when no album has the
     * id, which is how deletion is checked.
     */
    private fun album(id: Long) = server.state.withArray("albums").firstOrNull { it.path("id").asLong() == id }

    @Test
    fun aParentPagesTheChildsAlbumsATeacherPicksAClassroomAndAnEmptyOneSaysSo() {
        val parent = open("parent2")
        // The parent's first page holds three albums; scrolling to the end below asks for a
        // fourth.
        StandInSchool.awaitMain { parent.list().adapter?.itemCount == 3 }
        assertEquals(listOf("Field trip", "Music concert", "Art class"), parent.titles())
        parent.list().scrollToEnd()
        StandInSchool.awaitMain { parent.list().adapter?.itemCount == 4 }
        assertEquals("Class photo", parent.titles()[3])

        val teacher = open("teacher2")
        StandInSchool.awaitMain { teacher.list().adapter?.itemCount == 2 }
        assertEquals(listOf("Sports day", "Reading week"), teacher.titles())
        // Laid out, the first page fits, so the next is asked for: a pick before it lands is dropped
        StandInSchool.awaitMain { !teacher.findViewById<View>(R.id.progressBarEndlessLoading).isShown }
        teacher.findViewById<View>(R.id.activityGalleryStudentNameHeader).performClick()
        idle()
        // Tapping the header shows the classroom and subject sheet under this tag once the looper
        // has idled.
        val sheet = teacher.supportFragmentManager.findFragmentByTag("classroom_subjects_bottom_sheet") as DialogFragment
        // Each row shows a classroom and then a subject, so six texts make three rows, and row 1
        // is the second classroom and subject pair.
        assertEquals(listOf("Grade 5 B", "English", "Grade 6 A", "English", "Grade 6 A", "Arabic"),
            sheet.requireView().findViewById<RecyclerView>(R.id.bottomSheetRecyclerView).layoutTall().shownTexts())
        sheet.requireView().findViewById<RecyclerView>(R.id.bottomSheetRecyclerView).tapRow(1)
        // Both the count and the first title are awaited, because the old classroom's list could
        // briefly have the same count.
        StandInSchool.awaitMain { teacher.list().adapter?.itemCount == 3 && teacher.titles()[0] == "Field trip" }
        assertEquals("Grade 6 A", teacher.findViewById<android.widget.TextView>(R.id.activityGalleryStudentNameText).text.toString())

        // Emptying the array before the next sign-in makes the student's first page come back with
        // no albums.
        server.state.withArray("albums").removeAll()
        val empty = open("student1")
        StandInSchool.awaitMain { empty.findViewById<View>(R.id.activityGalleryNoAlbumsFoundRelativeLayout).isShown }
        assertEquals(listOf("No albums yet"), empty.findViewById<View>(R.id.activityGalleryNoAlbumsFoundRelativeLayout).shownTexts())
    }

    @Test
    fun likingAndUnlikingChangesTheCountTheServerHolds() {
        val gallery = open("parent2")
        StandInSchool.awaitMain { gallery.list().adapter?.itemCount == 3 }
        // The count's parent is read so the check covers both the number and its label, which
        // turns singular at 1.
        val likes = { gallery.list().row(1).findViewById<View>(R.id.textView_likes_count).parent as View }
        assertEquals(listOf("0", "likes"), likes().shownTexts())
        gallery.list().row(1).findViewById<View>(R.id.ic_like_album).performClick()
        // Each answer sets the server's count, so the row is awaited, not read at once: an answer may land after the next tap.
        StandInSchool.awaitMain { album(6)!!.path("liked_by").size() == 1 && likes().shownTexts() == listOf("1", "like") }
        gallery.list().row(1).findViewById<View>(R.id.ic_like_album).performClick()
        // The second tap must undo the first, leaving no one in liked_by and the plural label
        // back.
        StandInSchool.awaitMain { album(6)!!.path("liked_by").size() == 0 && likes().shownTexts() == listOf("0", "likes") }
    }

    @Test
    fun anImageOpensItsPreviewAndAVideoItsPlayer() {
        // Playback threads are matched by name, and the set taken before opening the screen
        // discounts players left from other tests.
        val players = { Thread.getAllStackTraces().keys.filter { it.name == "ExoPlayer:Playback" && it.isAlive }.toSet() }
        val earlier = players()
        val gallery = open("parent2")
        StandInSchool.awaitMain { gallery.list().adapter?.itemCount == 3 }
        val pager = gallery.list().row(1).findViewById<RecyclerView>(R.id.recyclerView_album).layoutTall()
        assertEquals(emptySet<Thread>(), players() - earlier) // a shown video has no player until play is tapped
        pager.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ic_play_button).performClick()
        val player = pager.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<PlayerView>(R.id.videoView)
        assertTrue(player.isShown)
        // The player's media item is the album's video, served under the server's uploads path for
        // album 6.
        assertEquals(server.url() + "/uploads/albums/6/concert.mp4", player.player!!.currentMediaItem!!.playbackProperties!!.uri.toString())

        pager.scrollToPosition(1)
        // Scrolling alone does not bind position 1, so the pager is laid out again before its
        // holder is read.
        pager.layoutTall().findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.imageView_photo).performClick()
        val preview = ShadowDialog.getLatestDialog()
        // The preview counts only if it is showing and its content root's first child is an image
        // view.
        assertTrue(preview.isShowing && preview.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) is ImageView)
    }

    @Test
    fun aNextPageThatFailsKeepsTheAlbumsShown() {
        val gallery = open("parent2")
        StandInSchool.awaitMain { gallery.list().adapter?.itemCount == 3 }
        // Stopping the server makes the next page request fail, so the test checks what the screen
        // keeps after that failure.
        server.stop() // the network goes
        gallery.list().scrollToEnd()
        // The loading indicator must hide even when the page fails, or this wait would time out.
        StandInSchool.awaitMain { !gallery.findViewById<View>(R.id.progressBarEndlessLoading).isShown }
        assertTrue(gallery.list().isShown)
        assertEquals(listOf("Field trip", "Music concert", "Art class"), gallery.titles())
    }

    @Test
    fun anAttachmentWithoutAUriHasNoneAfterAParcel() {
        val parcel = Parcel.obtain()
        GalleryAlbumAttachment("/albums/1/a.png", Document.FileType.IMAGE).writeToParcel(parcel, 0)
        // The parcel is rewound to its start so createFromParcel reads what was just written.
        parcel.setDataPosition(0)
        assertNull(GalleryAlbumAttachment.createFromParcel(parcel).uri)
    }

    @Test
    fun aTeacherDeletesTheirAlbum() {
        val gallery = open("teacher2")
        StandInSchool.awaitMain { gallery.list().adapter?.itemCount == 2 }
        // The first album shows no delete icon for this teacher, while the second, album 3, does.
        assertEquals(View.GONE, gallery.list().row(0).findViewById<View>(R.id.icDeleteAlbum).visibility)
        gallery.list().row(1).findViewById<View>(R.id.icDeleteAlbum).performClick()
        // The confirmation dialog's delete button sends the deletion, and the list shrinks once
        // the server answers.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.deleteButton).performClick()
        StandInSchool.awaitMain { gallery.list().adapter?.itemCount == 1 }
        assertEquals(null, album(3))
        assertEquals(listOf("Sports day"), gallery.titles())
    }
}
