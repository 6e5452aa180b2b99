package quateza.app.schoolapp.network

import quateza.app.schoolapp.network.deserializer.DocumentsResponse
import quateza.app.schoolapp.network.deserializer.EventsResponse
import quateza.app.schoolapp.network.deserializer.LatestExamsResponse
import quateza.app.schoolapp.network.deserializer.notificationBadge.NotificationCountResponse
import quateza.app.schoolapp.network.deserializer.quiz.LatestTeacherExamListResponse
import retrofit2.Call

/** The home dashboard's calls other than homework and announcements, each for the user's role. */
interface HomeNetworkService : NetworkServiceUtils {
    fun getLatestDocuments(): Call<DocumentsResponse> = when {
        user!!.isTeacher -> teacherEndPoints!!.getLatestDocuments(accessToken, uid, client, classroomId)
        user!!.isParent -> parentEndPoints!!.getLatestDocuments(accessToken, uid, client, studentId)
        else -> studentEndPoints!!.getLatestDocuments(accessToken, uid, client)
    }

    /** A student's (or for a parent, the child's) latest assessments; see [getLatestTeacherExams]. */
    fun getLatestExams(): Call<LatestExamsResponse> =
        if (user!!.isParent) parentEndPoints!!.getLatestExams(accessToken, uid, client, studentId)
        else studentEndPoints!!.getLatestExams(accessToken, uid, client)

    /** The teacher's latest assessments in the selected classroom and subject, with their submissions. */
    fun getLatestTeacherExams(): Call<LatestTeacherExamListResponse> =
        teacherEndPoints!!.getLatestTeacherExams(accessToken, uid, client, classroomId, subjectId)

    fun getUpcomingEvents(): Call<EventsResponse> = when {
        user!!.isTeacher -> teacherEndPoints!!.getUpcomingEvents(accessToken, uid, client, classroomId)
        user!!.isParent -> parentEndPoints!!.getUpcomingEvents(accessToken, uid, client, studentId)
        else -> studentEndPoints!!.getUpcomingEvents(accessToken, uid, client)
    }

    /** Unread notifications per module, for the selected child or classroom. */
    fun getNotificationsCount(): Call<NotificationCountResponse> =
        notificationEndPoints!!.getNotificationsCount(accessToken, uid, client, studentId, classroomId)
}
