package quateza.app.schoolapp.service

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import net.gotev.uploadservice.data.UploadInfo
import net.gotev.uploadservice.network.ServerResponse
import net.gotev.uploadservice.observer.request.GlobalRequestObserver
import net.gotev.uploadservice.observer.request.RequestObserverDelegate
import quateza.app.schoolapp.utils.Constants

/**
 * Follows every upload of the app and tells the screens through a local broadcast (extras
 * "delegate_type", "upload_info", and "error_message" or "server_response"); once an upload ends,
 * the cached copies of its files are deleted.
 */
class GlobalUploadObserver : RequestObserverDelegate, GlobalUploadObserverHelper {
    enum class RequestDelegateType { ERROR, PROGRESS, SUCCESS, COMPLETED }

    private fun broadcast(context: Context, type: RequestDelegateType, uploadInfo: UploadInfo, extras: Intent.() -> Unit = {}) {
        val intent = Intent(Constants.getTeacherUploadingBroadcastAction(context.packageName))
            .putExtra("delegate_type", type.name)
            .putExtra("upload_info", uploadInfo)
            .apply(extras)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    override fun onProgress(context: Context, uploadInfo: UploadInfo) =
        broadcast(context, RequestDelegateType.PROGRESS, uploadInfo)

    override fun onSuccess(context: Context, uploadInfo: UploadInfo, serverResponse: ServerResponse) =
        broadcast(context, RequestDelegateType.SUCCESS, uploadInfo) { putExtra("server_response", serverResponse.bodyString) }

    override fun onError(context: Context, uploadInfo: UploadInfo, exception: Throwable) =
        broadcast(context, RequestDelegateType.ERROR, uploadInfo) { putExtra("error_message", exception.message) }

    override fun onCompleted(context: Context, uploadInfo: UploadInfo) {
        deleteUploadedFilesFromCache(context, uploadInfo)
        broadcast(context, RequestDelegateType.COMPLETED, uploadInfo)
    }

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
