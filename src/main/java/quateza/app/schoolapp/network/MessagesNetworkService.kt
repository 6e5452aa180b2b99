/*
 * Builds Retrofit calls for messaging by choosing the endpoint set that matches the signed-in
 * user's role. Each call passes the shared credentials accessToken, uid and client inherited from
 * NetworkServiceUtils. Role checks go teacher first, then parent, with students as the fallback,
 * so a user flagged as both teacher and parent takes the teacher path. Teacher calls are scoped by
 * classroomId and subjectId, parent calls by studentId, and student calls by credentials only.
 * Every method dereferences user and the chosen endpoint object with !!, so these must be set
 * before any call, or it throws NullPointerException. The returned Call is only built here, not
 * executed.
 */
package quateza.app.schoolapp.network

import quateza.app.schoolapp.network.deserializer.MessagesInboxResponse
import quateza.app.schoolapp.network.deserializer.MessagesSentResponse
import quateza.app.schoolapp.network.deserializer.MessagesThreadResponse
import quateza.app.schoolapp.network.deserializer.StudentsInClassroomResponse
import quateza.app.schoolapp.network.deserializer.TeachersMessageResponse
import quateza.app.schoolapp.network.deserializer.TemplateResponse
import quateza.app.schoolapp.network.models.MessageBody
import retrofit2.Call

interface MessagesNetworkService : NetworkServiceUtils {

    /**
     * Only parents are singled out; every other user, teachers included, goes to studentEndPoints,
     * while parents add studentId to choose the child.
     */
    fun audience(): Call<TeachersMessageResponse> {
        if (user!!.isParent) {
            return parentEndPoints!!.getAudience(
                accessToken,
                uid,
                client,
                studentId
            )
        }
        return studentEndPoints!!.getAudience(
            accessToken,
            uid,
            client
        )
    }

    /**
     * announcements defaults to false and is forwarded unchanged for all three roles, so the same
     * paging arguments select either regular messages or announcements.
     */
    fun getMessagesInbox(
        pageNumber: Int,
        limit: Int,
        announcements: Boolean = false
    ): Call<MessagesInboxResponse> {
        if (user!!.isTeacher) {
            return teacherEndPoints!!.getMessagesInbox(
                accessToken,
                uid,
                client,
                classroomId,
                subjectId,
                pageNumber,
                limit,
                announcements
            )
        } else if (user!!.isParent) {
            return parentEndPoints!!.getMessagesInbox(
                accessToken,
                uid,
                client,
                studentId,
                pageNumber,
                limit,
                announcements
            )
        }
        return studentEndPoints!!.getMessagesInbox(
            accessToken,
            uid,
            client,
            pageNumber,
            limit,
            announcements
        )
    }

    /**
     * Uses the same role dispatch as the inbox: teachers pass subjectId and classroomId, parents
     * pass studentId, and students pass only page and limit.
     */
    fun getMessagesSent(pageNumber: Int, limit: Int): Call<MessagesSentResponse> {
        if (user!!.isTeacher) {
            return teacherEndPoints!!.getMessagesSent(
                accessToken,
                uid,
                client,
                subjectId,
                classroomId,
                pageNumber,
                limit
            )
        } else if (user!!.isParent) {
            return parentEndPoints!!.getMessagesSent(
                accessToken,
                uid,
                client,
                studentId,
                pageNumber,
                limit
            )
        }
        return studentEndPoints!!.getMessagesSent(
            accessToken,
            uid,
            client,
            pageNumber,
            limit
        )
    }

    /**
     * The teacher and parent branches pass their scope ids by name (subjectId, classRoomId,
     * studentId), while the student call needs only the message id.
     */
    fun getMessagesThread(messageId: Int): Call<MessagesThreadResponse> {
        if (user!!.isTeacher) {
            return teacherEndPoints!!.getMessagesThread(
                accessToken,
                uid,
                client,
                messageId,
                subjectId = subjectId,
                classRoomId = classroomId
            )
        } else if (user!!.isParent) {
            return parentEndPoints!!.getMessagesThread(
                accessToken,
                uid,
                client,
                messageId,
                studentId = studentId
            )
        }
        return studentEndPoints!!.getMessagesThread(
            accessToken,
            uid,
            client,
            messageId
        )
    }

    /**
     * Always uses teacher endpoints, whatever the user's role. classRoomId defaults to the
     * interface's classroomId, so callers set it only to target another classroom; subjectId is
     * always the current one.
     */
    fun getStudents(
        sendToParent: Boolean, sendToStudent: Boolean,
        classRoomId: String = classroomId, listOfStudents: Boolean
    ): Call<StudentsInClassroomResponse> {
        return teacherEndPoints!!.getStudents(
            token = accessToken,
            uid = uid,
            client = client,
            classId = classRoomId,
            subjectId = subjectId,
            sendMessageToParent = sendToParent,
            sendMessageToStudent = sendToStudent,
            listStudents = listOfStudents
        )
    }

    /**
     * Uses teacher endpoints only; the two recipient flags are forwarded unchanged with the
     * credentials.
     */
    fun getTemplates(
        isSendMessageToParent: Boolean, isSendToStudent: Boolean
    ): Call<TemplateResponse> {
        return teacherEndPoints!!.getTemplates(
            accessToken,
            uid,
            client,
            isSendMessageToParent,
            isSendToStudent
        )
    }

    /**
     * Teachers send the full audience list together with the template, free-text, reply and
     * recipient fields, plus classroom and subject scope.
     */
    fun sendMessageInbox(
        body: MessageBody, audienceList: List<String>): Call<Void> {
        return if (user!!.isTeacher) {
            teacherEndPoints!!.sendMessageInbox(
                accessToken,
                uid,
                client,
                audienceList,
                body.templateId,
                body.isFreeText,
                body.textMessage,
                body.topic,
                body.link,
                body.receiverCanReply,
                body.sendToParent,
                body.sendToStudent,
                classroomId,
                subjectId
            )
        } else if (user!!.isParent) {
            // Parents and students send only audienceList[0]; an empty list throws
            // IndexOutOfBoundsException before any call is built, and extra entries are ignored.
            parentEndPoints!!.sendMessageInbox(
                accessToken,
                uid,
                client,
                audienceList[0],
                body.textMessage,
                body.link,
                body.sendToTeacher,
                body.sendToAdmin,
                body.topic,
                studentId = studentId
            )
        } else {
            studentEndPoints!!.sendMessageInbox(
                accessToken,
                uid,
                client,
                audienceList[0],
                body.textMessage,
                body.link,
                body.sendToTeacher,
                body.sendToAdmin,
                body.topic
            )
        }
    }

    /**
     * Replies go through notificationEndPoints for every role. The studentId parameter shadows the
     * interface property, so the caller's value, possibly null, is what is sent.
     */
    fun sendReplyMessage(
        messageBody: MessageBody, messageId: Int, studentId: String?): Call<Void> {
        return notificationEndPoints!!.sendReplyMessage(
            accessToken,
            uid,
            client,
            messageId,
            messageBody.textMessage,
            messageBody.link,
            studentId
        )
    }

}
