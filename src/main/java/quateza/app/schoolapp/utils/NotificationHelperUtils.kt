/*
 * Builds and posts the app's notifications on two channels: a high-importance one for tappable
 * messages with a group summary and a launcher badge count, and a low-importance one for file
 * upload progress. The constructor initializes SharedPreferencesManager and, on Android O and
 * later, registers both channels before any builder uses their IDs. The NotificationManager is
 * fetched lazily by the manager getter and cached in notificationManager.
 * dismissNotificationGroupIfEmpty and displayNotificationGroup read that cached field directly.
 * buildNotificationWithIntent hands off to displayNotification, which sets the badge, posts the
 * notification and, on Android N and later, reposts the summary.
 */
package quateza.app.schoolapp.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import me.leolin.shortcutbadger.ShortcutBadger
import quateza.app.schoolapp.R

class NotificationHelperUtils(base: Context?) : ContextWrapper(base) {

    /**
     * Set only by the manager getter; on O and later that happens during init through
     * createNotificationChannel, on older versions not until the first post.
     */
    private var notificationManager: NotificationManager? = null

    init {
        // The nullable base is force-unwrapped, so passing null throws NullPointerException here.
        SharedPreferencesManager.getInstance().initialize(base!!)
        // Channels exist only from API 26; on older versions NotificationCompat ignores the
        // channel IDs given to the builders.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(
                MODULE_CHANNEL_ID, "example-school"
            )
            // Overrides the defaults (badge on, IMPORTANCE_HIGH) so upload progress shows no badge
            // and stays quiet.
            createNotificationChannel(
                UPLOADING_CHANNEL_ID, UPLOADING_CHANNEL_NAME,
                false, NotificationManager.IMPORTANCE_LOW
            )
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun createNotificationChannel(
        channelId: String,
        channelName: String,
        showBadge: Boolean = true,
        importance: Int = NotificationManager.IMPORTANCE_HIGH
    ) {
        val mChannel = NotificationChannel(channelId, channelName, importance)
        // Lights, vibration and visibility must be set before registration, because the app cannot
        // change them once the channel is created.
        mChannel.setDefaultConfig()
        mChannel.setShowBadge(showBadge)
        manager!!.createNotificationChannel(mChannel)
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    fun NotificationChannel.setDefaultConfig() {
        enableLights(true)
        enableVibration(true)
        lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        lightColor = Color.BLUE
        // The first entry is a delay and later entries alternate on and off, so this gives 500 ms
        // wait, 500 ms buzz, 500 ms pause, 500 ms buzz, 500 ms pause.
        vibrationPattern =
            longArrayOf(VIBRATE_VALUE, VIBRATE_VALUE, VIBRATE_VALUE, VIBRATE_VALUE, VIBRATE_VALUE)
    }

    private val manager: NotificationManager?
        get() {
            // First call fetches the system service; later calls return the cached instance.
            if (notificationManager == null) {
                notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            }

            return notificationManager
        }

    fun dismissNotificationGroupIfEmpty() {
        // Does nothing while the cache is still null, for example before Android O if nothing has
        // been posted yet.
        notificationManager?.run {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                this.activeNotifications?.size!! <= 1
            ) {
                // At most one active notification, such as a lone group summary, triggers
                // cancelAll, which clears every notification this app posted, whichever one
                // remains.
                this.cancelAll()
            }
        }
    }

    /**
     * intents must be non-null, because getActivities force-unwraps them. notificationCount only
     * drives the launcher badge, while setNumber stays 1.
     */
    fun buildNotificationWithIntent(
        title: String?,
        body: String?, intents: Array<Intent>?, notificationCount: Int
    ) {
        // Truncating milliseconds to Int keeps the low 32 bits, so the code can be negative. A new
        // code per call keeps FLAG_UPDATE_CURRENT from overwriting an earlier notification's
        // PendingIntent extras.
        val requestCode = System.currentTimeMillis().toInt()
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // getActivities starts the array as a back stack, with the last intent as the visible
        // activity.
        val pendingIntent = PendingIntent.getActivities(
            this,
            requestCode,
            intents!!,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        val notificationBuilder = NotificationCompat.Builder(this, MODULE_CHANNEL_ID)
            .setLargeIcon(BitmapFactory.decodeResource(this.resources, R.mipmap.ic_launcher_round))
            .setTicker(getString(R.string.app_name))
            .setContentTitle(title)
            .setSmallIcon(R.drawable.ic_notifications)
            .setContentText(body)
            .setAutoCancel(true)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setContentIntent(pendingIntent)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setSound(defaultSoundUri)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setWhen(System.currentTimeMillis())
            .setVibrate(
                longArrayOf(
                    VIBRATE_VALUE,
                    VIBRATE_VALUE,
                    VIBRATE_VALUE,
                    VIBRATE_VALUE,
                    VIBRATE_VALUE
                )
            )
            .setLights(Color.BLUE, LIGHT_VALUE, LIGHT_VALUE)
            .setNumber(1)
            .setColor(toRGB(R.color.colorPrimaryLight, applicationContext))
            .setGroup(GROUP_KEY)
        // The ID comes from the clock so notifications stack. Two built in the same millisecond
        // share an ID, and the later one replaces the earlier.
        val notificationId = System.currentTimeMillis().toInt()
        displayNotification(
            notificationBuilder,
            intents,
            requestCode,
            notificationId,
            notificationCount
        )
    }


    private fun displayNotification(
        notificationBuilder: NotificationCompat.Builder,
        intents: Array<Intent>?,
        requestCode: Int,
        id: Int,
        notificationCount: Int
    ) {

        val notification = notificationBuilder.build()
        // The badge count is clamped: 150 becomes 99 and 5 stays 5. Zero or negative values pass
        // through unchanged.
        ShortcutBadger.applyNotification(
            applicationContext,
            notification,
            if (notificationCount > MAX_NUMBER_OF_NOTIFICATIONS)
                MAX_NUMBER_OF_NOTIFICATIONS
            else
                notificationCount
        )
        manager!!.notify(id, notification)
        // Group summaries are posted only from Android N upward, so older versions show each
        // notification on its own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            displayNotificationGroup(intents, requestCode)
        }
    }

