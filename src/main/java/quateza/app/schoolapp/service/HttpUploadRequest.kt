/*
 * Builds and starts multipart POST uploads of one document to two API endpoints through the gotev
 * upload service, and defines the notifications shown for them. Each upload function adds three
 * auth headers from headerParams and form fields from queryParams, and attaches the document URI
 * as the attachment part. The append helpers return values that are concatenated into a log entry,
 * which is written before the upload starts. notificationConfigFactory combines the progress,
 * success, error and cancel configs below, and receives the upload id so the progress notification
 * can offer a cancel action.
 */
package quateza.app.schoolapp.service

import android.content.Context
import net.gotev.uploadservice.UploadServiceConfig
import net.gotev.uploadservice.data.UploadNotificationAction
import net.gotev.uploadservice.data.UploadNotificationConfig
import net.gotev.uploadservice.data.UploadNotificationStatusConfig
import net.gotev.uploadservice.extensions.getCancelUploadIntent
import net.gotev.uploadservice.placeholders.Placeholder
import net.gotev.uploadservice.protocols.multipart.MultipartUploadRequest
import quateza.app.schoolapp.R
import quateza.app.schoolapp.extensions.appendHeader
import quateza.app.schoolapp.extensions.appendParameter
import quateza.app.schoolapp.extensions.getMultipartLogRequest
import quateza.app.schoolapp.extensions.getMultipartUploadLog
import quateza.app.schoolapp.network.RetrofitClient
import quateza.app.schoolapp.network.models.files.Document
import quateza.app.schoolapp.utils.LogFileUtils

/**
 * The first three keys are the headers, filled from headerParams indices 0, 1 and 2.
 */
const val ACCESS_TOKEN_KEY = "access-token"
const val CLIENT_KEY = "client"
const val UID_KEY = "uid"
const val ATTACHMENT = "attachment"
const val TITLE_KEY = "title"
const val SUBJECT_ID_KEY = "subject_id"
const val CATEGORY_ID_KEY = "category_id"
const val NEW_CATEGORY_NAME_KEY = "new_category_name"

/**
 * Index in queryParams of the available_from value, used only by uploadHttpNormalFile, so that
 * caller must pass at least four entries.
 */
const val AVAILABLE_FROM_INDEX = 3

/**
 * Posts to /documents. queryParams holds the subject id, the available_to id, the category id or
 * new category name (chosen by existingCategory), and available_from. A list that is too short
 * throws before anything is sent. Returns the upload id from startUpload.
 */
fun uploadHttpNormalFile(context: Context, existingCategory: Boolean, document: Document, headerParams: ArrayList<String>, queryParams: ArrayList<String>): String {
    val uploadUrl = "${RetrofitClient.API_HOST}/documents"
    val logRequest = getMultipartLogRequest(uploadUrl, "POST")
    val request = MultipartUploadRequest(context, uploadUrl, "POST")
    request.setMethod("POST")

    // Each appendHeader call sets the header and returns a value that is concatenated into
    // headerUploadLog.
    var headerUploadLog = request.appendHeader(ACCESS_TOKEN_KEY, headerParams[0])
    headerUploadLog += request.appendHeader(UID_KEY, headerParams[1])
    headerUploadLog += request.appendHeader(CLIENT_KEY, headerParams[2])

    var paramsLog = request.appendParameter(SUBJECT_ID_KEY, queryParams[0])
    paramsLog += request.appendParameter("available_to_id", queryParams[1])
    paramsLog += request.appendParameter(TITLE_KEY, document.title.toString())
    // Uses addParameter directly, so the category field is sent but left out of paramsLog.
    request.addParameter(if (existingCategory) CATEGORY_ID_KEY else NEW_CATEGORY_NAME_KEY, queryParams[2])
    paramsLog += request.appendParameter("available_from", queryParams[AVAILABLE_FROM_INDEX])
    // The document title also serves as the file name of the attachment part.
    request.addFileToUpload(document.uri.toString(), ATTACHMENT, (document.title))

    request.setNotificationConfig(notificationConfigFactory)
    // With zero retries the service does not try a failed upload again.
    request.setMaxRetries(0)
    val log = getMultipartUploadLog(logRequest, headerUploadLog, paramsLog)
    // The log is written before startUpload, so it is recorded even if the upload later fails.
    LogFileUtils.writeToLogFile(context, log)
    return request.startUpload()
}

