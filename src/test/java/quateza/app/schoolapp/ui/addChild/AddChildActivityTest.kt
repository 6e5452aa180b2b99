/*
 * Drives the add-child flow for a parent who starts with one child. The settings tab of
 * MainActivity starts AddChildActivity, and the test builds that screen from the intent
 * MainActivity recorded. It checks three things: a blank code keeps submit disabled, an unknown
 * code brings up the server's message in an alert dialog, and a known code returns to MainActivity
 * with the stored user holding both children, the first still selected.
 */
package quateza.app.schoolapp.ui.addChild

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import quateza.app.schoolapp.R
import quateza.app.schoolapp.StandInSchool
import quateza.app.schoolapp.ui.addChild.view.AddChildActivity
import quateza.app.schoolapp.ui.home.view.MainActivity
import quateza.app.schoolapp.utils.SharedPreferencesManager

@RunWith(RobolectricTestRunner::class)
class AddChildActivityTest {
    /**
     * JUnit builds a new instance for every test, so each test gets its own server from
     * StandInSchool.start(), and stop() shuts it down afterwards.
     */
    private val server = StandInSchool.start()

    @After
    fun stop() = server.stop()

    @Test
    fun aOneChildParentAddsAChildFromTheSettingsTabAndAnUnknownCodeShowsTheServersError() {
        StandInSchool.signIn(server, "parent2")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.requireViewById<View>(R.id.mainSettingsTab).performClick()
        // The tab switch posts work to the main looper; idling it lets the settings content exist
        // before settingsAddChild is looked up with requireViewById, which would throw otherwise.
        shadowOf(Looper.getMainLooper()).idle()
        main.requireViewById<View>(R.id.settingsAddChild).performClick()
        // Robolectric does not launch activities by itself, so the intent MainActivity asked to
        // start is taken from its shadow and used to build AddChildActivity.
        val activity = Robolectric.buildActivity(AddChildActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val code = activity.requireViewById<EditText>(R.id.schoolCodeEditText)
        val submit = activity.requireViewById<Button>(R.id.addChildSubmitButton)

        // Whitespace alone counts as no code, so the submit button stays disabled.
        code.setText("  ")
        assertFalse(submit.isEnabled)

        code.setText("WRONG-1")
        submit.performClick()
        // The lookup finishes asynchronously, so the test waits until a dialog exists before
        // reading its message.
        StandInSchool.awaitMain { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals("This school code is not known.", shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).message)

        code.setText("SALMA-14")
        submit.performClick()
        StandInSchool.awaitMain { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        val children = SharedPreferencesManager.getInstance().user!!.childList!!
        assertEquals(listOf("Adam Nasser", "Salma Ali"), children.map { it.studentName })
        // The child already present keeps the selection, and the newly added one arrives
        // unselected.
        assertEquals(listOf(true, false), children.map { it.selected })
    }
}
