/*
 * Supplies a default method that deletes an upload's files from the app cache directory, given the
 * upload's UploadInfo.
 */
package quateza.app.schoolapp.service

import android.content.Context
import android.net.Uri
import java.io.File
import net.gotev.uploadservice.data.UploadInfo

interface GlobalUploadObserverHelper  {

    fun deleteUploadedFilesFromCache(context: Context, uploadInfo: UploadInfo){
        for (file in uploadInfo.files) {
            val uri = Uri.parse(file.path)
            // Drops the first two characters of the URI path before resolving it under cacheDir; a
            // null path throws.
            val fileToDelete = File(context.cacheDir, uri.path!!.substring(2))
            if (fileToDelete.exists()){
                fileToDelete.delete()
            }
        }
    }
}
