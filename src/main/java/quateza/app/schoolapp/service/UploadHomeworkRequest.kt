/*
 * Builds and starts background multipart uploads for creating or editing a homework, submitting a
 * student's homework, and updating a teacher's review of a submission. Each upload function
 * follows the same sequence. It builds the URL and method, appends the auth headers and form
 * parameters through extension helpers that return loggable text, and adds any files. It then
 * turns off retries, writes a request log, attaches a notification factory and starts the upload.
 * The notification helpers at the end pick titles from three flags shared across the progress,
 * success, error and cancel states.
 */
package quateza.app.schoolapp.service

import android.content.Context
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
import quateza.app.schoolapp.network.models.Homework
import quateza.app.schoolapp.network.models.UpdateHomeworkSubmissionBody
import quateza.app.schoolapp.utils.LogFileUtils
import quateza.app.schoolapp.utils.NotificationHelperUtils

/**
 * Form field names sent in the multipart body. The "[]" suffix on the attachment keys marks them
 * as array parameters, so the same key can be appended once per file or id.
 */
const val TITLE = "title"
const val DESCRIPTION = "description"
const val TEACHER_NOTE = "teacher_note"
const val HOMEWORK_SUBJECT_ID = "subject_id"
const val AVAILABLE_TO_ID = "available_to_id"
const val DUE_DATE = "due_date"
const val AVAILABLE_FROM = "available_from"
const val HOMEWORK_ATTACHMENTS = "attachments[]"
const val DELETED_ATTACHMENTS = "deleted_attachment_ids[]"
const val IS_ONLINE_SUBMISSION_REQUIRED = "online_submission_required"
const val IS_GRADED_HOMEWORK = "is_graded_homework"
const val GRADE = "grade"
const val STUDENT_NOTE = "student_note"
const val TEACHER_ATTACHMENT = "teacher_attachment"

/**
 * Field names used only by the submission review upload.
 */
const val SUBMITTED_AT = "submitted_at"
const val CHECKED = "checked"

/**
 * Returns the upload id produced by startUpload. It throws IllegalStateException through error("")
 * if params lacks any of these keys: access-token, uid, client, available_to_id or classroom_id.
 */
fun uploadHomeworkFiles(
    context: Context,
    params: Map<String, String>,
    homework: Homework,
    isEditing: Boolean
): String {
    // Editing targets the existing record by homework.id, while creating posts to the collection
    // URL.
    val url = if (isEditing)
        "${RetrofitClient.API_HOST}/subject_homeworks/${homework.id}"
    else "${RetrofitClient.API_HOST}/subject_homeworks"
    val method = if (isEditing) "PUT" else "POST"

    // Only the URL and method are captured for the log here. Headers and parameters are gathered
    // separately into headerLog and parametersLog.
    val logRequest =
        getMultipartLogRequest(url = url, method = method)

    val request = MultipartUploadRequest(context = context, serverUrl = url, method = method)
    request.setMethod(method)
    // Collects what each appendHeader call returns, so the uid and client headers end up in the
    // log.
    var headerLog = ""
    // the access token is kept out of the log file
    request.appendHeader("access-token", params["access-token"] ?: error(""))
    headerLog += request.appendHeader("uid", params["uid"] ?: error(""))
    headerLog += request.appendHeader("client", params["client"] ?: error(""))

    // Each appended parameter contributes its loggable text here. File attachments are not logged.
    var parametersLog = ""
    parametersLog += request.appendParameter(HOMEWORK_SUBJECT_ID, homework.subjectId.toString())
    parametersLog += request.appendParameter(AVAILABLE_TO_ID, params["available_to_id"] ?: error(""))
    parametersLog += request.appendParameter("classroom_id", params["classroom_id"] ?: error(""))
    parametersLog += request.appendParameter(TITLE, homework.title.toString())
    // The description is sent only when it is non-null, so a null description sends no field at
    // all rather than an empty value.
    homework.description?.let {
        parametersLog += request.appendParameter(DESCRIPTION, it)
    }
    parametersLog += request.appendParameter(AVAILABLE_FROM, homework.availableFrom.toString())
    parametersLog += request.appendParameter(DUE_DATE, homework.dueDate.toString())
    parametersLog += request.appendParameter(
        IS_ONLINE_SUBMISSION_REQUIRED,
        homework.isOnlineSubmissionRequired.toString()
    )

    // String?.toBoolean() is true only for a case-insensitive "true". A missing key or any other
    // text gives false.
    val isGradedHomework = params["is_graded_homework"].toBoolean()
    // The filter drops attachments whose uri prints as "null", which includes a null uri. Each
    // remaining file is added under the same attachments[] key with its own file name.
    homework.attachmentList?.filter { it.uri.toString() != "null" }?.forEach {
            request.addFileToUpload(
                filePath = it.uri.toString(),
                parameterName = HOMEWORK_ATTACHMENTS,
                fileName = it.attachmentName
            )
    }

    // The grade is sent only when the homework requires online submission and params marks it as
    // graded. If either is false, no grade field is included.
    if (homework.isOnlineSubmissionRequired && isGradedHomework) {
        parametersLog += request.appendParameter(GRADE, homework.homeworkGrade.toString())
    }

    // do not auto retry
    request.setMaxRetries(0)
    // appending deleted attachments ids
    homework.deletedAttachmentsIds.forEach {
        // Appends one attachments-to-delete entry per id, all under the same array key. For
        // example, ids 4 and 9 produce two separate fields. An empty list adds nothing.
        parametersLog += request.appendParameter(
            DELETED_ATTACHMENTS,
            it.toInt().toString()
        )
    }

    // The library calls this factory later with the upload id, and the progress notification's
    // cancel action needs that id.
    request
        .setNotificationConfig(
        getNotificationConfigFactory(
            isEditingHomework = isEditing
        )
    )
    // The log is written before startUpload, so it is recorded even if starting the upload fails.
    LogFileUtils.writeToLogFile(
        context,
        log = getMultipartUploadLog(logRequest, headerLog, parametersLog)
    )
    return request.startUpload()
}

