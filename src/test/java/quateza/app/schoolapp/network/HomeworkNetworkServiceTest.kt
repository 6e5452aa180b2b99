/*
 * Checks that the latest-homework calls go to each role's own endpoint with that role's query. A
 * teacher sends a classroom id, a parent sends the selected child's student_id, and a student
 * sends neither. Every request carries is_skoolix_app=false. The server is a field, so each test
 * instance gets a fresh one, stopped after the test.
 */
package quateza.app.schoolapp.network

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import quateza.app.schoolapp.StandInSchool
import quateza.app.schoolapp.utils.SharedPreferencesManager
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class HomeworkNetworkServiceTest {
    private val server = StandInSchool.start()
    private val network = NetworkService.getInstance(RuntimeEnvironment.getApplication())

    @After
    fun stop() = server.stop()

    /**
     * Rebuilds the encoded path and decoded query of the request actually sent, so assertions see
     * the exact endpoint the service chose.
     */
    private fun Response<*>.call() = raw().request().url().let { it.encodedPath() + "?" + it.query() }

    @Test
    fun eachRoleAsksForTheLatestHomeworkAtItsOwnEndpoint() {
        StandInSchool.signIn(server, "teacher1")
        val teacher = network.getLatestHomeworkByImage().execute()
        assertEquals("/api/v1/teacher/homeworks/latest?classroom_id=1&is_skoolix_app=false", teacher.call())
        assertEquals(listOf("Plants worksheet", "Math workbook"), teacher.body()!!.homeworkList.map { it.title })

        StandInSchool.signIn(server, "parent1")
        val preferences = SharedPreferencesManager.getInstance()
        // Selects only child 12 and assigns the user back, so the change is stored; the parent
        // request then takes student_id 12 from the selected child.
        preferences.user = preferences.user!!.apply { childList!!.forEach { it.selected = it.id == 12L } }
        val parent = network.getLatestHomeworkBySubject().execute()
        assertEquals("/api/v1/parent/subject_homeworks/latest?student_id=12&is_skoolix_app=false", parent.call())
        // Due homework only, soonest first; the essay was submitted.
        assertEquals(listOf("Fractions", "My summer essay"), parent.body()!!.homeworkList.map { it.title })
        // Only the submitted essay carries a student attachment list, holding one file; the other
        // homework has none.
        assertEquals(listOf(null, 1), parent.body()!!.homeworkList.map { it.studentAttachmentList?.size })

        StandInSchool.signIn(server, "student1")
        // The student endpoint takes no classroom or student id.
        assertEquals("/api/v1/student/homeworks/latest?is_skoolix_app=false", network.getLatestHomeworkByImage().execute().call())
    }
}
