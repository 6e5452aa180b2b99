package quateza.app.schoolapp

import android.app.Application
import quateza.app.schoolapp.utils.SharedPreferencesManager

/** The app's Application: sets up what every screen reads before any screen starts. */
class SchoolApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        SharedPreferencesManager.getInstance().initialize(this)
    }
}
