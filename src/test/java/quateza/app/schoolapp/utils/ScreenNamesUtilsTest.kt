/*
 * Signs in, opens the main screen, then reads the app's log file to check that the screen and its
 * first tab were each logged with a group and display name.
 */
package quateza.app.schoolapp.utils

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import quateza.app.schoolapp.StandInSchool
import quateza.app.schoolapp.ui.home.view.MainActivity

@RunWith(RobolectricTestRunner::class)
class ScreenNamesUtilsTest {
    private val server = StandInSchool.start()

    @After
    fun stop() = server.stop()

    @Test
    fun aShownScreenAndTabAreLoggedWithTheirGroupAndDisplayNames() {
        StandInSchool.signIn(server, "parent1")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val log = LogFileUtils.getLogFile(RuntimeEnvironment.getApplication()).readText()
        // The trailing newline keeps a longer name such as "Home / Homework" from passing; the
        // whole log is the failure message, so a miss prints it.
        assertTrue(log, log.contains("Screen: Home / Main\n") && log.contains("Screen: Home / Home\n"))
    }
}
