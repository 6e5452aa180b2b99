/*
 * Chooses the screen that follows the splash from stored preferences and publishes it on
 * navigateTo for an observer once startSplash runs.
 */
package quateza.app.schoolapp.ui.splashScreen.view_model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import quateza.app.schoolapp.utils.SharedPreferencesManager

/** Picks the screen that follows the splash from what is stored on the device. */
class SplashScreenViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Only this class writes it; callers see it read-only as navigateTo.
     */
    private val target = MutableLiveData<TargetActivity>()
    val navigateTo: LiveData<TargetActivity> = target

    /**
     * Sets the value synchronously, so this must run on the main thread.
     */
    fun startSplash() {
        val preferences = SharedPreferencesManager.getInstance()
        // The order matters: an unseen walkthrough wins even when a token is stored, and a null or
        // empty token leads to phone-number sign-in.
        target.value = when {
            !preferences.isWalkThroughVisited() -> TargetActivity.WALK_THROUGH
            preferences.accessToken.isNullOrEmpty() -> TargetActivity.PHONE_NUMBER
            else -> TargetActivity.MAIN
        }
    }
}
