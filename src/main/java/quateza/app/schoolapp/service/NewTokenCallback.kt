/*
 * Handles the server reply to sending a new FCM token. On success it logs the token and clears the
 * stored copy; on error it stores the token and schedules a token update job.
 */
package quateza.app.schoolapp.service

import android.content.Context
import quateza.app.schoolapp.base.BaseNetworkCallback
import quateza.app.schoolapp.utils.LogFileUtils
import quateza.app.schoolapp.utils.SchedulersUtils
import quateza.app.schoolapp.utils.SharedPreferencesManager
import retrofit2.Response

class NewTokenCallback(private val service: CustomMessagingService, private val token: String, context: Context): BaseNetworkCallback<Void>(context) {

    override fun onSuccessful(response: Response<Void>) {
        LogFileUtils.writeDeviceTokenToLogFile(service.applicationContext, fcmToken = token)
        SharedPreferencesManager.getInstance().fcmToken = null
    }

    override fun onErrorMessage(code: Int, message: String) {
        SharedPreferencesManager.getInstance().fcmToken = token
        // Passes false here, while UpdateTokenJobService.rescheduleJob passes true.
        SchedulersUtils.scheduleUpdateTokenJob(service.applicationContext, false)
    }
}
