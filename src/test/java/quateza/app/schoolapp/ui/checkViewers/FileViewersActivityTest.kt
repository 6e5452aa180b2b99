/*
 * Opens the viewers of the first file on the files screen and checks that FileViewersActivity
 * lists each viewer with a viewed status. It also checks that turning on the filter switch keeps
 * only those who viewed. shown turns every adapter row into a "name: status" string, so order and
 * filtering are compared as plain lists.
 */
package quateza.app.schoolapp.ui.checkViewers

import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import quateza.app.schoolapp.R
import quateza.app.schoolapp.StandInSchool
import quateza.app.schoolapp.ui.checkViewers.view.FileViewersActivity
import quateza.app.schoolapp.ui.filesScreen.FilesScreen
import quateza.app.schoolapp.ui.filesScreen.FilesScreen.list
import quateza.app.schoolapp.ui.filesScreen.FilesScreen.row
import quateza.app.schoolapp.ui.filesScreen.FilesScreen.tap

@RunWith(RobolectricTestRunner::class)
class FileViewersActivityTest {
    private val server = StandInSchool.start()

    @After
    fun stop() = server.stop()

    private fun FileViewersActivity.shown() = list(R.id.fileViewerRecyclerView).let { list ->
        (0 until list.adapter!!.itemCount).map { i ->
            val row = list.row(i)
            // Both text views must exist in every row; the !! fails the test otherwise.
            row.findViewById<TextView>(R.id.viewerNameTextView)!!.text.toString() + ": " + row.findViewById<TextView>(R.id.viewerStatusTextView)!!.text
        }
    }

    @Test
    fun theViewersShowAndTheFilterKeepsThoseWhoViewed() {
        val files = FilesScreen.open(server)
        files.list(R.id.filesRecyclerView).row(0).tap(R.id.fileViewersImageView)
        StandInSchool.awaitMain { shadowOf(files).peekNextStartedActivity() != null }
        val viewers = FilesScreen.next<FileViewersActivity>(files)

        // Order matters here: the list is compared exactly as the adapter shows it.
        assertEquals(listOf("Youssef Samir: Viewed", "Salma Ali: Not viewed", "Mariam Samir: Not viewed"), viewers.shown())
        viewers.tap(R.id.filterViewersSwitch)
        assertEquals(listOf("Youssef Samir: Viewed"), viewers.shown())
    }
}