/**
 * Unlike the other upload functions, this one discards the upload id. It fails the same way when
 * any auth header is missing from params.
 */
fun uploadStudentHomework(
    context: Context,
    params: Map<String, String>,
    homework: Homework,
    studentId: Long? = null
) {
    val url = "${RetrofitClient.API_HOST}/subject_homeworks/${homework.id}/submit"
    val logRequest =
        getMultipartLogRequest(url = url, method = "POST")
    val request = MultipartUploadRequest(context = context, serverUrl = url, method = "POST")

    request.setMethod("POST")
    var headerLog = ""
    // the access token is kept out of the log file
    request.appendHeader("access-token", params["access-token"] ?: error(""))
    headerLog += request.appendHeader("uid", params["uid"] ?: error(""))
    headerLog += request.appendHeader("client", params["client"] ?: error(""))

    var parametersLog = ""
    // The student note is always sent. student_id is added only when a caller passes one, and the
    // default null leaves it out.
    parametersLog += request.appendParameter(STUDENT_NOTE, homework.studentComment.comment)
    if (studentId != null)
        parametersLog += request.appendParameter("student_id", studentId.toString())

    // Student files go under the same attachments[] key as teacher homework files. Entries whose
    // uri prints as "null" are skipped.
    homework.studentAttachmentList?.filter { it.uri.toString() != "null" }
        ?.forEach { attachment ->
            request.addFileToUpload(
                filePath = attachment.uri.toString(),
                parameterName = HOMEWORK_ATTACHMENTS,
                fileName = attachment.attachmentName
            )
        }

    // do not auto retry
    request.setMaxRetries(0)

    LogFileUtils.writeToLogFile(
        context,
        log = getMultipartUploadLog(logRequest, headerLog, parametersLog)
    )

    // A submission always uses the upload titles, never the update titles.
    request.setNotificationConfig(
        getNotificationConfigFactory(isEditingHomework = false)
    )
    request.startUpload()
}

/**
 * Sends a teacher's review of a student submission to the student_submission endpoint and returns
 * the upload id.
 */
fun uploadSubmissionCommentAttachment(
    context: Context,
    params: Map<String, String>,
    body: UpdateHomeworkSubmissionBody
): String {
    val url =
        "${RetrofitClient.API_HOST}/subject_homeworks/${body.homeworkId}/student_submission"
    val method = "PUT"
    val logRequest =
        getMultipartLogRequest(url = url, method = method)
    val request = MultipartUploadRequest(context = context, serverUrl = url, method = method)

    request.setMethod(method)
    var headerLog = ""
    // the access token is kept out of the log file
    request.appendHeader("access-token", params["access-token"] ?: error(""))
    headerLog += request.appendHeader("uid", params["uid"] ?: error(""))
    headerLog += request.appendHeader("client", params["client"] ?: error(""))

    var parametersLog = ""
    parametersLog += request.appendParameter(TEACHER_NOTE, body.teacher_note)
    parametersLog += request.appendParameter("student_id", body.student_id.toString())
    parametersLog += request.appendParameter(CHECKED, body.checked.toString())
    parametersLog += request.appendParameter("classroom_id", body.classroom_id.toString())
    // The grade is sent only when body.grade is non-null and params has is_graded_homework set to
    // "true". toFloat() makes an integer grade of 8 go out as "8.0".
    if(body.grade != null && params["is_graded_homework"].toBoolean())
        parametersLog += request.appendParameter(GRADE, body.grade.toFloat().toString())
    parametersLog += request.appendParameter(SUBMITTED_AT, body.submitted_at)
    // The flag is sent as "true" or "false" whether or not a file follows.
    parametersLog += request.appendParameter("ignore_attachment", "${body.ignore_attachment}")

    // A file is added only when ignore_attachment is false and teacher_attachment is non-null. The
    // notification config is set only on this path, which means a request without a file gets no
    // config from this function.
    if (!body.ignore_attachment)
        body.teacher_attachment?.let {
            request.addFileToUpload(
                filePath = it.uri.toString(),
                parameterName = TEACHER_ATTACHMENT,
                fileName = it.attachmentName
            ).setNotificationConfig(
                getNotificationConfigFactory(
                    isCommentAttachment = true,
                    isEditingHomework = false
                )
            )
        }

    LogFileUtils.writeToLogFile(
        context,
        log = getMultipartUploadLog(logRequest, headerLog, parametersLog)
    )

    // do not auto retry
    request.setMaxRetries(0)
    // Retries are turned off after the log is written, but this still happens before startUpload,
    // which is the only ordering that matters for the setting.
    return request.startUpload()
}

