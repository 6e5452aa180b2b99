/*
 * Follows the app's launch chain under Robolectric. Each pass builds and sets up the activity
 * named by the current intent, then drains the main looper so posted work runs. The intent that
 * activity started becomes the next one to build, until a screen starts nothing. The StandInSchool
 * server runs for the whole walk and is stopped only after the final screen's texts are printed.
 */
package quateza.app.schoolapp

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The README's start command (not part of the test suite): starts the stand-in school server, signs
 * in as the user that `-Dlogin=` names (none: a first start), starts the manifest's launcher
 * activity under Robolectric, follows the screens it opens, and prints the one it reached with its texts.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val server = StandInSchool.start()
        // An absent or empty login property skips signing in, so the app starts with no saved
        // session.
        System.getProperty("login")?.takeIf { it.isNotEmpty() }?.let { StandInSchool.signIn(server, it) }
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity? = null
        while (intent != null) {
            // The intent itself is passed to the builder so its extras reach the activity; setup
            // runs create, start and resume before the screen is read.
            activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
                .setup().get()
            // Draining the main looper runs delayed or posted work, so a screen that starts the
            // next one from a handler is still followed.
            shadowOf(activity!!.mainLooper).idle()
            // This is null once the screen has started nothing, which ends the loop and leaves
            // activity holding the last screen reached.
            intent = shadowOf(activity).nextStartedActivity
        }
        println("Screen: ${activity!!.javaClass.simpleName}")
        texts(activity.window.decorView).forEach { println("  $it") }
        server.stop()
    }

    /**
     * Walks the tree depth first in child order. A view that is not VISIBLE drops its whole
     * subtree, and blank texts are skipped.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
