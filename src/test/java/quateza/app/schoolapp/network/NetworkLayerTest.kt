/*
 * Runs the network layer against the StandInSchool server. Requests carry the is_skoolix_app flag
 * and are logged to LogFileUtils' file with auth header values masked. Each role's session reaches
 * that role's own endpoint. Failures reach the user through BaseNetworkCallback and a view model's
 * showMessage. Signing in changes the session that the shared NetworkService instance sends, so
 * one instance serves every role in turn.
 */
package quateza.app.schoolapp.network

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import quateza.app.schoolapp.R
import quateza.app.schoolapp.StandInSchool
import quateza.app.schoolapp.base.BaseNetworkCallback
import quateza.app.schoolapp.base.BaseViewModel
import quateza.app.schoolapp.network.deserializer.AlbumsResponse
import quateza.app.schoolapp.utils.LogFileUtils
import retrofit2.Call
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class NetworkLayerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = StandInSchool.start()
    private val network = NetworkService.getInstance(app)

    @After
    fun stop() = server.stop()

    @Test
    fun requestsCarryTheVariantAndAreLoggedWithAuthHeadersRedacted() {
        StandInSchool.signIn(server, "teacher1")
        val response = network.getTeacherSettingsAndClasses()!!.execute()

        assertEquals(listOf("Grade 3 A", "Grade 5 B"), response.body()!!.classrooms.map { it.name })
        // The flag is added to every request as a query parameter, here false.
        assertEquals("false", response.raw().request().url().queryParameter("is_skoolix_app"))
        val log = LogFileUtils.getLogFile(app).readText()
        assertTrue(log.contains("/api/v1/teacher/classrooms?is_skoolix_app=false"))
        // The log keeps the header name but masks its value, and the next assertion checks the
        // real token never appears.
        assertTrue(log.contains("access-token : ██"))
        assertFalse(log.contains(server.session("teacher1").accessToken))
        // "<-- 200" is the logged response line with its status code.
        assertTrue(log.contains("<-- 200"))
    }

    @Test
    fun eachRoleReachesItsOwnEndpointWithItsSession() {
        StandInSchool.signIn(server, "parent1")
        val parentCall = network.getAlbums(1, 10).execute()
        assertEquals("/api/v1/parent/albums", parentCall.raw().request().url().encodedPath())
        // The parent's request names the child through student_id, the same value
        // network.studentId holds.
        assertEquals(network.studentId, parentCall.raw().request().url().queryParameter("student_id"))
        assertEquals(listOf(1, 2), parentCall.body()!!.galleryAlbumList.map { it.id }.sorted())

        StandInSchool.signIn(server, "teacher2")
        val teacherCall = network.getAlbums(1, 10).execute()
        assertEquals("/api/v1/teacher/albums", teacherCall.raw().request().url().encodedPath())
        // teacher2 sends classroom id 2 and gets that classroom's albums, 1 and 3, while the
        // parent got 1 and 2.
        assertEquals("2", teacherCall.raw().request().url().queryParameter("classroom_id"))
        assertEquals(listOf(1, 3), teacherCall.body()!!.galleryAlbumList.map { it.id }.sorted())
    }

    /** Enqueues [call] with a view model's callback; gives the HTTP code seen (if any) and the message shown. */
    private fun <T> failureShown(call: Call<T>): Pair<Int?, String?> {
        val viewModel = BaseViewModel(app)
        var errorCode: Int? = null
        var done = false
        // The callback is given the view model, so its default error handling posts the message
        // into showMessage; each override calls super to keep that.
        call.enqueue(object : BaseNetworkCallback<T>(app, viewModel) {
            override fun onSuccessful(response: Response<T>) { done = true }
            override fun onErrorMessage(code: Int, message: String) {
                super.onErrorMessage(code, message)
                errorCode = code
                done = true
            }
            override fun onNetworkError() {
                super.onNetworkError()
                done = true
            }
        })
        // Enqueued calls finish off the test thread and report on the main looper, so the test
        // drains it until a handler sets done.
        StandInSchool.awaitMain { done }
        // errorCode stays null on a network error, since that path reports no code.
        return errorCode to viewModel.showMessage.value
    }

    @Test
    fun failuresAreShownThroughTheViewModel() {
        StandInSchool.signIn(server, "parent1")
        // A parent attempting a teacher-only delete gets 403, and the server's message is shown
        // unchanged.
        assertEquals(403 to "Only a teacher can do this.", failureShown(network.deleteAlbum(1, false)))

        server.stop()
        // With the server stopped the connection fails, so onNetworkError runs and the generic
        // network_error text is shown.
        assertEquals(null to app.getString(R.string.network_error), failureShown(network.getAlbums(1, 10)))

        // Without a view model (a background job), a failed call is an error the callback handles.
        var error: Pair<Int, String>? = null
        // Without a view model, the same failure comes to onErrorMessage instead, with code 0 and
        // the network_error text.
        network.getAlbums(1, 10).enqueue(object : BaseNetworkCallback<AlbumsResponse>(app) {
            override fun onSuccessful(response: Response<AlbumsResponse>) {}
            override fun onErrorMessage(code: Int, message: String) { error = code to message }
        })
        StandInSchool.awaitMain { error != null }
        assertEquals(0 to app.getString(R.string.network_error), error)
    }
}
