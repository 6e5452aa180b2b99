package quateza.app.schoolapp.utils

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ScreenNamesUtilsTest {
    @Test
    fun aScreenClassGivesItsGroupAndDisplayName() {
        val screens = ScreenNamesUtils.getInstance(RuntimeEnvironment.getApplication())!!.screens
        assertEquals(listOf("Account", "Report a problem"), screens["ReportProblemActivity"])
    }
}
