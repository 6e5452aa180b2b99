// Stand-in for net.gotev:uploadservice 4.x (not served by any registry here): the members the app calls.
package net.gotev.uploadservice.extensions

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import net.gotev.uploadservice.UploadServiceConfig

/** A notification action that cancels the upload [uploadId]. */
fun Context.getCancelUploadIntent(uploadId: String): PendingIntent {
    val intent = Intent(UploadServiceConfig.CANCEL_ACTION).setPackage(packageName)
        .putExtra(UploadServiceConfig.UPLOAD_ID, uploadId)
    return PendingIntent.getBroadcast(this, uploadId.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT)
}
