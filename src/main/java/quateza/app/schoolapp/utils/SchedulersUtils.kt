/*
 * Schedules UpdateTokenJobService with JobScheduler under one fixed job id. The job needs any
 * network, and a retry adds a one-minute delay.
 */
package quateza.app.schoolapp.utils

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import quateza.app.schoolapp.service.UpdateTokenJobService

object SchedulersUtils {
    /**
     * Scheduling again with the same id replaces the pending job instead of queueing a second one.
     */
    const val UPDATE_TOKEN_JOB_ID = 1
    private const val RETRY_DELAY_MILLIS = 60_000L

    /**
     * Has [UpdateTokenJobService] send the stored push tokens once a network is up; a [retry] waits
     * a minute first. A new schedule replaces a pending one.
     */
    fun scheduleUpdateTokenJob(context: Context, retry: Boolean) {
        val job = JobInfo.Builder(UPDATE_TOKEN_JOB_ID, ComponentName(context, UpdateTokenJobService::class.java))
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
        // 60 000 ms is a minimum latency, so the job can run later than that but not sooner.
        if (retry) job.setMinimumLatency(RETRY_DELAY_MILLIS)
        context.getSystemService(JobScheduler::class.java)!!.schedule(job.build())
    }
}
