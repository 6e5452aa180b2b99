// Stand-in for net.gotev:uploadservice 4.x (not served by any registry here): the members the app calls.
package net.gotev.uploadservice.observer.request

import android.app.Application
import android.content.Context
import net.gotev.uploadservice.UploadServiceConfig
import net.gotev.uploadservice.data.UploadInfo
import net.gotev.uploadservice.network.ServerResponse

/** Told of every upload's progress and end, on the main thread. */
interface RequestObserverDelegate {
    fun onProgress(context: Context, uploadInfo: UploadInfo)
    fun onSuccess(context: Context, uploadInfo: UploadInfo, serverResponse: ServerResponse)
    fun onError(context: Context, uploadInfo: UploadInfo, exception: Throwable)
    fun onCompleted(context: Context, uploadInfo: UploadInfo)
    fun onCompletedWhileNotObserving()
}

/** Registers [delegate] for all uploads of the app. */
class GlobalRequestObserver(application: Application, delegate: RequestObserverDelegate) {
    init {
        // application is unused here, where the library registers a broadcast receiver on it to
        // get the upload events.
        UploadServiceConfig.observers += delegate
    }
}

/** An upload the server refused; [serverResponse] holds its answer. */
class UploadError(val serverResponse: ServerResponse) : Exception("Upload error: HTTP ${serverResponse.code}")