/**
 * Returns a lambda rather than a config, so each upload builds its notifications from its own
 * Context and id. isCommentAttachment takes priority over isEditingHomework when titles are
 * chosen.
 */
fun getNotificationConfigFactory(
    isCommentAttachment: Boolean = false,
    isEditingHomework: Boolean
): (Context, String) -> UploadNotificationConfig = { context: Context, uploadId: String ->
    UploadNotificationConfig(
        notificationChannelId = NotificationHelperUtils.UPLOADING_CHANNEL_ID,
        isRingToneEnabled = false,
        progress = homeworkProgressConfig(
            context,
            uploadId,
            isCommentAttachment,
            isEditingHomework
        ),
        success = homeworkSuccessConfig(
            context,
            isCommentAttachment,
            isEditingHomework
        ),
        error = homeworkErrorConfig(
            context,
            isCommentAttachment,
            isEditingHomework
        ),
        cancelled = homeworkCancelConfig(
            context,
            isCommentAttachment,
            isEditingHomework
        )
    )
}

/**
 * Uses the same failure titles as the error state, so a cancelled upload reads as failed.
 * autoClear lets the notification dismiss itself, and unlike the other states no icon resource is
 * set.
 */
fun homeworkCancelConfig(
    context: Context,
    isCommentAttachment: Boolean = false,
    isEditingHomework: Boolean = false
): UploadNotificationStatusConfig {
    return UploadNotificationStatusConfig(
        title = if (isCommentAttachment) context.getString(R.string.attachment_failed_upload)
        else {
            if (isEditingHomework) context.getString(R.string.homework_failed_update)
            else context.getString(R.string.homework_failed_upload)
        },
        message = "",
        autoClear = true,
        iconColorResourceID = R.mipmap.ic_launcher_round
    )
}

/**
 * Titles are chosen as follows: the attachment title if isCommentAttachment is set, otherwise the
 * update title when editing, otherwise the upload title. The message is left empty.
 */
fun homeworkErrorConfig(
    context: Context,
    isCommentAttachment: Boolean = false,
    isEditingHomework: Boolean = false
): UploadNotificationStatusConfig {
    return UploadNotificationStatusConfig(
        title = if (isCommentAttachment) context.getString(R.string.attachment_failed_upload)
        else {
            if (isEditingHomework) context.getString(R.string.homework_failed_update)
            else context.getString(R.string.homework_failed_upload)
        },
        message = "",
        iconResourceID = R.drawable.ic_file_upload,
        iconColorResourceID = R.mipmap.ic_launcher_round
    )
}

/**
 * Uses the same three-way title choice as the error state, but with the success strings.
 */
fun homeworkSuccessConfig(
    context: Context,
    isCommentAttachment: Boolean = false,
    isEditingHomework: Boolean = false
): UploadNotificationStatusConfig {
    return UploadNotificationStatusConfig(
        title = if (isCommentAttachment) context.getString(R.string.attachment_success_upload)
        else {
            if (isEditingHomework) context.getString(R.string.homework_success_update)
            else context.getString(R.string.homework_success_upload)
        },
        message = "",
        iconResourceID = R.drawable.ic_file_upload,
        iconColorResourceID = R.mipmap.ic_launcher_round
    )
}

/**
 * uploadId is used only to build the cancel intent for the notification's cancel button. The
 * Placeholder.Progress message is replaced by the library with the live upload progress.
 */
fun homeworkProgressConfig(
    context: Context,
    uploadId: String,
    isCommentAttachment: Boolean = false,
    isEditingHomework: Boolean = false
): UploadNotificationStatusConfig {
    return UploadNotificationStatusConfig(
        title = if (isCommentAttachment) context.getString(R.string.uploading_attachment)
        else {
            if (isEditingHomework) context.getString(R.string.updating_homework)
            else context.getString(R.string.uploading_homework)
        },
        message = Placeholder.Progress.toString(),
        iconResourceID = R.drawable.ic_file_upload,
        iconColorResourceID = R.mipmap.ic_launcher_round,
        actions = arrayListOf(
            UploadNotificationAction(
                android.R.drawable.ic_menu_close_clear_cancel,
                context.getString(R.string.cancel),
                context.getCancelUploadIntent(uploadId)
            )
        )
    )
}
