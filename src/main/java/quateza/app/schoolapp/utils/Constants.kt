package quateza.app.schoolapp.utils

/** Names shared by several screens. */
object Constants {
    /** The local broadcast that tells screens how the app's uploads go (see GlobalUploadObserver). */
    fun getTeacherUploadingBroadcastAction(packageName: String) = "$packageName.UPLOADING"
}
