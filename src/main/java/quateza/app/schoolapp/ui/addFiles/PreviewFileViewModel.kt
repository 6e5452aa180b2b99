/*
 * Opens an attachment by copying its uri into the app cache on the IO dispatcher, then emitting a
 * video-player or file-viewer intent through navigateTo that points at the cached copy. cacheMap
 * is the shared state: a uri with no key has never been copied, and a non-null value is the cached
 * uri used to build each intent. Implementers must extend BaseViewModel, because appContext and
 * openIntent cast this to it.
 */
package quateza.app.schoolapp.ui.addFiles

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import quateza.app.schoolapp.base.BaseViewModel
import quateza.app.schoolapp.common.SingleLiveEvent
import quateza.app.schoolapp.extensions.toIntent
import quateza.app.schoolapp.ui.filesScreen.view.VideoPlayerActivity
import quateza.app.schoolapp.utils.Constants
import quateza.app.schoolapp.utils.FileUtils
import java.io.File

interface PreviewFileViewModel {

    // Maps an original uri to its cached copy; a null value means the copy is still running
    var cacheMap: MutableMap<Uri, Uri?>
    val navigateTo: SingleLiveEvent<Intent>

    /**
     * Returning true makes both private open helpers return before emitting any intent; by default
     * nothing is skipped.
     */
    fun shouldSkipOpeningFile(uri: Uri): Boolean = false
    fun updateAttachmentProgressLoading(isLoading: Boolean)

    val appContext: Application
        get() = (this as BaseViewModel).getApplication()

    private fun openVideoIntent(fileName: String, videoUri: Uri) {
        if (shouldSkipOpeningFile(videoUri)) return
        val intent = Intent(appContext, VideoPlayerActivity::class.java)
        intent.putExtra("file_url", cacheMap[videoUri].toString())
        intent.putExtra("file_name", fileName)
        navigateTo.value = intent
    }

    private fun openFileIntent(uri: Uri) {
        if (shouldSkipOpeningFile(uri)) return
        val file: File = File(cacheMap[uri].toString())
        val mimeType: String? = FileUtils.getMimeType(cacheMap[uri], appContext)
        navigateTo.value = file.toIntent(appContext, mimeType!!, cacheMap[uri])
    }

    fun isFileCopyStillInProgress(uri: Uri) = cacheMap[uri] == null

    fun setFileCopyStillInProgress(uri: Uri) {
        cacheMap.put(uri, null)
    }

    fun deleteCachedFiles() {
        // Entries that are still copying hold null and are skipped; the map is not cleared, so its
        // entries keep their cached uris after the files are deleted.
        for (value in cacheMap.values.filterNotNull()) {
            val previouslyCachedFile =
                File(appContext.cacheDir, Constants.getUploadedCacheFilePath(FileUtils.getFileName(appContext, value)))
            if (previouslyCachedFile.exists()) previouslyCachedFile.delete()
        }
    }

    fun openLinkIntent(link: String) {
        val browserIntent = Intent(Intent.ACTION_VIEW)
        browserIntent.setData(Uri.parse(link))
        navigateTo.value = browserIntent
    }


    fun openIntent(uri: Uri, fileName: String, isVideo: Boolean = false) {
        (this as BaseViewModel).viewModelScope.launch {
            // On the first request the uri is marked in progress before the copy starts, so a
            // second tap during the copy takes the else branch instead of starting another copy.
            if (cacheMap.containsKey(uri).not()) {
                updateAttachmentProgressLoading(true)
                setFileCopyStillInProgress(uri)
                withContext(Dispatchers.IO) {
                    FileUtils.copyFileToCache(appContext, uri) { copiedUri ->
                        cacheMap.put(uri, copiedUri)
                    }
                }
            } else if (isFileCopyStillInProgress(uri)) {
                updateAttachmentProgressLoading(true)
                // This call leaves loading shown and opens nothing; a call made after the copy
                // finishes skips both branches and opens the cached file.
                return@launch
            }
            updateAttachmentProgressLoading(false)
            if (isVideo) openVideoIntent(fileName, uri)
            else openFileIntent(uri)
        }
    }
}
