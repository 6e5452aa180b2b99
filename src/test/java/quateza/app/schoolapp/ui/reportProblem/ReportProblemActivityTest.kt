/*
 * Runs the report-a-problem flow end to end under Robolectric and checks what lands in storage.
 * The test signs in, writes a log line, creates an attachment, and sets up the network and
 * permissions. It then clicks from the main screen's settings tab to the report screen, fills in
 * text and a picked file, and sends. Once the success dialog shows, it opens the one zip in the
 * storage folder and checks each entry.
 */
package quateza.app.schoolapp.ui.reportProblem

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import quateza.app.schoolapp.R
import quateza.app.schoolapp.StandInSchool
import quateza.app.schoolapp.ui.home.view.MainActivity
import quateza.app.schoolapp.ui.reportProblem.view.ReportProblemActivity
import quateza.app.schoolapp.utils.LogFileUtils
import java.io.File
import java.util.zip.ZipFile

@RunWith(RobolectricTestRunner::class)
class ReportProblemActivityTest {
    /**
     * A fresh folder is made for each test and removed afterwards, so the logs folder below holds
     * just this run's zip and single() finds exactly one file.
     */
    @get:Rule
    val storage = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()
    private val server = StandInSchool.start()

    @After
    fun stop() = server.stop()

    @Test
    fun theTextAnAttachmentAndTheLogAreStoredAsOneZip() {
        // FirebaseStorage.getInstance reads this property on every call, so setting it before the
        // send makes the upload land inside the temporary folder.
        System.setProperty("firebase.storage.dir", storage.root.path)
        StandInSchool.signIn(server, "parent1")
        LogFileUtils.writeToLogFile(app, "a logged request\n")
        val attachment = File(app.filesDir, "screenshot.txt").apply { writeText("what I saw") }
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val internet = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.requireViewById<View>(R.id.mainSettingsTab).performClick()
        // Runs the work that the tab click posted to the main looper, so the settings view exists
        // before requireViewById looks it up; without this the lookup would throw.
        shadowOf(Looper.getMainLooper()).idle()
        main.requireViewById<View>(R.id.settingsReportProblem).performClick()
        // Robolectric records started activities rather than launching them, so the report screen
        // is built from the very intent the main screen asked to start, extras included.
        val activity = Robolectric.buildActivity(ReportProblemActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        activity.requireViewById<EditText>(R.id.problemEditText).setText("The gallery is empty")
        activity.requireViewById<View>(R.id.uploadFileContainer).performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(attachment)))
        activity.requireViewById<View>(R.id.sendButton).performClick()

        val sent = app.getString(R.string.successfully_sent)
        // The send finishes off the main thread, so this waits until the latest dialog carries the
        // success title; before any dialog exists the lookup yields null, which never equals the
        // text.
        StandInSchool.awaitMain { (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog?)?.let { shadowOf(it).title } == sent }
        val zip = ZipFile(File(storage.root, "goodShepherd Android logs").listFiles()!!.single())
        val entries = zip.entries().toList().associate { it.name to zip.getInputStream(it).reader().readText() }
        assertEquals("what I saw", entries["screenshot.txt"])
        val problem = entries["Problem.txt"]!!.lines()
        assertEquals(listOf("Problem: The gallery is empty", "Version: 35"), problem.take(2))
        // The device and model lines are checked by prefix alone, leaving their values free.
        assertTrue(problem[2].startsWith("Device: ") && problem[3].startsWith("Model: "))
        assertTrue(entries.getValue(LogFileUtils.getLogFile(app).name).contains("a logged request"))
    }
}
