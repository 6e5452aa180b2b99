/*
 * Sets up the app-wide singletons once per process, before any activity, so every screen finds
 * preferences, analytics, notification channels and the upload service ready.
 */
package quateza.app.schoolapp

import android.app.Application
import net.gotev.uploadservice.UploadServiceConfig
import quateza.app.schoolapp.service.GlobalUploadObserver
import quateza.app.schoolapp.utils.AnalyticsLogger
import quateza.app.schoolapp.utils.NotificationHelperUtils
import quateza.app.schoolapp.utils.SharedPreferencesManager

/** The app's Application: sets up what every screen reads before any screen starts. */
class SchoolApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        SharedPreferencesManager.getInstance().initialize(this)
        AnalyticsLogger.initialize(this)
        // Creates the notification channels, the upload one among them
        NotificationHelperUtils(this)
        // Names the upload channel created just above, so the order matters; the library's debug
        // flag follows BuildConfig.DEBUG.
        UploadServiceConfig.initialize(this, NotificationHelperUtils.UPLOADING_CHANNEL_ID, BuildConfig.DEBUG)
        GlobalUploadObserver.register(this)
    }
}
