/*
 * Drives the message compose screen end to end under Robolectric against the server from
 * StandInSchool.start(), and checks both what a send stores and how it shows on other screens.
 * Each test signs a login in and builds a screen. It uses StandInSchool.awaitMain to wait until
 * rows or lists are filled, then taps through recipients, message options, text fields and
 * attachments, and confirms the send dialog. Results are read from the server's stored messages
 * inside stored(server), and from the sent list, inbox and thread screens. The @Before step gives
 * the active network internet capability before any screen is built, and the server is stopped
 * after each test.
 */
package quateza.app.schoolapp.ui.messages

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.DownloadManager
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.databind.node.ArrayNode
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import quateza.app.schoolapp.R
import quateza.app.schoolapp.StandInSchool
import quateza.app.schoolapp.network.NetworkService
import quateza.app.schoolapp.network.models.MessageBody
import quateza.app.schoolapp.ui.filesScreen.FilesScreen
import quateza.app.schoolapp.ui.filesScreen.FilesScreen.stored
import quateza.app.schoolapp.ui.filesScreen.FilesScreen.text
import quateza.app.schoolapp.ui.filesScreen.FilesScreen.tap
import quateza.app.schoolapp.ui.filesScreen.FilesScreen.type
import quateza.app.schoolapp.ui.home.view.MainActivity
import quateza.app.schoolapp.ui.messageThread.view.MessageThreadActivity
import quateza.app.schoolapp.ui.messageThread.viewModel.MessageThreadViewModel
import quateza.app.schoolapp.ui.messages.view.ComposeNewMessageActivity
import quateza.app.schoolapp.ui.row
import quateza.app.schoolapp.ui.shownTexts