/**
 * Same flow as uploadHttpNormalFile, but posts to /library_documents. It sends batch_id in place
 * of available_to_id and no available_from, so queryParams needs only three entries.
 */
fun uploadHttpLibraryFile(context: Context, existingCategory: Boolean, document: Document, headerParams: ArrayList<String>, queryParams: ArrayList<String>): String {
    val uploadUrl = "${RetrofitClient.API_HOST}/library_documents"
    val logRequest = getMultipartLogRequest(uploadUrl, "POST")
    val request = MultipartUploadRequest(context, uploadUrl, "POST")
    request.setMethod("POST")
    var headerUploadLog = request.appendHeader(ACCESS_TOKEN_KEY, headerParams[0])
    headerUploadLog += request.appendHeader(UID_KEY, headerParams[1])
    headerUploadLog += request.appendHeader(CLIENT_KEY, headerParams[2])

    var paramsLog = request.appendParameter(SUBJECT_ID_KEY, queryParams[0])
    paramsLog += request.appendParameter("batch_id", queryParams[1])
    paramsLog += request.appendParameter(TITLE_KEY, document.title.toString())
    // Unlike the normal upload, the category field here goes through appendParameter and so
    // appears in the log.
    paramsLog += request.appendParameter(if (existingCategory) CATEGORY_ID_KEY else NEW_CATEGORY_NAME_KEY, queryParams[2])
    request.addFileToUpload(document.uri.toString(), ATTACHMENT, (document.title))
    request.setNotificationConfig(notificationConfigFactory)
    request.setMaxRetries(0)
    val log = getMultipartUploadLog(logRequest, headerUploadLog, paramsLog)
    LogFileUtils.writeToLogFile(context, log)
    return request.startUpload()
}

/**
 * A getter, so each read returns a new lambda. The !! throws if UploadServiceConfig has no default
 * notification channel set.
 */
val notificationConfigFactory: (context: Context, uploadId: String) -> UploadNotificationConfig
    get() = { context, uploadId ->
        UploadNotificationConfig(
            notificationChannelId = UploadServiceConfig.defaultNotificationChannel!!,
            isRingToneEnabled = true,
            progress = progressConfig(context, uploadId),
            success = successConfig(context),
            error = errorConfig(context),
            cancelled = cancelConfig(context)
        )
    }

/**
 * Shown on cancel; the message reports the single file as 0 succeeded and 1 failed, and autoClear
 * is set.
 */
fun cancelConfig(context: Context): UploadNotificationStatusConfig {
    return UploadNotificationStatusConfig(
        title = context.getString(R.string.file_uploaded),
        message = "0 ${context.getString(R.string.success_upload)} , 1" + " ${context.getString(R.string.failed_upload)}",
        iconResourceID = R.mipmap.ic_launcher_round,
        autoClear = true
    )
}



/**
 * Same counts as the cancel message, without autoClear and with the upload drawable as
 * iconColorResourceID.
 */
fun errorConfig(context: Context): UploadNotificationStatusConfig {
    return UploadNotificationStatusConfig(
        title = context.getString(R.string.file_uploaded),
        message = "0 ${context.getString(R.string.success_upload)} , 1 ${context.getString(R.string.failed_upload)}",
        iconResourceID = R.mipmap.ic_launcher_round,
        iconColorResourceID = R.drawable.ic_file_upload
    )
}


/**
 * Reports the single file as 1 succeeded and 0 failed.
 */
fun successConfig(context: Context): UploadNotificationStatusConfig {
    return UploadNotificationStatusConfig(
        title = context.getString(R.string.file_uploaded),
        message = "1 ${context.getString(R.string.success_upload)} , 0 ${context.getString(R.string.failed_upload)}",
        iconResourceID = R.mipmap.ic_launcher_round,
        iconColorResourceID = R.drawable.ic_file_upload
    )
}


/**
 * The title and message are placeholders that the service fills with the file name and progress.
 * The cancel action targets this uploadId.
 */
fun progressConfig(context: Context, uploadId: String): UploadNotificationStatusConfig {
    return UploadNotificationStatusConfig(
        title = "[[FILENAME]]",
        message = Placeholder.Progress.toString(),
        iconResourceID = R.mipmap.ic_launcher_round,
        iconColorResourceID = R.drawable.ic_file_upload,
        actions = arrayListOf(UploadNotificationAction(android.R.drawable.ic_menu_close_clear_cancel, context.getString(R.string.cancel), context.getCancelUploadIntent(uploadId)))
    )
}
