package quateza.app.schoolapp.utils

/** Names shared by several screens. */
object Constants {
    /** The local broadcast that tells screens how the app's uploads go (see GlobalUploadObserver). */
    fun getTeacherUploadingBroadcastAction(packageName: String) = "$packageName.UPLOADING"

    /** Where, under cacheDir, the copy of a file to upload is kept (see FileUtils.copyFileToCache). */
    fun getUploadedCacheFilePath(fileName: String) = "uploads/$fileName"

    /** What the file forms share: a file or a link. */
    enum class AddFileType { FILE, LINK }
}
