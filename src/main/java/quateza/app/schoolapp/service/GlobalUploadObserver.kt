package quateza.app.schoolapp.service

import android.app.Application
import android.content.Context
import net.gotev.uploadservice.data.UploadInfo
import net.gotev.uploadservice.network.ServerResponse
import net.gotev.uploadservice.observer.request.GlobalRequestObserver
import net.gotev.uploadservice.observer.request.RequestObserverDelegate

/** Follows every upload of the app; once one ends, the cached copies of its files are deleted. */
class GlobalUploadObserver : RequestObserverDelegate, GlobalUploadObserverHelper {
    enum class RequestDelegateType { ERROR, PROGRESS, SUCCESS, COMPLETED }

    override fun onProgress(context: Context, uploadInfo: UploadInfo) {}

    override fun onSuccess(context: Context, uploadInfo: UploadInfo, serverResponse: ServerResponse) {}

    override fun onError(context: Context, uploadInfo: UploadInfo, exception: Throwable) {}

    override fun onCompleted(context: Context, uploadInfo: UploadInfo) {
        deleteUploadedFilesFromCache(context, uploadInfo)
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
