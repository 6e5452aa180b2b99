package quateza.app.schoolapp.ui.shared.downloadFiles

import android.content.Context
import quateza.app.schoolapp.utils.FileUtils
import java.io.File
import kotlin.math.absoluteValue

/** A server file that can be downloaded and opened from the device. */
interface DownloadableItem {
    /** The name its downloaded copy is saved under. */
    fun fileName(): String
}

/** Where a download saved as [fileName] lives (FileUtils' download folder). */
fun DownloadableItem.toLocaleFile(context: Context, fileName: String): File =
    FileUtils.getFormattedFileDownloadedPathAndStorageState(fileName, context).first

/** A safe name to save under when [DownloadableItem.fileName] is not a valid file name; it keeps the extension. */
fun DownloadableItem.generatedFileName(): String =
    "file_" + fileName().hashCode().absoluteValue + fileName().substringAfterLast('.', "").let { if (it.isEmpty()) "" else ".$it" }

/** Whether a downloaded copy exists, under either name. */
fun DownloadableItem.existsLocally(context: Context): Boolean =
    toLocaleFile(context, fileName()).exists() || toLocaleFile(context, generatedFileName()).exists()
