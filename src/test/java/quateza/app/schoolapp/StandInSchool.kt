/*
 * Test helper that starts a SchoolServer from a JSON description and signs a user in, leaving the
 * preferences as the app's own sign-in would. Tests call start, then signIn before launching
 * screens, then awaitMain to wait until answers from OkHttp's threads reach the main looper.
 */
package quateza.app.schoolapp

import android.os.Looper
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import com.fasterxml.jackson.databind.ObjectMapper
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import quateza.app.schoolapp.network.deserializer.UserResponse
import quateza.app.schoolapp.utils.SharedPreferencesManager
import schoolserver.SchoolServer
import java.nio.file.Paths

/** Test helper: the stand-in school server, and signing in to it as the app's sign-in would. */
object StandInSchool {
    /**
     * Port 0 lets the system pick a free port; url() gives the address back.
     */
    fun start(): SchoolServer = SchoolServer.start(0, Paths.get("stubs/server/school.json"))

    /** Stores [login]'s session, the server's URL and the user it answers with; a teacher gets the first classroom. */
    fun signIn(server: SchoolServer, login: String) {
        // Robolectric makes a new Application (and data folders) for each test, but these library
        // statics keep an earlier test's: the view models' Application and FileProvider's roots.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory::class.java, "sInstance", null)
        // Emptying the cache makes FileProvider rebuild its roots from this test's Application
        // folders.
        ReflectionHelpers.getStaticField<MutableMap<*, *>>(FileProvider::class.java, "sCache").clear()
        val preferences = SharedPreferencesManager.getInstance()
        val session = server.session(login)
        // The server URL and the session headers are stored before the user is fetched, so app
        // requests made afterwards use this session.
        preferences.saveCurrentUrl(server.url())
        preferences.accessToken = session.accessToken
        preferences.uid = session.uid
        preferences.client = session.client
        // Validates the token with a plain OkHttp call rather than the app's client, then parses
        // the answer into the app's UserResponse with Jackson.
        val request = Request.Builder().url(server.url() + "/api/v1/auth/validate_token")
            .header("access-token", session.accessToken).header("uid", session.uid).header("client", session.client)
            .build()
        // A blocking call; a request that fails throws and fails the test.
        val body = OkHttpClient().newCall(request).execute().body()!!.string()
        val user = ObjectMapper().readValue(body, UserResponse::class.java).user
        // A teacher's first classroom subject is selected, or null when the teacher has none.
        if (user.isTeacher) user.classroomSubjectSelected = user.classroomSubjects?.firstOrNull()
        preferences.user = user
        // Marking the walkthrough seen, together with the stored token, makes
        // SplashScreenViewModel choose MAIN.
        preferences.setWalkThroughVisited(true)
    }

    /** Runs the main looper until [done] holds (answers arrive from OkHttp's threads). */
    fun awaitMain(done: () -> Boolean) {
        // Waits ten seconds at most.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            // check throws IllegalStateException with "timed out" once the limit passes.
            check(System.currentTimeMillis() < end) { "timed out" }
            // Runs the tasks queued on the main looper, so callbacks posted from background
            // threads are delivered.
            shadowOf(Looper.getMainLooper()).idle()
            // A short sleep gives OkHttp's threads time to work between idles.
            Thread.sleep(10)
        }
    }
}
