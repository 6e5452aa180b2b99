/*
 * Builds and shows the app's dialogs: a blocking 0 to 100 progress dialog, an error notice, a
 * dialog with agree and dismiss buttons described by a DialogView, and a full-screen image
 * preview. Each method shows its dialog before returning it, so callers keep the reference only to
 * update or dismiss it.
 */
package quateza.app.schoolapp.utils

import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import quateza.app.schoolapp.R
import quateza.app.schoolapp.network.RetrofitClient
import quateza.app.schoolapp.network.models.DialogView

/** The app's dialogs. */
object DialogUtils {
    /** A progress dialog from 0 to 100 that the caller moves with setProgress and dismisses. */
    fun showDeterminateProgressDialog(context: Context, message: String): ProgressDialog =
        ProgressDialog(context).apply {
            // The horizontal style is the one that draws the bar with a percentage; the spinner
            // style ignores progress.
            setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            setMessage(message)
            max = 100
            // Back cannot close it, so it stays until the caller dismisses it.
            setCancelable(false)
            show()
        }

    /** [message] with a dismiss button; [onDismiss] runs however the dialog closes. */
    fun showErrorDialog(view: View, message: String?, onDismiss: (() -> Unit)? = null): AlertDialog =
        AlertDialog.Builder(view.context)
            .setMessage(message)
            .setPositiveButton(R.string.dismiss, null)
            .setOnDismissListener { onDismiss?.invoke() }
            .show()

    /** See [DialogView] for which button does what. */
    fun showDialog(dialogView: DialogView): AlertDialog = with(dialogView) {
        // When no dismiss callback is given, the generic clickListener stands in for it.
        val onDismiss = onDismissClicked ?: clickListener
        // Takes its context from binding when one is set, and from view otherwise.
        val builder = AlertDialog.Builder((binding ?: view)!!.context)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(allowCancel)
        // The positive button appears only with iAgreeButtonText and runs onIAgreeClicked, or the
        // dismiss action when that is null. The negative button prefers cancelText over
        // dismissText and always runs the dismiss action.
        iAgreeButtonText?.let { builder.setPositiveButton(it) { _, _ -> (onIAgreeClicked ?: onDismiss)?.invoke() } }
        (cancelText ?: dismissText)?.let { builder.setNegativeButton(it) { _, _ -> onDismiss?.invoke() } }
        builder.show()
    }

    /**
     * The image at [url] (a server path under BASE_HOST, or an absolute uri) over the whole screen;
     * a tap closes it. [root] is the screen's root view.
     */
    fun showImagePreviewDialog(context: Context, root: ViewGroup, url: String): Dialog {
        val imageView = ImageView(context)
        val dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.setContentView(imageView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        imageView.setOnClickListener { dialog.dismiss() }
        // A url with no scheme, such as "/uploads/a.png", is treated as a server path and prefixed
        // with BASE_HOST; one with a scheme, such as content or https, loads as it is.
        Glide.with(root).load(if (Uri.parse(url).scheme == null) RetrofitClient.BASE_HOST + url else url).into(imageView)
        dialog.show()
        return dialog
    }
}
