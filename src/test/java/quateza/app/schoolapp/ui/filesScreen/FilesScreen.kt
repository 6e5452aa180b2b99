/*
 * Shared Robolectric helpers that sign a user in, open the files screen, and act on the screens it
 * leads to. The extensions lay out lists, tap views, type into views and read them by id, and each
 * throws when the id is absent. next builds whichever activity the previous screen started. sheet
 * first drains the main looper so that a bottom sheet's pending fragment transaction is committed.
 * stored runs a read or write of the server's state while holding the server's monitor.
 */
package quateza.app.schoolapp.ui.filesScreen

import android.app.Activity
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import quateza.app.schoolapp.R
import quateza.app.schoolapp.StandInSchool
import quateza.app.schoolapp.ui.filesScreen.view.FilesActivity
import schoolserver.SchoolServer

/** Test helper for the files screens. */
object FilesScreen {
    /** Signs [login] in and opens the files screen once its files show. */
    fun open(server: SchoolServer, login: String = "teacher1"): FilesActivity {
        StandInSchool.signIn(server, login)
        // setup runs the activity through create, start, resume and visible, so it loads its data
        // as it would on a device.
        val files = Robolectric.buildActivity(FilesActivity::class.java).setup().get()
        // A count above zero is enough here; callers that need more rows wait for them themselves.
        StandInSchool.awaitMain { files.list(R.id.filesRecyclerView).adapter!!.itemCount > 0 }
        return files
    }

    /** The list's row at [position], laid out so that it can be tapped. */
    fun RecyclerView.row(position: Int): View {
        // Only laid-out rows have view holders, so the list is given an exact 1080 by 1920 pixel
        // size; a position that does not fit returns null and fails the !!.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The screen [from] started, built and shown. */
    inline fun <reified T : Activity> next(from: Activity): T =
        Robolectric.buildActivity(T::class.java, shadowOf(from).nextStartedActivity).setup().get()

    /** The view of the bottom sheet shown with [tag]. */
    fun sheet(activity: FragmentActivity, tag: String): View {
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The cast fails if no fragment has the tag, and requireView throws if the sheet has no
        // view yet.
        return (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()
    }

    fun Activity.tap(id: Int) = findViewById<View>(id)!!.performClick()
    fun View.tap(id: Int) = findViewById<View>(id)!!.performClick()
    fun Activity.type(id: Int, text: String) = findViewById<android.widget.EditText>(id)!!.setText(text)
    fun Activity.text(id: Int) = findViewById<android.widget.TextView>(id)!!.text.toString()
    fun Activity.list(id: Int) = findViewById<RecyclerView>(id)!!

    /** Reads the server's state while no request changes it. */
    fun <T> stored(server: SchoolServer, read: () -> T): T = synchronized(server) { read() }
}
