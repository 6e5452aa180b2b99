/*
 * Tests the payments history screen: paging, the completed-payment sheet with its receipt
 * download, and the status filter, including a filter picked while the next page is still loading.
 * openWithTwoPages adds 11 approved fees for student 11 so parent1's history spans two pages; the
 * first shows 10, and scrolling to the end loads the rest, 13 in all. The download manager does
 * not run, so the test writes the file at the request's destination, marks it successful and sends
 * the completion broadcast itself.
 */
package quateza.app.schoolapp.ui.paymentsHistory

import android.Manifest
import android.app.DownloadManager
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import quateza.app.schoolapp.R
import quateza.app.schoolapp.StandInSchool
import quateza.app.schoolapp.ui.idle
import quateza.app.schoolapp.ui.paymentsHistory.view.PaymentsHistoryActivity
import quateza.app.schoolapp.ui.paymentsHistory.viewModel.PaymentsHistoryViewModel
import quateza.app.schoolapp.ui.scrollToEnd
import quateza.app.schoolapp.ui.shownTexts
import quateza.app.schoolapp.ui.tapRow
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PaymentsHistoryActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = StandInSchool.start()

    @After
    fun stop() = server.stop()

    private fun PaymentsHistoryActivity.list() = findViewById<RecyclerView>(R.id.paymentsHistoryRecyclerView)

    private fun PaymentsHistoryActivity.sheet(tag: String): View {
        // Idles first, because the sheet's fragment transaction is posted to the main looper; the
        // cast throws if no fragment has that tag.
        idle()
        return (supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()
    }

    /** Signs parent1 in, with 11 older approved fees (the seeded trip and uniform come first), and opens the history's first page. */
    private fun openWithTwoPages(): PaymentsHistoryActivity {
        repeat(11) {
            // The month is it % 9 + 1 after a literal 0, so it stays a single digit from 1 to 9;
            // for example, it = 10 gives 2, and months repeat.
            server.state.withArray("fees").addObject().put("id", 100 + it).put("student_id", 11).put("title", "Canteen $it")
                .put("amount", 50).put("due", "2023-0${it % 9 + 1}-10T09:00:00Z").put("payment_method", "cash")
                .put("payment_date", "2023-0${it % 9 + 1}-05T09:00:00Z").put("admin_approval_status", "admin_approved")
        }
        StandInSchool.signIn(server, "parent1")
        val activity = Robolectric.buildActivity(PaymentsHistoryActivity::class.java).setup().get()
        // The first page holds 10 items, so the wait ends once it is in.
        StandInSchool.awaitMain { activity.list().adapter?.itemCount == 10 }
        return activity
    }

    @Test
    fun pagesFiltersAndOpensACompletedPaymentsReceipt() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = openWithTwoPages()
        activity.list().scrollToEnd()
        StandInSchool.awaitMain { activity.list().adapter?.itemCount == 13 }

        // Row 1 is the seeded uniform fee, since the seeded fees come before the added ones.
        activity.list().tapRow(1)
        val details = activity.sheet("CompletedPaymentBottomSheet")
        // The first shown text is dropped, and the rest must match in this order.
        assertEquals(listOf("800 EGP", "Uniform", "Student", "Youssef Samir", "Payment method", "Bank transfer", "Due",
            "10 Jan 2024  09:00 AM", "Date paid", "08 Jan 2024  11:30 AM", "uniform-receipt.pdf"), details.shownTexts().drop(1))
        details.findViewById<RecyclerView>(R.id.attachmentsRecyclerView).tapRow(0)
        val viewModel = ViewModelProvider(activity).get(PaymentsHistoryViewModel::class.java)
        val download = shadowOf(app.getSystemService(DownloadManager::class.java)).getRequest(viewModel.lastDownloadManagerId)
        File(shadowOf(download).destination.path!!).apply { parentFile!!.mkdirs() }.writeText("%PDF")
        shadowOf(download).status = DownloadManager.STATUS_SUCCESSFUL
        activity.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, viewModel.lastDownloadManagerId))
        idle()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "application/pdf", opened.action to opened.type)
        // The receipt's download path holds the fee's id and the file name.
        assertEquals("/uploads/fees/4/uniform-receipt.pdf", shadowOf(download).uri.path)

        activity.findViewById<View>(R.id.filterIcon).performClick()
        // The declined filter leaves only the school trip.
        activity.sheet("FilterPaymentHistoryBottomSheet").findViewById<View>(R.id.declinedContainer).performClick()
        StandInSchool.awaitMain { activity.list().adapter?.itemCount == 1 }
        assertEquals(listOf("School trip", "20 Feb 2024 | 10:00 AM", "300 EGP", "Cash", "Declined"), activity.list().shownTexts())
    }

    @Test
    fun aFilterPickedWhileTheNextPageIsOnItsWayShowsOnlyItsPayments() {
        val activity = openWithTwoPages()
        activity.findViewById<View>(R.id.filterIcon).performClick()
        val declined = activity.sheet("FilterPaymentHistoryBottomSheet").findViewById<View>(R.id.declinedContainer)
        activity.list().scrollToEnd()
        val end = System.currentTimeMillis() + 10_000
        // Polls until the main looper has work queued, which marks the next page's answer as
        // waiting, giving up after 10 seconds.
        while (shadowOf(Looper.getMainLooper()).isIdle && System.currentTimeMillis() < end) Thread.sleep(10) // the next page's answer waits on the main thread
        // The filter is picked while that page answer is still queued.
        declined.performClick()
        StandInSchool.awaitMain { activity.list().adapter is PaymentHistoryAdapter } // the skeleton has gone
        idle()
        // Only the declined payment shows; the page answer that arrived late must not add to the
        // filtered list.
        assertEquals(listOf("School trip", "20 Feb 2024 | 10:00 AM", "300 EGP", "Cash", "Declined"), activity.list().shownTexts())
    }
}