    /**
     * The summary reuses the latest child's intents and request code, so tapping it opens whatever
     * the newest notification opens.
     */
    private fun displayNotificationGroup(intents: Array<Intent>?, requestCode: Int) {

        val notificationBuilder = NotificationCompat.Builder(this, MODULE_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notifications)
            .setGroup(GROUP_KEY)
            .setGroupSummary(true)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setAutoCancel(true)
        setContentIntentForNotificationGroup(notificationBuilder, intents, requestCode)
        // Already non-null because displayNotification called the manager getter before this.
        // A fixed ID makes each new summary replace the previous one instead of stacking.
        notificationManager!!.notify(Int.MAX_VALUE, notificationBuilder.build())
    }

    private fun setContentIntentForNotificationGroup(
        notificationBuilder: NotificationCompat.Builder,
        intents: Array<Intent>?,
        requestCode: Int
    ) {
        notificationBuilder.setContentIntent(
            PendingIntent.getActivities(
                this,
                requestCode,
                intents!!,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
    }


    /**
     * Returns the notification without posting it, so the caller chooses the ID. Passing that same
     * ID to updateUploadingNotification replaces it. Ongoing plus an indeterminate bar keeps it
     * from being swiped away.
     */
    fun buildUploadingNotification(contentTitle: String): Notification {
        return NotificationCompat.Builder(
            this,
            UPLOADING_CHANNEL_ID
        )
            .setContentTitle(contentTitle)
            .setLargeIcon(BitmapFactory.decodeResource(this.resources, R.mipmap.ic_launcher_round))
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setSmallIcon(R.drawable.ic_file_upload)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setAutoCancel(false)
            .setOngoing(true)
            .setVibrate(
                longArrayOf(
                    VIBRATE_VALUE,
                    VIBRATE_VALUE,
                    VIBRATE_VALUE,
                    VIBRATE_VALUE,
                    VIBRATE_VALUE
                )
            )
            .setLights(Color.BLUE, LIGHT_VALUE, LIGHT_VALUE)
            .setProgress(0, 0, true)
            .build()
    }

    fun updateUploadingNotification(
        contentTitle: String, notificationId: Int,
        contentText: String
    ) {
        // Reposting under the same ID replaces the ongoing notification. setProgress(0, 0, false)
        // removes the bar, and ongoing false makes it dismissible.
        val notificationBuilder = NotificationCompat.Builder(this, UPLOADING_CHANNEL_ID)
            .setContentTitle(contentTitle)
            .setContentText(contentText)
            .setSmallIcon(R.drawable.ic_file_upload)
            .setLargeIcon(BitmapFactory.decodeResource(this.resources, R.mipmap.ic_launcher_round))
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setAutoCancel(true)
            .setOngoing(false)
            .setVibrate(
                longArrayOf(
                    VIBRATE_VALUE,
                    VIBRATE_VALUE,
                    VIBRATE_VALUE,
                    VIBRATE_VALUE,
                    VIBRATE_VALUE
                )
            )
            .setLights(Color.BLUE, LIGHT_VALUE, LIGHT_VALUE)
            .setProgress(0, 0, false)

        manager!!.notify(notificationId, notificationBuilder.build())
    }

    companion object {
        /**
         * Upper bound for the launcher badge count in displayNotification.
         */
        private const val MAX_NUMBER_OF_NOTIFICATIONS = 99
        private const val GROUP_KEY = "notification_group"
        private const val VIBRATE_VALUE = 500L
        private const val LIGHT_VALUE = 3000
        /**
         * Renaming a channel ID creates a new channel on upgrade, and the old one stays registered
         * on the device.
         */
        private const val MODULE_CHANNEL_ID = "Skoolix"
        private const val UPLOADING_CHANNEL_NAME = "Uploading files"
        const val UPLOADING_CHANNEL_ID = "uploading_large_files_channel_id"
    }
}
