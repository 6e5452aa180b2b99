/*
 * Bridges the upload service's callbacks to the app's screens. register makes one instance and
 * hands it to GlobalRequestObserver, so every upload's progress, success, error and completion
 * passes through the delegate methods below, and each builds one local broadcast with broadcast().
 * Gallery posts are matched to uploads by uploadId in postsUploadingList, whose changes are
 * mirrored into the preferences so a pending post outlives the process. getGlobalObserverInstance
 * returns the registered instance, or null before register.
 */
package quateza.app.schoolapp.service

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.fasterxml.jackson.databind.ObjectMapper
import net.gotev.uploadservice.data.UploadInfo
import net.gotev.uploadservice.network.ServerResponse
import net.gotev.uploadservice.observer.request.GlobalRequestObserver
import net.gotev.uploadservice.observer.request.RequestObserverDelegate
import quateza.app.schoolapp.network.deserializer.AlbumResponseDeserializer
import quateza.app.schoolapp.network.deserializer.PaymentParser
import quateza.app.schoolapp.network.models.GalleryAlbum
import quateza.app.schoolapp.utils.Constants
import quateza.app.schoolapp.utils.SharedPreferencesManager

/**
 * Follows every upload of the app and tells the screens through a local broadcast (extras
 * "delegate_type", "upload_info", and "error_message" or "server_response" with the model the
 * answer holds, see [answerModels]); once an upload has succeeded, the cached copies of its files
 * are deleted (a failed one keeps them, so it can be sent again).
 */
class GlobalUploadObserver : RequestObserverDelegate, GlobalUploadObserverHelper {
    enum class RequestDelegateType { ERROR, PROGRESS, SUCCESS, COMPLETED }

    /** Gallery posts being uploaded; each is also kept in the preferences until it is sent. */
    val postsUploadingList: MutableList<GalleryAlbum> = object : ArrayList<GalleryAlbum>() {
        // Every add also writes the post to the preferences. remove is not overridden, so
        // onSuccess clears both the list and the preferences itself.
        override fun add(element: GalleryAlbum) = super.add(element).also { preferences.updatePostList(element) }
    }

    /**
     * A getter, not a stored field, so the shared manager is looked up again on every use.
     */
    private val preferences get() = SharedPreferencesManager.getInstance()

    /** An upload's answer {"<key>": {...}} reaches the screens as the extra named here, read into its model. */
    private val answerModels: Map<String, Pair<String, (String) -> Parcelable>> = mapOf(
        "fee" to ("fee_response" to { body -> object : PaymentParser {}.parsePaymentString(body) }),
        "album" to ("post_key" to { body -> AlbumResponseDeserializer().getAddPostResponse(body) })
    )

    /**
     * Null when the upload is not a gallery post, such as a message upload; the callbacks then
     * only broadcast.
     */
    private fun post(uploadInfo: UploadInfo) = postsUploadingList.firstOrNull { it.uploadId == uploadInfo.uploadId }

    private fun broadcast(context: Context, type: RequestDelegateType, uploadInfo: UploadInfo, extras: Intent.() -> Unit = {}) {
        val intent = Intent(Constants.getTeacherUploadingBroadcastAction(context.packageName))
            .putExtra("delegate_type", type.name)
            .putExtra("upload_info", uploadInfo)
            .apply(extras)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    override fun onProgress(context: Context, uploadInfo: UploadInfo) =
        broadcast(context, RequestDelegateType.PROGRESS, uploadInfo)

    override fun onSuccess(context: Context, uploadInfo: UploadInfo, serverResponse: ServerResponse) {
        post(uploadInfo)?.let {
            postsUploadingList.remove(it)
            preferences.removeFromPostsList(it)
        }
        deleteUploadedFilesFromCache(context, uploadInfo)
        val body = serverResponse.bodyString
        // Only the top-level keys of the JSON body are read, and a body that isn't JSON gives no
        // keys, so only the raw "server_response" goes out. For example, {"album": {...}} gives
        // ["album"], which adds the "post_key" extra.
        val keys = runCatching { ObjectMapper().readTree(body).fieldNames().asSequence().toList() }.getOrDefault(emptyList())
        broadcast(context, RequestDelegateType.SUCCESS, uploadInfo) {
            putExtra("server_response", body)
            answerModels.filterKeys { it in keys }.values.forEach { (extra, read) -> putExtra(extra, read(body)) }
        }
    }

    override fun onError(context: Context, uploadInfo: UploadInfo, exception: Throwable) {
        post(uploadInfo)?.let {
            // The post stays in the list and in the preferences, marked failed, so it can be
            // offered again.
            it.isUploadingFailed = true
            preferences.updatePostList(it)
        }
        broadcast(context, RequestDelegateType.ERROR, uploadInfo) { putExtra("error_message", exception.message) }
    }

    override fun onCompleted(context: Context, uploadInfo: UploadInfo) =
        broadcast(context, RequestDelegateType.COMPLETED, uploadInfo)

    override fun onCompletedWhileNotObserving() {}

    companion object {
        internal var instance: GlobalUploadObserver? = null

        /** Registers the app's observer with the upload service; the Application calls it once. */
        fun register(application: Application) {
            instance = GlobalUploadObserver().also { GlobalRequestObserver(application, it) }
        }
    }
}

fun getGlobalObserverInstance(): GlobalUploadObserver? = GlobalUploadObserver.instance
