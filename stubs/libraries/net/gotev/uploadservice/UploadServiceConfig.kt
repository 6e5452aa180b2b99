// Stand-in for net.gotev:uploadservice 4.x (not served by any registry here): the members the app calls.
package net.gotev.uploadservice

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import net.gotev.uploadservice.observer.request.RequestObserverDelegate
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The upload service's settings and running uploads; [initialize] must run in Application.onCreate. */
object UploadServiceConfig {
    internal const val CANCEL_ACTION = "net.gotev.uploadservice.action.cancel"
    internal const val UPLOAD_ID = "uploadId"

    var defaultNotificationChannel: String? = null
    internal lateinit var context: Application
    internal val executor: ExecutorService = Executors.newFixedThreadPool(2)
    internal val observers = CopyOnWriteArrayList<RequestObserverDelegate>()
    internal val running = ConcurrentHashMap<String, UploadTask>()

    /**
     * debug is ignored here, where the library uses it to turn its debug logging on.
     */
    fun initialize(context: Application, defaultNotificationChannel: String, debug: Boolean) {
        this.context = context
        this.defaultNotificationChannel = defaultNotificationChannel
        observers.clear()
        // The notifications' cancel action
        context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                running[intent.getStringExtra(UPLOAD_ID)]?.cancel()
            }
        }, IntentFilter(CANCEL_ACTION))
    }
}
