package quateza.app.schoolapp.ui.shared.downloadFiles

import android.content.Context
import quateza.app.schoolapp.utils.FileUtils
import java.io.File

/** A file on the server that the download manager can fetch into the app's download folder. */
interface DownloadableItem {
    fun fileName(): String
}

/** Where the download of [fileName] lands (see FileUtils.getFormattedFileDownloadedPathAndStorageState). */
fun DownloadableItem.toLocaleFile(context: Context, fileName: String): File =
    FileUtils.getFormattedFileDownloadedPathAndStorageState(fileName, context).first

/** The name with every character other than a letter, digit, '.', '-' or '_' made '_', valid in a file uri. */
fun DownloadableItem.generatedFileName(): String = fileName().replace(Regex("[^A-Za-z0-9._-]"), "_")

/** Downloaded before, under its own name or the generated one. */
fun DownloadableItem.existsLocally(context: Context): Boolean =
    toLocaleFile(context, fileName()).exists() || toLocaleFile(context, generatedFileName()).exists()
