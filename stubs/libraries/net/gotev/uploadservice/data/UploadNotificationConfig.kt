// Stand-in for net.gotev:uploadservice 4.x (not served by any registry here): the members the app calls.
package net.gotev.uploadservice.data

import android.app.PendingIntent

/** What an upload's notification shows in each state, on which channel. */
data class UploadNotificationConfig(
    val notificationChannelId: String,
    val isRingToneEnabled: Boolean,
    val progress: UploadNotificationStatusConfig,
    val success: UploadNotificationStatusConfig,
    val error: UploadNotificationStatusConfig,
    val cancelled: UploadNotificationStatusConfig
)

data class UploadNotificationStatusConfig(
    val title: String,
    val message: String,
    val iconResourceID: Int = android.R.drawable.ic_menu_upload,
    val iconColorResourceID: Int = 0,
    val largeIconResourceID: Int = 0,
    val actions: ArrayList<UploadNotificationAction> = ArrayList(),
    val autoClear: Boolean = false
)

data class UploadNotificationAction(val icon: Int, val title: CharSequence, val intent: PendingIntent)