@RunWith(RobolectricTestRunner::class)
class ComposeNewMessageActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new instance for each test method, so each test gets its own server, which
     * stop() shuts down.
     */
    private val server = StandInSchool.start()
    /**
     * Counted when the instance is built, before any test acts, so a refused send can be checked
     * to have stored nothing.
     */
    private val seeded = stored(server) { server.list("messages").count() }

    @Before
    fun resetLibraryStatics() {
        // Sending asks for a network with internet, which Robolectric's has not.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        // The capability is set on whichever network connectivity reports as active, so a check of
        // the active network's capabilities finds internet.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    @After
    fun stop() = server.stop()

    /**
     * Signing in comes first so the activity's first load uses that login's session; the screen is
     * returned only once the recipient list has at least one row.
     */
    private fun compose(login: String): ComposeNewMessageActivity {
        StandInSchool.signIn(server, login)
        return Robolectric.buildActivity(ComposeNewMessageActivity::class.java).setup().get().also { awaitRows(it, R.id.recipientsContainer) }
    }

    /**
     * The !! makes a missing container throw at once instead of yielding null.
     */
    private fun Activity.rows(container: Int) = findViewById<LinearLayout>(container)!!

    private fun awaitRows(activity: Activity, container: Int): LinearLayout {
        // A container not yet in the layout counts as zero rows, so the wait keeps polling instead
        // of failing.
        StandInSchool.awaitMain { (activity.findViewById<LinearLayout>(container)?.childCount ?: 0) > 0 }
        return activity.rows(container)
    }

    private fun View.textOf(id: Int) = findViewById<TextView>(id)!!.text.toString()
    private fun View.visibilityOf(id: Int) = findViewById<View>(id)!!.visibility
    /**
     * Reads the checkbox label of every row in order, which is what the recipient-list assertions
     * compare.
     */
    private fun LinearLayout.names() = (0 until childCount).map { getChildAt(it).textOf(R.id.studentNameCheckBox) }

    /** Taps [id] and the dialog's positive button, and waits until the screen closes. */
    private fun ComposeNewMessageActivity.sendAndConfirm(id: Int) {
        tap(id)
        // Runs the work posted to the main looper, so the confirmation dialog exists before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Sending finishes asynchronously, so the helper returns only once the activity has begun
        // to finish.
        StandInSchool.awaitMain { isFinishing }
    }

    /**
     * Moves past recipients and picks a message option by its index; as the tests use it, 0 leads
     * to the templates list and 1 to the free-text fields.
     */
    private fun ComposeNewMessageActivity.next(option: Int) {
        tap(R.id.nextButton)
        shadowOf(Looper.getMainLooper()).idle()
        awaitRows(this, R.id.messageOptionsContainer).getChildAt(option).performClick()
        // Idles again so the chosen option's views are in place before anything is typed or
        // tapped.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The main screen on its messages tab, as the tab bar opens it. */
    private fun messagesTab() = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra(MainActivity.TAB_KEY, MainActivity.MESSAGES_TAB)).setup().get()

    /** The first row of the list [id] once the list has rows. */
    private fun Activity.firstRow(id: Int): View {
        // The list fills after a network load, so this waits on the adapter's item count and not
        // on the view.
        StandInSchool.awaitMain { (findViewById<RecyclerView>(id)?.adapter?.itemCount ?: 0) > 0 }
        return findViewById<RecyclerView>(id)!!.row(0)
    }

    private fun Activity.attach(file: File) {
        tap(R.id.addAttachmentButton)
        // Tapping starts a picker activity, which Robolectric does not run; its result is
        // delivered by hand as RESULT_OK with the file's URI, as a picker would return it.
        shadowOf(this).receiveResult(shadowOf(this).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    @Test
    fun teachersMessageShowsInTheirSentListWithoutReplyAndItsFileOpensFromTheRecipientsThread() {
        // Signed in before the main screen is built, so its messages tab loads the teacher's data.
        StandInSchool.signIn(server, "teacher1")
        val main = messagesTab()
        main.tap(R.id.composeNewMessageButton)
        val compose = FilesScreen.next<ComposeNewMessageActivity>(main)
        awaitRows(compose, R.id.recipientsContainer)
        // Ticking send-to-students adds the student who has no parent, so the list grows from two
        // rows to three.
        compose.tap(R.id.sendToStudentsCheckBox)
        StandInSchool.awaitMain { compose.rows(R.id.recipientsContainer).childCount == 3 }
        // Row 0 is the "All" row, so row 1 picks a single student.
        compose.rows(R.id.recipientsContainer).getChildAt(1).performClick()
        compose.next(1)
        compose.type(R.id.topicEditText, "Reading")
        compose.type(R.id.messageEditText, "Read chapter 2.")
        compose.type(R.id.linkEditText, "https://books.example/2")
        // The file is written first, so the URI handed to the screen points at real content to
        // upload.
        compose.attach(File(app.filesDir, "notes.pdf").apply { writeText("my notes") })
        assertEquals("notes.pdf", awaitRows(compose, R.id.attachmentsContainer).getChildAt(0).textOf(R.id.listItemFileName))
        compose.sendAndConfirm(R.id.sendMessageButton)

        main.tap(R.id.messagesSentTab)
        val sent = main.firstRow(R.id.messagesSentRecyclerView).shownTexts()
        // Recipients, topic, text, date, then the link and the file.
        assertEquals(listOf("Laila Samir, Youssef Samir", "Reading", "Read chapter 2."), sent.take(3))
        assertEquals(listOf("https://books.example/2", "notes.pdf"), sent.takeLast(2))
        stored(server) {
            // The stored attachments keep the send order, link first, so index 1 is the uploaded
            // file; its url is the key for its bytes under uploads.
            val attachment = server.list("messages").toList().last().path("attachments")[1]
            assertEquals("my notes", String(server.state.path("uploads").path(attachment.path("url").asText()).binaryValue()))
        }
        // The sender's own thread shows the link and the file, and no Reply.
        main.firstRow(R.id.messagesSentRecyclerView).performClick()
        val own = FilesScreen.next<MessageThreadActivity>(main)
        assertEquals(listOf("https://books.example/2", "notes.pdf"), awaitRows(own, R.id.messageAttachmentsContainer).shownTexts())
        // The sender cannot reply to their own message, so the Reply button is gone and not just
        // disabled.
        assertEquals(View.GONE, own.window.decorView.visibilityOf(R.id.replyButton))

        // Switching the login means the main screen must be built again so that it loads the
        // parent's inbox.
        StandInSchool.signIn(server, "parent1")
        val inbox = messagesTab()
        val received = inbox.firstRow(R.id.messagesInboxRecyclerView)
        // In the inbox the first text is the sender, where the sent list showed the recipients.
        assertEquals(listOf("Nadia Haddad", "Reading", "Read chapter 2."), received.shownTexts().take(3))
        received.performClick()
        val thread = FilesScreen.next<MessageThreadActivity>(inbox)
        // Storage permissions are granted before the tap that starts the download.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        awaitRows(thread, R.id.messageAttachmentsContainer).getChildAt(1).performClick()
        // The system's download manager does not run here: do its part with the request the app made.
        val viewModel = ViewModelProvider(thread)[MessageThreadViewModel::class.java]
        // The request is looked up by the id the view model recorded when it queued the download.
        val request = shadowOf(shadowOf(viewModel.downloadManager).getRequest(viewModel.lastDownloadManagerId))
        // Fetches the file from the request's URI and writes it to the request's destination,
        // creating the folders first.
        File(request.destination.path!!).apply { parentFile!!.mkdirs() }.writeBytes(OkHttpClient().newCall(Request.Builder().url(request.uri.toString()).build()).execute().body()!!.bytes())
        request.status = DownloadManager.STATUS_SUCCESSFUL
        // The completion broadcast carries the same id, so the thread screen can match it to its
        // own request and open the file.
        thread.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, viewModel.lastDownloadManagerId))
        shadowOf(Looper.getMainLooper()).idle()
        val opened = shadowOf(thread).nextStartedActivity
        // The open intent's type follows the file's .pdf name, and its content is read back
        // through the content resolver to prove the real bytes arrived.
        assertEquals("application/pdf", opened.type)
        assertEquals("my notes", app.contentResolver.openInputStream(opened.data)!!.reader().readText())
    }

    @Test
    fun aTemplateSentAfterVisitingFreeTextGoesAsTheTemplateToAllStudentsParents() {
        // Salma (14) gets a parent too, so both students of classroom 1 have one.
        stored(server) { (server.find("users", 4).get("children") as ArrayNode).add(14) }
        // The extra child set in stored(server) is in place before the screen loads its
        // recipients.
        val compose = compose("teacher1")
        val recipients = compose.rows(R.id.recipientsContainer)
        // Tapping the "All" row checks every row, as the next assertion shows for all three.
        recipients.getChildAt(0).performClick()
        assertEquals(listOf(true, true, true), (0..2).map { recipients.getChildAt(it).findViewById<android.widget.CheckBox>(R.id.studentNameCheckBox)!!.isChecked })
        compose.next(1)
        // Back from the free-text fields returns to the options list, so the later send shows that
        // visiting free text leaves no trace.
        compose.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        awaitRows(compose, R.id.messageOptionsContainer).getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        awaitRows(compose, R.id.templatesContainer).getChildAt(0).performClick()
        compose.sendAndConfirm(R.id.sendTemplateButton)

        stored(server) {
            val sent = server.list("messages").toList().last()
            // Every student selected goes as "all".
            assertEquals("[\"-1\"]", sent.path("audience_ids").toString())
            // The recipients are one entry per parent, ordered by user id; user 4, given a child
            // above, now receives it alongside user 3.
            assertEquals(listOf(3L, 4L), sent.path("recipients").map { it.path("user_id").asLong() })
            // The stored text is the first template's, not anything from the free-text step.
            assertEquals("Your child did excellent work today.", sent.path("message").asText())
        }
    }

    @Test
    fun aRecipientRepliesWithAFileFromTheInboxAndTheReplyJoinsTheThread() {
        StandInSchool.signIn(server, "teacher1")
        // A free-text message that the receiver may reply to, sent to audience id 11 straight
        // through NetworkService rather than through the screen.
        val body = MessageBody().apply { isFreeText = true; topic = "Meeting"; textMessage = "Can we meet?"; sendToParent = true; receiverCanReply = true }
        NetworkService.getInstance(app).sendMessageInbox(body, listOf("11")).execute()
        StandInSchool.signIn(server, "parent1")
        val main = messagesTab()
        main.firstRow(R.id.messagesInboxRecyclerView).performClick()
        // Kept as a controller rather than a bare activity, so the thread can be paused and
        // resumed later.
        val thread = Robolectric.buildActivity(MessageThreadActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        assertEquals("Meeting", thread.get().text(R.id.messageTopic))
        // Whether the reply button shows is settled after the thread loads, so the test waits for
        // it.
        StandInSchool.awaitMain { thread.get().window.decorView.visibilityOf(R.id.replyButton) == View.VISIBLE }

        thread.get().tap(R.id.replyButton)
        val reply = FilesScreen.next<ComposeNewMessageActivity>(thread.get())
        shadowOf(Looper.getMainLooper()).idle()
        // A reply takes the thread's topic, so the topic field is hidden.
        assertEquals(View.GONE, reply.window.decorView.visibilityOf(R.id.topicEditText))
        reply.type(R.id.messageEditText, "Yes, on Monday.")
        reply.attach(File(app.filesDir, "agenda.txt").apply { writeText("1. homework") })
        reply.sendAndConfirm(R.id.sendMessageButton)

        stored(server) {
            // The answer is stored in the original message's replies and not as a new message.
            val answer = server.list("messages").toList().last().path("replies")[0]
            assertEquals("Yes, on Monday.", answer.path("message").asText())
            assertEquals("1. homework", String(server.state.path("uploads").path(answer.path("attachments")[0].path("url").asText()).binaryValue()))
        }
        // Pausing and resuming the thread is expected to reload it, so the new reply is listed.
        thread.pause().resume()
        val replies = awaitRows(thread.get(), R.id.repliesContainer)
        // Sender, text and attachment name are read from the first reply row.
        assertEquals(listOf("Laila Samir", "Yes, on Monday.", "agenda.txt"), listOf(R.id.threadSenderTextView, R.id.threadMessageTextView, R.id.attachmentName).map { replies.getChildAt(0).textOf(it) })
    }

    @Test
    fun anInvalidLinkStopsTheSendWithItsWarning() {
        // A parent's compose screen lists only teachers and the school, with no "All" row.
        val compose = compose("parent1")
        // The child's teacher, and the school's administration.
        assertEquals(listOf("Nadia Haddad", "Example School"), compose.rows(R.id.recipientsContainer).names())
        compose.rows(R.id.recipientsContainer).getChildAt(0).performClick()
        // A parent has no message-options step, so the text fields follow the tap directly.
        compose.tap(R.id.nextButton)
        shadowOf(Looper.getMainLooper()).idle()
        compose.type(R.id.messageEditText, "About the trip")
        compose.type(R.id.linkEditText, "not a link")
        compose.tap(R.id.sendMessageButton)
        shadowOf(Looper.getMainLooper()).idle()

        val warning = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.invalid_link), shadowOf(warning).message.toString())
        // The warning leaves the screen open instead of finishing it.
        assertFalse(compose.isFinishing)
        // The server still holds exactly the messages it had before the test.
        assertEquals(seeded, stored(server) { server.list("messages").count() })
    }

    @Test
    fun theRecipientListFollowsTheSendToFlagsAndTheTemplatesSuitThem() {
        val compose = compose("teacher1")
        val recipients = compose.rows(R.id.recipientsContainer)
        // To parents only: Salma has none.
        assertEquals(listOf("All", "Youssef Samir"), recipients.names())
        // A row's position line names the student's parent.
        assertEquals("Laila Samir", recipients.getChildAt(1).textOf(R.id.studentPositionTextView))

        compose.tap(R.id.sendToStudentsCheckBox)
        // The new row arrives asynchronously, so the test waits for a count of 3.
        StandInSchool.awaitMain { recipients.childCount == 3 }
        assertEquals(listOf("All", "Youssef Samir", "Salma Ali"), recipients.names())

        // Row 2 is the student with no parent; the options and templates offered depend on this
        // selection.
        recipients.getChildAt(2).performClick()
        compose.next(0)
        val templates = awaitRows(compose, R.id.templatesContainer)
        // Only one template suits this selection.
        assertEquals(listOf("Please remember tomorrow's homework."), (0 until templates.childCount).map { (templates.getChildAt(it) as TextView).text.toString() })
        // With no template picked yet, the send button stays disabled.
        assertEquals(false, compose.findViewById<View>(R.id.sendTemplateButton)!!.isEnabled)
    }
}
