/*
 * Runs as a scheduled job that resends stored FCM and HCM device tokens to the server. onStartJob
 * reads both pending tokens from SharedPreferencesManager. If either is present and an access
 * token exists, it enqueues sendToken asynchronously. The callback then clears the tokens on
 * success, or saves them back and reschedules on error. Each completed request ends with
 * jobFinished.
 */
package quateza.app.schoolapp.service

import android.app.job.JobParameters
import android.app.job.JobService
import quateza.app.schoolapp.base.BaseNetworkCallback
import quateza.app.schoolapp.network.NetworkService
import quateza.app.schoolapp.utils.LogFileUtils
import quateza.app.schoolapp.utils.SchedulersUtils
import quateza.app.schoolapp.utils.SharedPreferencesManager
import retrofit2.Response

class UpdateTokenJobService : JobService() {

    override fun onStartJob(jobParameters: JobParameters): Boolean {

        val fcmToken = SharedPreferencesManager.getInstance().fcmToken
        val hcmToken = SharedPreferencesManager.getInstance().hcmToken
        // Nothing is pending, so the job ends without a reschedule.
        if (fcmToken.isNullOrEmpty() && hcmToken.isNullOrEmpty()) {
            jobFinished(jobParameters, false)
            return false
        }
        updateDeviceToken(jobParameters, fcmToken, hcmToken)
        // Returning true tells the system that work continues until jobFinished is called.
        return true
    }

    override fun onStopJob(jobParameters: JobParameters): Boolean {
        // Returning false means the system does not reschedule a stopped job.
        return false
    }


    private fun updateDeviceToken(jobParameters: JobParameters, fcmToken: String?, hcmToken: String?) {
        val accessToken = SharedPreferencesManager.getInstance().accessToken
        // Without an access token, the tokens stay stored and the job ends without a reschedule.
        if (accessToken == null || accessToken.isEmpty()) {
            jobFinished(jobParameters, false)
            return
        }
        val call = NetworkService.getInstance(applicationContext).sendToken(fcmToken, hcmToken, applicationContext, 1)

        call?.enqueue(object : BaseNetworkCallback<Void>(this@UpdateTokenJobService) {
            override fun onSuccessful(response: Response<Void>) {
                LogFileUtils.writeDeviceTokenToLogFile(applicationContext, hcmToken, fcmToken)
                // Clearing both tokens makes the next onStartJob exit early.
                SharedPreferencesManager.getInstance().fcmToken = null
                SharedPreferencesManager.getInstance().hcmToken = null
                jobFinished(jobParameters, false)

            }

            override fun onErrorMessage(code: Int, message: String) {
                rescheduleJob(jobParameters, fcmToken, hcmToken)
            }
        })
    }

    /**
     * Schedules a job with flag true and writes the tokens back so a later run sends them.
     * jobFinished with true also asks the system to reschedule this job.
     */
    fun rescheduleJob(jobParameters: JobParameters, fcmToken: String?, hcmToken: String?) {
        //reschedule job
        SchedulersUtils.scheduleUpdateTokenJob(applicationContext, true)

        //Save the last token that failed.
        SharedPreferencesManager.getInstance().fcmToken = fcmToken
        SharedPreferencesManager.getInstance().hcmToken = hcmToken
        jobFinished(jobParameters, true)
    }
}
