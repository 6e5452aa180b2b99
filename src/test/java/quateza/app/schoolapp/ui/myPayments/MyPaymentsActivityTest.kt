/*
 * Checks the fees screen for parent logins: the next-due card, upcoming and overdue fees, the
 * payment history, switching children through the bottom sheet, and the empty state, plus one
 * direct check of getDaysDifference. The screen is built under Robolectric, and
 * StandInSchool.awaitMain polls until its views show text. shown collects the texts a view
 * displays and returns an empty list when the view is absent, so hidden sections compare as empty.
 */
package quateza.app.schoolapp.ui.myPayments

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import quateza.app.schoolapp.R
import quateza.app.schoolapp.StandInSchool
import quateza.app.schoolapp.extensions.getDaysDifference
import quateza.app.schoolapp.ui.addChild.view.AddChildActivity
import quateza.app.schoolapp.ui.myPayments.view.MyPaymentsActivity
import quateza.app.schoolapp.ui.shownTexts
import quateza.app.schoolapp.ui.tapRow

@RunWith(RobolectricTestRunner::class)
class MyPaymentsActivityTest {
    private val server = StandInSchool.start()

    @After
    fun stop() = server.stop()

    private fun MyPaymentsActivity.shown(id: Int) = findViewById<View?>(id)?.shownTexts().orEmpty()

    @Test
    fun showsEachChildsFeesSplitByDueDateAndTheEmptyState() {
        StandInSchool.signIn(server, "parent1")
        val activity = Robolectric.buildActivity(MyPaymentsActivity::class.java).setup().get()
        // The card fills after the fees load, so every check waits for it to show text.
        StandInSchool.awaitMain { activity.shown(R.id.nextDueCard).isNotEmpty() }

        assertEquals(listOf("Next payment", "Tuition, first term", "01 Sep 2030, 09:00 AM", "15,000 EGP"), activity.shown(R.id.nextDueCard))
        assertEquals(listOf("Bus fees", "Due 15 Jan 2031 | 09:00 AM", "2,500 EGP"), activity.shown(R.id.dueRecyclerView))
        val overdue = activity.shown(R.id.overDuePaymentsRecyclerView)
        assertEquals("Books", overdue[0])
        // The overdue count depends on today's date, so only its form is checked.
        assertTrue(overdue[2].matches(Regex("\\d+ days overdue")))
        assertEquals(listOf("School trip", "20 Feb 2024 | 10:00 AM", "300 EGP", "Cash", "Declined"), activity.shown(R.id.paymentHistoryCard))

        activity.findViewById<View>(R.id.selectorLayout).performClick()
        StandInSchool.awaitMain { activity.supportFragmentManager.findFragmentByTag("StudentNamesBottomSheet")?.view != null }
        val sheet = activity.supportFragmentManager.findFragmentByTag("StudentNamesBottomSheet") as BottomSheetDialogFragment
        val children = sheet.requireView().findViewById<RecyclerView>(R.id.bottomSheetRecyclerView)
        // The row after the children opens AddChildActivity, and row 1 then switches to the second
        // child.
        children.tapRow(2)
        assertEquals(AddChildActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        children.tapRow(1)
        // Switching reloads the fees, so the wait lasts until the card shows that child's amount.
        StandInSchool.awaitMain { activity.shown(R.id.nextDueCard).contains("17,000 EGP") }
        assertEquals("Mariam Samir", activity.findViewById<android.widget.TextView>(R.id.selectorName).text.toString())
        assertEquals(emptyList<String>(), activity.shown(R.id.overDuePaymentsRecyclerView) + activity.shown(R.id.paymentHistoryCard))

        // parent2 has no fees, so the screen shows its empty view and the next-due card shows
        // nothing.
        StandInSchool.signIn(server, "parent2")
        val empty = Robolectric.buildActivity(MyPaymentsActivity::class.java).setup().get()
        StandInSchool.awaitMain { empty.findViewById<View>(R.id.emptyPaymentsView).isShown }
        assertEquals(emptyList<String>(), empty.shown(R.id.nextDueCard))
    }

    @Test
    fun daysOverdueCountCalendarDaysAcrossAClockChange() {
        val berlin = DateTimeZone.forID("Europe/Berlin") // clocks go forward on 29 Mar 2026
        // Noon to noon across the shortened day spans 47 hours, yet it must count as 2 calendar
        // days and not 1 from whole 24-hour spans.
        assertEquals(2L, DateTime(2026, 3, 28, 12, 0, berlin).getDaysDifference(DateTime(2026, 3, 30, 12, 0, berlin)))
    }
}
