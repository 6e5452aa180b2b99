/*
 * Drives CustomMessagingService against the StandInSchool server. A received push becomes a
 * notification on the app's channel. A new token is sent to the server. When that send fails,
 * UpdateTokenJobService is scheduled and later resends the token kept in preferences. The service
 * is created by Robolectric per test and called directly, and the server's user records are read
 * to see which device tokens arrived.
 */
package quateza.app.schoolapp.service

import android.app.Notification
import android.app.NotificationManager
import android.app.job.JobParameters
import android.app.job.JobScheduler
import androidx.core.os.bundleOf
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import quateza.app.schoolapp.StandInSchool
import quateza.app.schoolapp.utils.SharedPreferencesManager

@RunWith(RobolectricTestRunner::class)
class CustomMessagingServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = StandInSchool.start()
    private val service = Robolectric.buildService(CustomMessagingService::class.java).create().get()

    @After
    fun stop() = server.stop()

    /**
     * Reads the login's device_tokens from the server's records; a user without that key gives an
     * empty list.
     */
    private fun tokensOf(login: String) =
        server.users().filter { it["login"].asText() == login }.findFirst().get()["device_tokens"]?.map { it.asText() }.orEmpty()

    @Test
    fun aPushShowsANotificationOnItsChannelAndANewTokenReachesTheServer() {
        StandInSchool.signIn(server, "parent1")
        // Title and body travel as data keys of the message, and the service builds the
        // notification from them.
        service.onMessageReceived(RemoteMessage(bundleOf("title" to "Homework", "body" to "Math is due tomorrow")))
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .single { it.extras.getString(Notification.EXTRA_TITLE) == "Homework" }
        assertEquals("Skoolix", notification.channelId)
        assertEquals("Math is due tomorrow", notification.extras.getString(Notification.EXTRA_TEXT))

        service.onNewToken("token-1")
        // The token is sent asynchronously, so the test drains the main looper until the server
        // lists exactly this token.
        StandInSchool.awaitMain { tokensOf("parent1") == listOf("token-1") }
    }

    @Test
    fun aFailedSendSchedulesTheJobWhichResends() {
        StandInSchool.signIn(server, "parent1")
        val preferences = SharedPreferencesManager.getInstance()
        val session = preferences.accessToken
        // An access token the server does not accept makes the token send fail.
        preferences.accessToken = "expired"
        service.onNewToken("token-2")
        val scheduler = app.getSystemService(JobScheduler::class.java)!!
        // The job is scheduled from the failure callback, so the test waits until one is pending.
        StandInSchool.awaitMain { scheduler.allPendingJobs.isNotEmpty() }
        assertEquals(UpdateTokenJobService::class.java.name, scheduler.allPendingJobs.single().service.className)

        // Restoring the real session lets the job's resend succeed.
        preferences.accessToken = session
        val job = Robolectric.buildService(UpdateTokenJobService::class.java).create().get()
        // Built with job id 1 and everything else empty; onStartJob returning true means the work
        // carries on after the call returns.
        val parameters = JobParameters(null, null, 1, null, null, null, 0, false, false, false, null, null, null)
        assertTrue(job.onStartJob(parameters))
        StandInSchool.awaitMain { tokensOf("parent1") == listOf("token-2") }
        // After a successful resend, the token stored in preferences is cleared.
        StandInSchool.awaitMain { preferences.fcmToken.isNullOrEmpty() }
    }
}
