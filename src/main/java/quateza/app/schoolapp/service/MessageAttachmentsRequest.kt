/*
 * Builds the multipart uploads for messages that carry files. Each public function picks its
 * endpoint and adds its own parameters through a lambda, and uploadMessage adds the session
 * headers and the files, then starts the upload. Each append call also returns the text it logged.
 * The lambdas join those strings and return the parameter log, which uploadMessage writes to the
 * log file together with the header log before the upload starts.
 */
package quateza.app.schoolapp.service

import android.content.Context
import net.gotev.uploadservice.protocols.multipart.MultipartUploadRequest
import quateza.app.schoolapp.extensions.appendHeader
import quateza.app.schoolapp.extensions.appendParameter
import quateza.app.schoolapp.extensions.getMultipartLogRequest
import quateza.app.schoolapp.extensions.getMultipartUploadLog
import quateza.app.schoolapp.network.RetrofitClient
import quateza.app.schoolapp.network.models.MessageBody
import quateza.app.schoolapp.network.models.files.Document
import quateza.app.schoolapp.utils.LogFileUtils

// Messages with attachments: the fields of the matching plain send (see the endpoints'
// sendMessageInbox and sendReplyMessage) as multipart parameters, and the files as "attachments[]".
// params hold "access-token", "uid" and "client" (a teacher's also "classroom_id" and "subject_id");
// a missing key throws IllegalStateException before anything is sent. Each returns the upload id.

fun uploadTeacherMessageAttachmentsRequest(
    context: Context, params: Map<String, String>, body: MessageBody, audienceIds: List<String>?, attachments: List<Document>
): String = uploadMessage(context, "${RetrofitClient.API_HOST}/teacher/messages", params, attachments) {
    // One "user_ids[]" entry goes out per audience member, and a null list sends none. The
    // template id is added only when it is set.
    var log = audienceIds.orEmpty().joinToString("") { appendParameter("user_ids[]", it) }
    log += body.templateId?.let { appendParameter("template_id", it) }.orEmpty()
    log += appendParameter("is_free_text", body.isFreeText.toString())
    log += appendTextFields(body)
    log += appendParameter("receiver_can_reply", body.receiverCanReply.toString())
    log += appendParameter("send_to_parent", body.sendToParent.toString())
    log += appendParameter("send_to_student", body.sendToStudent.toString())
    log += appendParameter("classroom_id", params["classroom_id"] ?: error(""))
    log + appendParameter("subject_id", params["subject_id"] ?: error(""))
}

/** A parent's (for the child [studentId]) or a student's message to one teacher or the administration. */
fun uploadStudentParentMessageAttachmentsRequest(
    context: Context, params: Map<String, String>, body: MessageBody, attachments: List<Document>, studentId: String?
): String {
    // A student id marks the sender as a parent: "12" gives /parent/messages?student_id=12.
    // Without one, the student endpoint is used.
    val url = RetrofitClient.API_HOST + if (studentId != null) "/parent/messages?student_id=$studentId" else "/student/messages"
    return uploadMessage(context, url, params, attachments) {
        // Only the first id of userIdList is sent, as the single "user_id".
        var log = appendParameter("user_id", body.userIdList!![0])
        log += appendTextFields(body)
        log += appendParameter("send_to_teacher", body.sendToTeacher.toString())
        log + appendParameter("send_to_admin", body.sendToAdmin.toString())
    }
}

fun uploadReplyMessageAttachmentsRequest(
    context: Context, params: Map<String, String>, body: MessageBody, attachments: List<Document>, messageId: Int, studentId: String?
): String {
    // The student id is added as a query only when given: message 5 with student "12" gives
    // /messages/5/reply?student_id=12.
    val url = "${RetrofitClient.API_HOST}/messages/$messageId/reply" + studentId?.let { "?student_id=$it" }.orEmpty()
    return uploadMessage(context, url, params, attachments) { appendTextFields(body) }
}

/** The text fields that are set: "text_message", "topic", "link". */
private fun MultipartUploadRequest.appendTextFields(body: MessageBody): String =
    listOf("text_message" to body.textMessage, "topic" to body.topic, "link" to body.link)
        .joinToString("") { (name, value) -> value?.let { appendParameter(name, it) }.orEmpty() }

/** POSTs [parameters]' fields and the attachments' (cached) files to [url], and logs the request without the token. */
private fun uploadMessage(
    context: Context, url: String, params: Map<String, String>, attachments: List<Document>,
    parameters: MultipartUploadRequest.() -> String
): String {
    val request = MultipartUploadRequest(context, url, "POST")
    // The access-token header's log text is dropped, so headerLog holds only uid and client.
    request.appendHeader(ACCESS_TOKEN_KEY, params[ACCESS_TOKEN_KEY] ?: error(""))
    var headerLog = request.appendHeader(UID_KEY, params[UID_KEY] ?: error(""))
    headerLog += request.appendHeader(CLIENT_KEY, params[CLIENT_KEY] ?: error(""))
    val parametersLog = request.parameters()
    // Each file is sent as one "attachments[]" part, named by its document title.
    attachments.forEach { request.addFileToUpload(it.uri.toString(), "attachments[]", it.title) }
    request.setNotificationConfig(notificationConfigFactory)
    // No retries, so a failed send is reported once and not tried again.
    request.setMaxRetries(0)
    LogFileUtils.writeToLogFile(context, getMultipartUploadLog(getMultipartLogRequest(url, "POST"), headerLog, parametersLog))
    // startUpload returns the upload id that the observer later receives in UploadInfo.
    return request.startUpload()
}
