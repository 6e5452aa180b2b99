/*
 * Tests CompletePaymentActivity as reached from the next-due card of MyPaymentsActivity for
 * parent1. openNextDuePayment stores the overview and the intent it started in lateinit fields, so
 * they are set only after it runs. Results are carried back by hand with receiveResult: from the
 * picker to the payment screen, and from the payment screen to the overview. One test pays by bank
 * with uploaded receipts, checks the fee record and its uploads, then resends a declined payment.
 * The other goes through the online page in WebViewActivity and checks the done sheet and the
 * payment history.
 */
package quateza.app.schoolapp.ui.completePayment

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import quateza.app.schoolapp.R
import quateza.app.schoolapp.StandInSchool
import quateza.app.schoolapp.network.NetworkService
import quateza.app.schoolapp.network.models.Payment
import quateza.app.schoolapp.ui.completePayment.view.CompletePaymentActivity
import quateza.app.schoolapp.ui.myPayments.view.MyPaymentsActivity
import quateza.app.schoolapp.ui.idle
import quateza.app.schoolapp.ui.internetCapability
import quateza.app.schoolapp.ui.shownTexts
import android.webkit.WebView
import okhttp3.OkHttpClient
import okhttp3.Request
import quateza.app.schoolapp.ui.webView.WebViewActivity
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CompletePaymentActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = StandInSchool.start()

    @After
    fun stop() = server.stop()

    /** Answers the screen's file picker with new files of these names. */
    private fun pick(activity: Activity, vararg names: String) {
        // Each name becomes a real file in filesDir holding "receipt <name>", so stored uploads
        // can be compared byte for byte.
        val uris = names.map { Uri.fromFile(File(app.filesDir, it).apply { writeText("receipt $it") }) }
        val data = Intent().apply {
            // Several picks travel as one ClipData: the first URI creates it and the rest are
            // added as items; at least one name is needed because uris[0] is read.
            clipData = ClipData.newRawUri(null, uris[0]).apply { uris.drop(1).forEach { addItem(ClipData.Item(it)) } }
        }
        // Answers the picker the screen started for a result with RESULT_OK and the clip data.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, data)
        idle()
    }

    /** Sends the receipts and waits until the screen closes with its result. */
    private fun submit(activity: CompletePaymentActivity): Intent {
        activity.findViewById<View>(R.id.completePayment).performClick()
        // The screen finishing marks the end of the send; its result code must then be RESULT_OK.
        StandInSchool.awaitMain { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        return shadowOf(activity).resultIntent
    }

    /**
     * The fee with this id from the server's fees array; first throws if no fee matches.
     */
    private fun fee(id: Long) = server.state.withArray("fees").first { it.path("id").asLong() == id }

    /**
     * Set only by openNextDuePayment, so any test reading these fields must call it first.
     */
    private lateinit var payments: MyPaymentsActivity
    private lateinit var opened: Intent

    /** Parent1's overview, and the payment screen its next due payment opens. */
    private fun openNextDuePayment(): CompletePaymentActivity {
        internetCapability()
        StandInSchool.signIn(server, "parent1")
        payments = Robolectric.buildActivity(MyPaymentsActivity::class.java).setup().get()
        // The nullable lookup lets the wait keep polling until the card exists and is shown.
        StandInSchool.awaitMain { payments.findViewById<View?>(R.id.nextDueCard)?.isShown == true }
        payments.findViewById<View>(R.id.nextDueCard).performClick()
        opened = shadowOf(payments).nextStartedActivityForResult.intent
        return Robolectric.buildActivity(CompletePaymentActivity::class.java, opened).setup().get()
    }

    @Test
    fun bankReceiptsAreSentAndADeclinedPaymentCanBeSentAgain() {
        // Storage permissions are granted before the screen opens, for the receipt picking in this
        // test.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = openNextDuePayment()

        activity.findViewById<View>(R.id.paymentMethodTextView).performClick()
        idle()
        // The method sheet is found by its fragment tag, and bank is chosen inside it.
        activity.supportFragmentManager.findFragmentByTag("exampleBottomSheet")!!.requireView().findViewById<View>(R.id.bankContainer).performClick()
        activity.findViewById<View>(R.id.uploadReceiptLayout).performClick()
        pick(activity, "bank-slip.png", "transfer.pdf")
        assertEquals(listOf("bank-slip.png", "transfer.pdf"), activity.findViewById<View>(R.id.receiptsRecyclerView).shownTexts())
        val result = submit(activity)

        assertEquals("admin_pending", fee(1).path("admin_approval_status").asText())
        assertEquals("bank", fee(1).path("payment_method").asText())
        assertEquals(listOf("bank-slip.png", "transfer.pdf"), fee(1).path("receipts").map { it.path("name").asText() })
        // Uploads are keyed by path, and the stored bytes must equal the text pick wrote for
        // transfer.pdf.
        assertEquals("receipt transfer.pdf", String(server.state.path("uploads").get("/uploads/fees/1/transfer.pdf").binaryValue()))
        // Handing the result to the overview is what brings up PaymentDoneBottomSheet.
        shadowOf(payments).receiveResult(opened, Activity.RESULT_OK, result)
        idle()
        assertNotNull(payments.supportFragmentManager.findFragmentByTag("PaymentDoneBottomSheet"))

        // Fetched through the app's NetworkService, so the Payment carries its decline details,
        // and then passed in as the payment extra.
        val declined: Payment = NetworkService.getInstance(app).getPayment(5).execute().body()!!.payment
        val again = Robolectric.buildActivity(CompletePaymentActivity::class.java, Intent().putExtra("payment", declined)).setup().get()
        assertEquals(listOf("Your payment was declined", "The receipt is unreadable."), again.findViewById<View>(R.id.warningCard).shownTexts())
        // A declined payment keeps submit disabled until a new receipt is picked.
        assertEquals(false, again.findViewById<View>(R.id.completePayment).isEnabled)
        again.findViewById<View>(R.id.uploadReceiptLayout).performClick()
        pick(again, "clear-receipt.jpg")
        submit(again)
        assertEquals("admin_pending", fee(5).path("admin_approval_status").asText())
        // The earlier receipt stays, and the new one is added after it.
        assertEquals(listOf("trip-receipt.jpg", "clear-receipt.jpg"), fee(5).path("receipts").map { it.path("name").asText() })
    }

    @Test
    fun anOnlinePaymentCompletedOnItsPageShowsTheOnlineDoneSheet() {
        val activity = openNextDuePayment()
        // Without any method chosen here, the screen shows Online.
        assertEquals("Online", (activity.findViewById<View>(R.id.paymentMethodTextView) as android.widget.TextView).text)
        activity.findViewById<View>(R.id.completePayment).performClick()
        val page = shadowOf(activity).nextStartedActivityForResult.intent
        // The page to open is the server's /pay/1 for fee 1.
        assertEquals(server.url() + "/pay/1", page.getStringExtra("url"))

        val web = Robolectric.buildActivity(WebViewActivity::class.java, page).setup().get()
        val webView = web.findViewById<WebView>(R.id.webView)
        // onPageFinished is invoked by hand with the last loaded URL.
        shadowOf(webView).webViewClient.onPageFinished(webView, shadowOf(webView).lastLoadedUrl)
        // A direct request to /pay/1/complete completes the payment on the server; the response is
        // closed unread.
        OkHttpClient().newCall(Request.Builder().url(server.url() + "/pay/1/complete").build()).execute().close()
        web.onBackPressed()
        // WebViewActivity's result code is passed back to the payment screen with no data.
        shadowOf(activity).receiveResult(page, shadowOf(web).resultCode, null)
        StandInSchool.awaitMain { activity.isFinishing }

        shadowOf(payments).receiveResult(opened, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        idle()
        assertNotNull(payments.supportFragmentManager.findFragmentByTag("OnlinePaymentDoneBottomSheet"))
        StandInSchool.awaitMain { payments.findViewById<View>(R.id.paymentHistoryCard).shownTexts().contains("Online") }
        // Texts 0, 3 and 4 of the history card are checked as the title, the method and the
        // status.
        assertEquals(listOf("Tuition, first term", "Online", "Approved"),
            payments.findViewById<View>(R.id.paymentHistoryCard).shownTexts().let { listOf(it[0], it[3], it[4]) })
    }
}
