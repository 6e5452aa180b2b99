package quateza.app.schoolapp.network

import android.content.Context
import quateza.app.schoolapp.network.deserializer.ClassesResponse
import quateza.app.schoolapp.network.endpoints.NotificationEndPoints
import quateza.app.schoolapp.network.endpoints.ParentEndPoints
import quateza.app.schoolapp.network.endpoints.StudentEndPoints
import quateza.app.schoolapp.network.endpoints.TeacherEndPoints
import quateza.app.schoolapp.network.models.User
import quateza.app.schoolapp.utils.SharedPreferencesManager
import retrofit2.Call

/**
 * The app's one way to the school's server. The session and the user's selection (child,
 * classroom, subject) are read from the stored preferences at each call, so sign-in and a new
 * selection take effect at once.
 */
class NetworkService private constructor(private val context: Context) :
    NetworkServiceUtils, GalleryNetworkService, FilesNetworkService, HomeworkNetworkService, MessagesNetworkService,
    HomeNetworkService, PaymentsNetworkService {

    companion object {
        private var instance: NetworkService? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): NetworkService =
            instance?.takeIf { it.context == context.applicationContext }
                ?: NetworkService(context.applicationContext).also { instance = it }
    }

    private val preferences get() = SharedPreferencesManager.getInstance()

    override fun getUser(): User? = preferences.user
    override fun getAccessToken(): String? = preferences.accessToken
    override fun getUid(): String? = preferences.uid
    override fun getClient(): String? = preferences.client

    override fun getStudentId(): String? =
        user?.takeIf { it.isParent }?.childList?.firstOrNull { it.selected }?.id?.toString()

    override fun getClassroomId(): String = user?.classroomSubjectSelected?.classroom?.id?.toString() ?: ""
    override fun getSubjectId(): String = user?.classroomSubjectSelected?.subject?.id?.toString() ?: ""

    private fun <T> endPoints(type: Class<T>): T = RetrofitClient.getClient(context).create(type)
    override fun getTeacherEndPoints(): TeacherEndPoints = endPoints(TeacherEndPoints::class.java)
    override fun getParentEndPoints(): ParentEndPoints = endPoints(ParentEndPoints::class.java)
    override fun getStudentEndPoints(): StudentEndPoints = endPoints(StudentEndPoints::class.java)
    override fun getNotificationEndPoints(): NotificationEndPoints = endPoints(NotificationEndPoints::class.java)

    fun getTeacherSettingsAndClasses(): Call<ClassesResponse>? =
        teacherEndPoints.getTeacherSettingsAndClasses(accessToken, uid, client)

    fun sendNotificationReadTopTabRequest(module: String): Call<Void>? =
        notificationEndPoints.readModuleNotifications(accessToken, uid, client, module, studentId)

    /** [deviceType] 1 is Android. */
    fun sendToken(fcmToken: String?, hcmToken: String?, context: Context, deviceType: Int): Call<Void>? =
        notificationEndPoints.sendToken(accessToken, uid, client, fcmToken, hcmToken, deviceType)
}
