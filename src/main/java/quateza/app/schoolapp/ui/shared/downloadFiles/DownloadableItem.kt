/*
 * Works out where an item lives on the device: toLocalFile maps a name to a path, and
 * existsLocally checks both the real and the generated name, matching the fallback a download may
 * have used.
 */
package quateza.app.schoolapp.ui.shared.downloadFiles

import android.content.Context
import java.io.File
import quateza.app.schoolapp.utils.FileUtils

/** A server file that can be downloaded to the device. */
interface DownloadableItem {
    /**
     * The name a file is saved under first. generatedFileName derives the fallback from it:
     * "report.pdf" gives file_, then the hex of its hashCode, then ".pdf", and a name without a
     * dot gets no extension. One name always maps to one fallback.
     */
    fun fileName(): String
}

/** Where a download of this item under [fileName] is kept (see FileUtils). */
fun DownloadableItem.toLocalFile(context: Context, fileName: String): File =
    FileUtils.getFormattedFileDownloadedPathAndStorageState(fileName, context).first

/** A name made only of safe characters, for when the download manager refuses the real one. */
fun DownloadableItem.generatedFileName(): String =
    "file_" + Integer.toHexString(fileName().hashCode()) + fileName().substringAfterLast('.', "").let { if (it.isEmpty()) "" else ".$it" }

/** Downloaded already, under either name. */
fun DownloadableItem.existsLocally(context: Context): Boolean =
    toLocalFile(context, fileName()).exists() || toLocalFile(context, generatedFileName()).exists()
