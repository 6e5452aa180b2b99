/*
 * Appends text to one of two log files under filesDir/logs, log_0.txt and log_1.txt, chosen by an
 * index stored in preferences, and zips files for sending. writeToLogFile is the entry point the
 * app uses. Once the current file passes 512 KiB, it switches to the other file and empties it, so
 * the log on disk stays at about two files' worth.
 */
package quateza.app.schoolapp.utils

import android.content.Context
import android.net.Uri
import java.io.File
import java.util.Date
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * The app's log (requests, answers, device tokens), kept in two files that take turns, so the log
 * stays small; the report-a-problem screen sends it.
 */
object LogFileUtils {
    /**
     * 512 × 1024 bytes, that is 512 KiB per file.
     */
    private const val MAX_LOG_FILE_SIZE = 512 * 1024L

    fun getLogFile(context: Context): File {
        val index = SharedPreferencesManager.getInstance().getLogFileIndex()
        // Creates the logs folder if needed; the file itself appears on the first append.
        return File(File(context.filesDir, "logs").apply { mkdirs() }, "log_$index.txt")
    }

    /** Appends [text] as one line. */
    fun writeToFile(file: File, text: String) {
        file.appendText("$text\n")
    }

    /** Appends [log]; once the current file is full, the other one is emptied and used. */
    @Synchronized
    fun writeToLogFile(context: Context, log: String) {
        var file = getLogFile(context)
        // The size is checked before appending, so a file can end slightly over the limit by the
        // last entry written.
        if (file.length() > MAX_LOG_FILE_SIZE) {
            val preferences = SharedPreferencesManager.getInstance()
            // Example: index 0 gives 1 - 0 = 1, switching from log_0.txt to log_1.txt; the next
            // rotation goes back to 0.
            preferences.setLogFileIndex(1 - preferences.getLogFileIndex())
            // The other file still holds older lines, so it is emptied before reuse.
            file = getLogFile(context).apply { writeText("") }
        }
        file.appendText(log)
    }

    /**
     * Adds its own timestamp because it calls writeToLogFile directly rather than
     * AnalyticsLogger.log.
     */
    fun writeDeviceTokenToLogFile(context: Context, hcmToken: String? = null, fcmToken: String? = null) =
        writeToLogFile(context, "${Date()} Device token sent: fcm $fcmToken, hcm $hcmToken\n")

    /** Zips the files at [uris] (ones that cannot be read are left out) into `cacheDir/<name>.zip`; gives its path. */
    fun zip(context: Context, uris: ArrayList<String>, name: String): String? {
        // Any earlier zip with the same name is overwritten.
        val zipFile = File(context.cacheDir, "$name.zip")
        ZipOutputStream(zipFile.outputStream()).use { out ->
            uris.map(Uri::parse).forEach { uri ->
                val input = runCatching { context.contentResolver.openInputStream(uri) }.getOrNull() ?: return@forEach
                input.use {
                    // Each entry is named by the file's display name, not its uri.
                    out.putNextEntry(ZipEntry(FileUtils.getFileName(context, uri)))
                    it.copyTo(out)
                    out.closeEntry()
                }
            }
        }
        return zipFile.path
    }
}
