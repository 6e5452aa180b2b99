package quateza.app.schoolapp.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import quateza.app.schoolapp.R

/** Enables or disables the view; with [withAlpha] a disabled view is drawn half transparent. */
fun View.setEnabled(enabled: Boolean, withAlpha: Boolean) {
    isEnabled = enabled
    // Without withAlpha, the alpha is left as it was, even when disabling.
    if (withAlpha) alpha = if (enabled) 1f else 0.5f
}

/** Starts [intent]; when no app can open it, a toast says so. */
fun Context.openFileIntent(intent: Intent) {
    try {
        // ActivityNotFoundException is the only failure caught; any other exception propagates.
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(this, getString(R.string.openDocumentWithProgramError), Toast.LENGTH_SHORT).show()
    }
}

private fun linkIntent(url: String) =
    Intent(Intent.ACTION_VIEW, Uri.parse(if (Uri.parse(url).scheme == null) "http://$url" else url))

/** Opens [url] in the browser (or the app that handles it) for a result; nothing without a url. */
fun Activity.openFileLink(url: String?, requestCode: Int) {
    if (url.isNullOrEmpty()) return
    try {
        // Started for a result, so the activity's onActivityResult receives requestCode when the
        // user comes back.
        startActivityForResult(linkIntent(url), requestCode)
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(this, getString(R.string.openDocumentWithProgramError), Toast.LENGTH_SHORT).show()
    }
}

/** Opens [url] in the app that shows it; nothing without a url. */
fun Context.openExternalViewableApp(url: String?) {
    if (url.isNullOrEmpty()) return
    // Outside an Activity, startActivity needs FLAG_ACTIVITY_NEW_TASK or it throws.
    openFileIntent(linkIntent(url).apply { if (this@openExternalViewableApp !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
}
