/*
 * Checks which activity the splash screen starts for each state of the walk-through flag and the
 * saved access token. It sets both preferences, builds the splash screen through setup, and reads
 * the intent it started.
 */
package quateza.app.schoolapp.ui.splashScreen

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import quateza.app.schoolapp.ui.home.view.MainActivity
import quateza.app.schoolapp.ui.phoneNumber.view.PhoneNumberActivity
import quateza.app.schoolapp.ui.splashScreen.view.SplashScreenActivity
import quateza.app.schoolapp.ui.walkThrough.view.WalkThroughActivity
import quateza.app.schoolapp.utils.SharedPreferencesManager

@RunWith(RobolectricTestRunner::class)
class SplashScreenActivityTest {

    /**
     * Both preferences are set on every call, so one call's values never carry into the next; the
     * result is null when the splash screen starts nothing.
     */
    private fun nextScreen(visited: Boolean, accessToken: String?): String? {
        SharedPreferencesManager.getInstance().setWalkThroughVisited(visited)
        SharedPreferencesManager.getInstance().accessToken = accessToken
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        return shadowOf(splash).nextStartedActivity?.component?.className
    }

    @Test
    fun eachSessionStateLandsOnItsScreen() {
        assertEquals(WalkThroughActivity::class.java.name, nextScreen(false, null))
        assertEquals(PhoneNumberActivity::class.java.name, nextScreen(true, null))
        assertEquals(MainActivity::class.java.name, nextScreen(true, "token"))
    }
}
