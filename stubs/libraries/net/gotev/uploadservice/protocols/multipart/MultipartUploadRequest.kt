// Stand-in for net.gotev:uploadservice 4.x (not served by any registry here): the members the app calls.
package net.gotev.uploadservice.protocols.multipart

import android.content.Context
import net.gotev.uploadservice.UploadServiceConfig
import net.gotev.uploadservice.UploadTask
import net.gotev.uploadservice.data.UploadNotificationConfig
import java.util.UUID

/** A multipart/form-data upload, sent off the main thread by [startUpload]. */
class MultipartUploadRequest(private val context: Context, private val serverUrl: String, private var method: String) {
    private val headers = LinkedHashMap<String, String>()
    private val parameters = ArrayList<Pair<String, String>>()
    private val files = ArrayList<UploadTask.FilePart>()
    private var maxRetries = 0
    private var notificationConfig: ((Context, String) -> UploadNotificationConfig)? = null

    fun setMethod(method: String) = apply { this.method = method }
    fun addHeader(headerName: String, headerValue: String) = apply { headers[headerName] = headerValue }
    fun addParameter(paramName: String, paramValue: String) = apply { parameters += paramName to paramValue }
    fun setMaxRetries(maxRetries: Int) = apply { this.maxRetries = maxRetries }

    fun addFileToUpload(filePath: String, parameterName: String, fileName: String? = null, contentType: String? = null) =
        apply { files += UploadTask.FilePart(filePath, parameterName, fileName, contentType) }

    fun setNotificationConfig(config: (context: Context, uploadId: String) -> UploadNotificationConfig) =
        apply { notificationConfig = config }

    /** Starts the upload and returns its id. */
    fun startUpload(): String {
        val uploadId = UUID.randomUUID().toString()
        val task = UploadTask(
            uploadId, serverUrl, method, headers, parameters, files, maxRetries,
            notificationConfig?.invoke(context, uploadId)
        )
        UploadServiceConfig.running[uploadId] = task
        // Runs on a plain thread pool, unlike the library, which performs uploads in its own
        // foreground service.
        UploadServiceConfig.executor.execute(task)
        return uploadId
    }
}
