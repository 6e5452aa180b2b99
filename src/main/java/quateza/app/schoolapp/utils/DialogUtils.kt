package quateza.app.schoolapp.utils

import android.app.ProgressDialog
import android.content.Context

/** The app's dialogs. */
object DialogUtils {
    /** A progress dialog from 0 to 100 that the caller moves with setProgress and dismisses. */
    fun showDeterminateProgressDialog(context: Context, message: String): ProgressDialog =
        ProgressDialog(context).apply {
            setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            setMessage(message)
            max = 100
            setCancelable(false)
            show()
        }
}
