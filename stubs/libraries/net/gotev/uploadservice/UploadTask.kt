// Stand-in for net.gotev:uploadservice 4.x (not served by any registry here): the upload itself.
package net.gotev.uploadservice

import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import net.gotev.uploadservice.data.UploadFile
import net.gotev.uploadservice.data.UploadInfo
import net.gotev.uploadservice.data.UploadNotificationConfig
import net.gotev.uploadservice.data.UploadNotificationStatusConfig
import net.gotev.uploadservice.network.ServerResponse
import net.gotev.uploadservice.observer.request.UploadError
import net.gotev.uploadservice.placeholders.Placeholder
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Okio
import java.io.File
import java.io.IOException

/** Sends one multipart request with OkHttp, reporting progress and the end to the observers and the notification. */
internal class UploadTask(
    private val uploadId: String,
    private val url: String,
    private val method: String,
    private val headers: Map<String, String>,
    private val parameters: List<Pair<String, String>>,
    private val files: List<FilePart>,
    private val maxRetries: Int,
    private val notification: UploadNotificationConfig?
) : Runnable {
    class FilePart(val path: String, val parameterName: String, val fileName: String?, val contentType: String?)

    private val context = UploadServiceConfig.context
    private val mainThread = Handler(Looper.getMainLooper())
    private val uploadFiles = ArrayList(files.map { UploadFile(it.path) })
    @Volatile private var cancelled = false
    @Volatile private var call: okhttp3.Call? = null
    private var lastPercent = -1

    fun cancel() {
        cancelled = true
        call?.cancel()
    }

    override fun run() {
        var info = UploadInfo(uploadId, files = uploadFiles)
        try {
            val body = multipartBody()
            val total = body.contentLength()
            info = info.copy(totalBytes = total)
            notify(notification?.progress, info, ongoing = true)
            val counting = CountingBody(body) { sent -> progress(info.copy(uploadedBytes = sent)) }
            val request = Request.Builder().url(url).method(method, counting)
                .apply { headers.forEach { (name, value) -> header(name, value) } }.build()
            val response = execute(request)
            info = info.copy(uploadedBytes = total)
            val serverResponse = response.use {
                ServerResponse(it.code(), it.body()?.bytes() ?: ByteArray(0), it.headers().names().associateWith { name -> it.header(name)!! })
            }
            if (serverResponse.isSuccessful) {
                notify(notification?.success, info)
                deliver { it.onSuccess(context, info, serverResponse) }
            } else fail(info, UploadError(serverResponse))
        } catch (e: Exception) {
            fail(info, e)
        } finally {
            UploadServiceConfig.running.remove(uploadId)
            deliver { it.onCompleted(context, info) }
        }
    }

    private fun execute(request: Request): okhttp3.Response {
        var attempt = 0
        while (true) {
            try {
                return OkHttpClient().newCall(request).also { call = it }.execute()
            } catch (e: IOException) {
                // Retries at once, unlike the library, whose retry policy waits between attempts
                // and lengthens the wait each time.
                if (cancelled || attempt++ >= maxRetries) throw e
            }
        }
    }

    private fun fail(info: UploadInfo, error: Throwable) {
        notify(if (cancelled) notification?.cancelled else notification?.error, info)
        deliver { it.onError(context, info, error) }
    }

    private fun multipartBody(): RequestBody {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        parameters.forEach { (name, value) -> builder.addFormDataPart(name, value) }
        files.forEach { file ->
            val uri = Uri.parse(file.path)
            // Reads each file wholly into memory, where the library streams file contents into the
            // request as it writes.
            val bytes = if (uri.scheme == null) File(file.path).readBytes()
            else context.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
            val type = MediaType.parse(file.contentType ?: context.contentResolver.getType(uri) ?: "application/octet-stream")
            builder.addFormDataPart(file.parameterName, file.fileName ?: uri.lastPathSegment ?: "file", RequestBody.create(type, bytes))
        }
        return builder.build()
    }

    private fun progress(info: UploadInfo) {
        if (info.progressPercent == lastPercent) return
        lastPercent = info.progressPercent
        notify(notification?.progress, info, ongoing = true)
        deliver { it.onProgress(context, info) }
    }

    private fun deliver(event: (net.gotev.uploadservice.observer.request.RequestObserverDelegate) -> Unit) {
        mainThread.post { UploadServiceConfig.observers.forEach(event) }
    }

    private fun notify(status: UploadNotificationStatusConfig?, info: UploadInfo, ongoing: Boolean = false) {
        val config = notification ?: return
        val manager = NotificationManagerCompat.from(context)
        if (status == null || (!ongoing && status.autoClear)) return manager.cancel(uploadId.hashCode())
        val builder = NotificationCompat.Builder(context, config.notificationChannelId)
            .setSmallIcon(status.iconResourceID)
            .setContentTitle(Placeholder.replace(status.title, info))
            .setContentText(Placeholder.replace(status.message, info))
            .setOngoing(ongoing)
            .setOnlyAlertOnce(!config.isRingToneEnabled)
        if (ongoing) builder.setProgress(100, info.progressPercent, false)
        status.actions.forEach { builder.addAction(it.icon, it.title, it.intent) }
        manager.notify(uploadId.hashCode(), builder.build())
    }

    /** Counts the bytes written, as the request is sent. */
    private class CountingBody(private val body: RequestBody, private val onSent: (Long) -> Unit) : RequestBody() {
        override fun contentType() = body.contentType()
        override fun contentLength() = body.contentLength()
        override fun writeTo(sink: BufferedSink) {
            var sent = 0L
            val counting = Okio.buffer(object : ForwardingSink(sink) {
                override fun write(source: Buffer, byteCount: Long) {
                    super.write(source, byteCount)
                    sent += byteCount
                    onSent(sent)
                }
            })
            body.writeTo(counting)
            counting.flush()
        }
    }
}
