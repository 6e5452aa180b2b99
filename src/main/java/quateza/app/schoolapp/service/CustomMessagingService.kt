/*
 * Receives Firebase pushes and new registration tokens. Each incoming message becomes a local
 * notification that opens the main screen on its home tab. Each new token either goes straight to
 * the server through NetworkService or, when no session is stored, waits in the preferences.
 */
package quateza.app.schoolapp.service

import android.content.Intent
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import quateza.app.schoolapp.getMainIntent
import quateza.app.schoolapp.network.NetworkService
import quateza.app.schoolapp.ui.home.view.MainActivity
import quateza.app.schoolapp.utils.NotificationHelperUtils
import quateza.app.schoolapp.utils.SharedPreferencesManager

/** Firebase Cloud Messaging: shows the school's pushes and registers the device's token. */
class CustomMessagingService : FirebaseMessagingService() {

    /** The title and body come from the notification, else from the data ("title", "body"); "badge" is the unread count. */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        // The notification's own fields win over the data's. A badge that is missing or not a
        // number counts as 1, so "badge" = "x" gives 1.
        NotificationHelperUtils(this).buildNotificationWithIntent(
            remoteMessage.notification?.title ?: data["title"],
            remoteMessage.notification?.body ?: data["body"],
            arrayOf(getMainIntent(Intent(), this, MainActivity.HOME_TAB)),
            data["badge"]?.toIntOrNull() ?: 1
        )
    }

    /** Sent to the server when signed in; otherwise kept for UpdateTokenJobService. */
    override fun onNewToken(token: String) {
        val preferences = SharedPreferencesManager.getInstance()
        // With no access token there is no session, so the token is stored as fcmToken instead of
        // sent. The send call may return null, and then nothing is enqueued.
        if (preferences.accessToken.isNullOrEmpty()) {
            preferences.fcmToken = token
            return
        }
        NetworkService.getInstance(this).sendToken(token, null, this, 1)?.enqueue(NewTokenCallback(this, token, this))
    }
}
