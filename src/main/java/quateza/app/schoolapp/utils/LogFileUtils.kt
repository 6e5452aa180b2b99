package quateza.app.schoolapp.utils

import android.content.Context
import java.io.File

/**
 * The app's log (requests, answers, device tokens), kept in two files that take turns, so the log
 * stays small; the report-a-problem screen sends it.
 */
object LogFileUtils {
    private const val MAX_LOG_FILE_SIZE = 512 * 1024L

    fun getLogFile(context: Context): File {
        val index = SharedPreferencesManager.getInstance().getLogFileIndex()
        return File(File(context.filesDir, "logs").apply { mkdirs() }, "log_$index.txt")
    }

    fun writeToFile(file: File, text: String) {
        file.appendText(text)
    }

    /** Appends [log]; once the current file is full, the other one is emptied and used. */
    @Synchronized
    fun writeToLogFile(context: Context, log: String) {
        var file = getLogFile(context)
        if (file.length() > MAX_LOG_FILE_SIZE) {
            val preferences = SharedPreferencesManager.getInstance()
            preferences.setLogFileIndex(1 - preferences.getLogFileIndex())
            file = getLogFile(context).apply { writeText("") }
        }
        writeToFile(file, log)
    }
}
