/*
 * Builds Retrofit homework calls, choosing teacher, parent or student endpoints from the current
 * user's role and adding that role's scoping id from the shared NetworkServiceUtils state.
 * Teachers send classroomId, parents send studentId, and students send no extra id. The delete and
 * detail lookups exist only for teachers and return null for everyone else. user and the endpoint
 * object for the chosen branch are force-unwrapped, so both must be set before any method here is
 * called.
 */
package quateza.app.schoolapp.network

import quateza.app.schoolapp.network.deserializer.HomeworkBySubjectResponse
import quateza.app.schoolapp.network.deserializer.HomeworkResponse
import quateza.app.schoolapp.network.deserializer.LatestHomeworkBySubjectResponse
import quateza.app.schoolapp.network.deserializer.homework.HomeworkDetailsResponse
import retrofit2.Call

interface HomeworkNetworkService : NetworkServiceUtils {

    /**
     * Any role other than teacher gets null instead of a Call, so callers must check for null
     * before enqueuing.
     */
    fun deleteHomeworkBySubject(id: Int): Call<Void>? {
        return when {
            user!!.isTeacher -> teacherEndPoints!!.deleteHomeworkBySubject(accessToken, uid, client, id, classroomId)
            else -> null
        }
    }

    /**
     * Teacher-only, like deletion: other roles get null instead of a request.
     */
    fun getHomeworkBySubjectById(id: Int): Call<HomeworkDetailsResponse>? {
        return when {
            user!!.isTeacher -> teacherEndPoints!!.getHomeworkBySubjectById(accessToken, uid, client, id, classroomId)
            else -> null
        }
    }

    /**
     * lastHomeworkId, which may be null, and limit are forwarded unchanged to whichever role's
     * endpoint is chosen.
     */
    fun getHomework(lastHomeworkId: String?, limit: Int): Call<HomeworkResponse> {
        return when {
            user!!.isTeacher -> teacherEndPoints!!.getHomework(accessToken, uid, client, classroomId, lastHomeworkId, limit)
            user!!.isParent -> parentEndPoints!!.getHomework(accessToken, uid, client, studentId, lastHomeworkId, limit)
            else -> studentEndPoints!!.getHomework(accessToken, uid, client, lastHomeworkId, limit)
        }
    }

    /**
     * The teacher branch sends the shared subjectId property, while the parent and student
     * branches send the currentSubjectId argument; lastAvailableDate and limit go to every branch.
     */
    fun getHomeworkBySubject(
        currentSubjectId: String?,
        lastAvailableDate: String?,
        limit: Int
    ): Call<HomeworkBySubjectResponse> {
        return when {
            user!!.isTeacher -> teacherEndPoints!!.getHomeworkBySubject(
                accessToken, uid, client, classroomId, subjectId, lastAvailableDate, limit
            )
            user!!.isParent -> parentEndPoints!!.getHomeworkBySubject(
                accessToken, uid, client, studentId, currentSubjectId, lastAvailableDate, limit
            )
            else -> {
                studentEndPoints!!.getHomeworkBySubject(
                    accessToken, uid, client, currentSubjectId, lastAvailableDate, limit
                )
            }
        }
    }

    /**
     * Only the scoping id differs between the branches, and students send none.
     */
    fun getLatestHomeworkByImage(): Call<HomeworkResponse> {
        return when {
            user!!.isTeacher -> teacherEndPoints!!.getLatestHomeworkByImage(accessToken, uid, client, classroomId)
            user!!.isParent -> parentEndPoints!!.getLatestHomeworkByImage(accessToken, uid, client, studentId)
            else -> studentEndPoints!!.getLatestHomeworkByImage(accessToken, uid, client)
        }
    }

    /**
     * The parent and student branches call the getLastHomeworkBySubject endpoints with no subject
     * argument; only the teacher call adds subjectId along with classroomId.
     */
    fun getLatestHomeworkBySubject(): Call<LatestHomeworkBySubjectResponse> {
        return when {
            user!!.isTeacher -> teacherEndPoints!!.getLatestHomeworkBySubject(
                accessToken, uid, client, classroomId, subjectId
            )
            user!!.isParent -> parentEndPoints!!.getLastHomeworkBySubject(accessToken, uid, client, studentId)
            else -> studentEndPoints!!.getLastHomeworkBySubject(accessToken, uid, client)
        }
    }
}
