/*
 * Reports on the device's active network through the deprecated NetworkInfo API: whether one is
 * connected, and a one-line description for problem reports.
 */
package quateza.app.schoolapp.utils

import android.content.Context
import android.net.ConnectivityManager

@Suppress("DEPRECATION") // activeNetworkInfo: the one API that reports the network on every SDK the app runs on
object NetworkUtils {
    /**
     * Null when either the service or an active network is missing, and both callers treat that as
     * no network.
     */
    private fun activeNetwork(context: Context) =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?)?.activeNetworkInfo

    /** True while a network is connected. */
    fun isNetworkAvailable(context: Context): Boolean = activeNetwork(context)?.isConnected == true

    /** One line on the active network for problem reports; "" without one. */
    fun getNetworkDetails(context: Context): String = activeNetwork(context)?.let {
        "Network: ${it.typeName} ${it.subtypeName}, connected: ${it.isConnected}, roaming: ${it.isRoaming}"
    }.orEmpty()
}
