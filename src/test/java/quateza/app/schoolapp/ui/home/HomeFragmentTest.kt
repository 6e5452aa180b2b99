package quateza.app.schoolapp.ui.home

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CalendarView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.prolificinteractive.materialcalendarview.CalendarDay
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import quateza.app.schoolapp.R
import quateza.app.schoolapp.StandInSchool
import quateza.app.schoolapp.base.BaseActivity
import quateza.app.schoolapp.network.models.Homework
import quateza.app.schoolapp.network.models.MessageInbox
import quateza.app.schoolapp.ui.homework.view.HomeworkActivity
import quateza.app.schoolapp.ui.home.view.MainActivity
import quateza.app.schoolapp.ui.home.viewModel.HomeViewModel
import quateza.app.schoolapp.ui.homeworkDetails.view.HomeworkDetailsActivity
import quateza.app.schoolapp.ui.messageThread.view.MessageThreadActivity
import quateza.app.schoolapp.utils.SharedPreferencesManager

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    private val server = StandInSchool.start()
    /**
     * Reassigned on every open, so a test that signs in several users always works on the latest
     * screen.
     */
    private lateinit var main: MainActivity

    @After
    fun stop() = server.stop()

    /** Signs [login] in and opens the main screen on its home tab, once the dashboard has loaded. */
    private fun open(login: String) {
        StandInSchool.signIn(server, login)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        awaitLoaded()
    }

    private fun awaitLoaded() {
        val viewModel = ViewModelProvider(main)[HomeViewModel::class.java]
        // The ViewModelProvider gives back the activity's existing view model, so the wait watches
        // the one the screen loads into.
        StandInSchool.awaitMain { viewModel.eventsResponse?.value != null && viewModel.isAllModulesLoaded }
    }

    private fun view(id: Int) = main.findViewById<View>(id)!!

    /** The texts shown under [view] (the home tab by default). */
    private fun texts(view: View = view(R.id.mainContainer)): List<String> = when {
        // A view that is not visible hides its whole subtree, because the recursion stops there.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps the card (or row) that shows [text]. */
    private fun tap(text: String, root: View = view(R.id.mainContainer)) {
        fun find(view: View): View? = when {
            view is TextView && view.text.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        var card = find(root)!!
        // Climbs from the text to the first ancestor that has a click listener; if none is found
        // before the root, the cast or the click fails.
        while (!card.hasOnClickListeners()) card = card.parent as View
        card.performClick()
        // Idling lets the click's work finish, so any activity it starts is queued for nextScreen.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Each call removes the intent it returns, so successive taps are read in order.
     */
    private fun nextScreen(): Intent = shadowOf(main).nextStartedActivity

    @Test
    fun dashboardShowsEachSectionFromTheServerAndHidesAnEmptyOne() {
        open("parent3") // no child yet: nothing to show, and no error
        // A parent with no child still gets the empty dashboard message, and no error toast is
        // shown.
        assertTrue("Nothing new for now" in texts())
        assertEquals(0, ShadowToast.shownToastCount())

        open("parent1")
        assertTrue(texts().containsAll(listOf("Plants worksheet", "School trip", "Reading list", "Past assessments", "Addition quiz")))
        // The events section is hidden when it has nothing to show.
        assertEquals(View.GONE, view(R.id.eventsContainer).visibility)

        open("teacher1")
        assertTrue(texts().containsAll(listOf("Latest assessments", "Addition quiz", "1 submitted")))
    }

    @Test
    fun aTabOpensItsScreenWhoseResultClearsTheTabsBadge() {
        open("parent1")
        // A badge count comes before its tab's label in the texts, so "2" then "Homework" means
        // two unread homework items.
        StandInSchool.awaitMain { texts(view(R.id.recyclerViewHomeTabs)).take(2) == listOf("2", "Homework") }
        tap("Homework", view(R.id.recyclerViewHomeTabs))
        val request = nextScreen()
        assertEquals(HomeworkActivity::class.java.name, request.component!!.className)

        val homework = Robolectric.buildActivity(HomeworkActivity::class.java, request).setup().get()
        homework.onBackPressed()
        // Leaving the homework screen clears the Homework count on the server for every
        // notification_counts entry of user id 3.
        StandInSchool.awaitMain { server.list("notification_counts").filter { it.path("user_id").asLong() == 3L }.allMatch { it.path("counts").path("Homework").asInt() == 0 } }
        // Robolectric does not deliver the result by itself, so it is passed to the main screen by
        // hand.
        shadowOf(main).receiveResult(request, shadowOf(homework).resultCode, shadowOf(homework).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        // With the badge cleared, the tab's label is the first text.
        assertEquals("Homework", texts(view(R.id.recyclerViewHomeTabs)).first())
    }

    @Test
    fun badgeCountsFromTheServerShowOnTheTabsAndTheBell() {
        open("parent1")
        StandInSchool.awaitMain { view(R.id.fragmentHomeIcTopHomeNotification).visibility == View.VISIBLE }
        // Tabs with no count show only their label, so the badges interleave the labels.
        assertEquals(listOf("2", "Homework", "1", "Files", "3", "Gallery", "Votes", "Groups", "2", "Exams", "Payments"),
            texts(view(R.id.recyclerViewHomeTabs)))

        open("teacher1")
        StandInSchool.awaitMain { texts(view(R.id.recyclerViewHomeTabs)).take(4) == listOf("1", "Homework", "2", "Files") }
        // The bell is hidden for the teacher while it is shown for the parent.
        assertEquals(View.GONE, view(R.id.fragmentHomeIcTopHomeNotification).visibility)
    }

    /** Signs [login] in, picks [to] in the sheet ([sheetTag]) that home's header ([from]) opens, and waits for home to reload. */
    private fun pickFromHeader(login: String, from: String, sheetTag: String, to: String) {
        open(login)
        assertEquals(from, (view(R.id.fragmentHomeStudentNameText) as TextView).text)
        view(R.id.fragmentHomeStudentNameHeader).performClick()
        // The sheet is committed on the main looper, so it only exists after idling.
        shadowOf(Looper.getMainLooper()).idle()
        tap(to, main.supportFragmentManager.findFragmentByTag(sheetTag)!!.requireView())
        // Picking reloads the dashboard, so the same wait as open applies before home is read
        // again.
        awaitLoaded()
        assertEquals(to, (view(R.id.fragmentHomeStudentNameText) as TextView).text)
    }

    @Test
    fun pickingAnotherChildReloadsWithThatChildsData() {
        pickFromHeader("parent1", "Youssef Samir", "StudentNamesBottomSheet", "Mariam Samir")
        assertTrue(texts().containsAll(listOf("Due homework", "Fractions", "Science fair")))
    }

    @Test
    fun aTeacherPicksAnotherClassroomFromTheHeaderAndHomeShowsItsData() {
        pickFromHeader("teacher1", "Grade 3 A", BaseActivity.CLASSROOM_SUBJECTS_BOTTOM_SHEET, "Grade 5 B")
        assertTrue(texts().containsAll(listOf("Upcoming events", "Science fair", "Parents' evening")))
    }

    @Test
    fun cardsOpenTheirTargets() {
        open("student2")
        tap("Fractions")
        val homework = nextScreen()
        assertEquals(HomeworkDetailsActivity::class.java.name, homework.component!!.className)
        // The details screen receives the whole homework as a parcelable extra, not an id.
        assertEquals("Fractions", homework.getParcelableExtra<Homework>("homework_key")!!.title)

        tap("Open link")
        assertEquals("https://museum.example/visit", nextScreen().dataString)

        tap("School trip")
        val thread = nextScreen()
        assertEquals(MessageThreadActivity::class.java.name, thread.component!!.className)
        assertEquals("School trip", thread.getParcelableExtra<MessageInbox>("base_message_key")!!.topicName)
        // The message thread is opened as an inbox thread.
        assertTrue(thread.getBooleanExtra("is_inbox_tab_key", false))

        tap("Science fair")
        // Tapping an event moves the calendar to the event's day; the calendar's date is compared
        // in milliseconds.
        assertEquals(CalendarDay.from(2030, 5, 3).date.time, main.findViewById<CalendarView>(R.id.calendarView)!!.date)
    }

    @Test
    fun theHomeViewLetsGoOfWhatItSetUpWhenItGoes() {
        open("student2")
        view(R.id.mainMessagesTab).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // After switching tabs, the home view must have removed its observer from navigateToLink.
        assertFalse(ViewModelProvider(main)[HomeViewModel::class.java].navigateToLink.hasObservers())

        // With an empty token, a fresh main screen goes through create and destroy on the
        // signed-out layout.
        SharedPreferencesManager.getInstance().accessToken = "" // signed out: home shows its bare layout
        Robolectric.buildActivity(MainActivity::class.java).setup().destroy()
    }
}
