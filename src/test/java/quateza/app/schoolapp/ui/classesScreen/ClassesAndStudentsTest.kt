/*
 * Covers ClassesActivity and StudentsActivity for a teacher. texts collects every TextView's text
 * under a view, and rows lays out the RecyclerView at a fixed size so its rows exist, then joins
 * each row into one string. The tests edit the server's JSON state directly, through
 * classroomStudents and the users record, then call reloadData(false) and wait for the list to
 * show the change. The changes are a new student count with dropped subject chips, and an empty
 * class whose empty-state view appears and then hides again.
 */
package quateza.app.schoolapp.ui.classesScreen

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.databind.node.ArrayNode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import quateza.app.schoolapp.R
import quateza.app.schoolapp.StandInSchool
import quateza.app.schoolapp.ui.classesScreen.view.ClassesActivity
import quateza.app.schoolapp.ui.home.view.MainActivity
import quateza.app.schoolapp.ui.studentScreen.view.StudentsActivity

@RunWith(RobolectricTestRunner::class)
class ClassesAndStudentsTest {
    private val server = StandInSchool.start()

    @After
    fun stop() = server.stop()

    /**
     * Walks the view tree depth-first; views that are neither TextView nor ViewGroup add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> view.children.flatMap { texts(it) }.toList()
        else -> emptyList()
    }

    /** Each row of the screen's list, its texts joined. */
    private fun rows(list: RecyclerView): List<String> {
        // Without a measure and layout pass the RecyclerView creates no child rows; an exact 1000
        // by 1000 px is large enough for every row these tests read.
        val spec = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY)
        list.measure(spec, spec)
        list.layout(0, 0, 1000, 1000)
        // Rows that produce no text are dropped from the result.
        return list.children.map { texts(it).joinToString(" ") }.filter { it.isNotEmpty() }.toList()
    }

    /**
     * The student_ids array of the classroom at this index, edited in place so the server's next
     * answer reflects it.
     */
    private fun classroomStudents(index: Int) = server.state["classrooms"][index]["student_ids"] as ArrayNode

    @Test
    fun theTeachersClassesShowWithCountsAndSubjectsAndARefreshReadsTheServer() {
        StandInSchool.signIn(server, "teacher1")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.requireViewById<View>(R.id.mainSettingsTab).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        main.requireViewById<View>(R.id.settingsMyClass).performClick()
        val activity = Robolectric.buildActivity(ClassesActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = activity.requireViewById<RecyclerView>(R.id.activityListViewRecyclerviewContainer)
        // Counts switch between singular and plural: "2 students" against "1 student".
        assertEquals(listOf("Grade 3 A 2 students Math Science", "Grade 5 B 1 student Math"), rows(list))

        // Adding student 12 to the first classroom raises its count to 3.
        classroomStudents(0).add(12)
        (server.state["users"][0]["classrooms"][0]["subject_ids"] as ArrayNode).removeAll() // its rows keep no chips
        activity.reloadData(false)
        // With its subjects emptied, the first row shows only the name and the count.
        StandInSchool.awaitMain { rows(list)[0] == "Grade 3 A 3 students" }
    }

    @Test
    fun aClassShowsItsStudentsAndAnEmptyClassSaysSo() {
        StandInSchool.signIn(server, "teacher1")
        val classes = Robolectric.buildActivity(ClassesActivity::class.java).setup().get()
        val classesList = classes.requireViewById<RecyclerView>(R.id.activityListViewRecyclerviewContainer)
        // Called only for its layout pass, so that child 0 exists to be clicked.
        rows(classesList)
        classesList.getChildAt(0).performClick()
        val opened = shadowOf(classes).nextStartedActivity
        assertEquals(StudentsActivity::class.java.name, opened.component!!.className)

        val students = Robolectric.buildActivity(StudentsActivity::class.java, opened).setup().get()
        val list = students.requireViewById<RecyclerView>(R.id.activityListViewRecyclerviewContainer)
        StandInSchool.awaitMain { rows(list).isNotEmpty() }
        assertEquals("Grade 3 A", students.requireViewById<TextView>(R.id.activityListViewToolbarTitle).text)
        assertEquals(listOf("Youssef Samir YS ID: 1", "Salma Ali SA ID: 2"), rows(list))

        classroomStudents(1).removeAll()
        // The same intent with classId 2 points at the classroom emptied just above.
        val empty = Robolectric.buildActivity(StudentsActivity::class.java, opened.putExtra("classId", "2")).setup().get()
        val emptyState = empty.requireViewById<View>(R.id.studentsNoFoundRelativeLayout)
        StandInSchool.awaitMain { emptyState.visibility == View.VISIBLE }
        classroomStudents(1).add(12)
        // Once a student is back, a reload brings rows back and the empty state goes.
        empty.reloadData(false)
        StandInSchool.awaitMain { rows(empty.requireViewById(R.id.activityListViewRecyclerviewContainer)).isNotEmpty() }
        assertEquals(View.GONE, emptyState.visibility)
    }
}
