/*
 * Runs the shared lifecycle steps in a fixed order. In onCreate it takes the subclass's view model
 * once, parses the intent, may wrap the layout for pull to refresh, and listens for the session
 * ending. In onPostCreate it adds a message toast, and in onResume it logs the screen.
 * getBaseViewModel and getActivityBinding are called from inside super.onCreate, so subclasses
 * must have both ready by then.
 */
package quateza.app.schoolapp.base

import android.Manifest
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import quateza.app.schoolapp.R
import quateza.app.schoolapp.getPhoneNumberIntent
import quateza.app.schoolapp.utils.AnalyticsLogger

/**
 * What every signed-in screen shares: its view model is made before the subclass reads it, the
 * intent is parsed, messages and the end of the session are shown, pull to refresh is offered, and
 * each view of it is logged.
 */
abstract class BaseActivity : AppCompatActivity() {
    companion object {
        /**
         * Requested together, so permissionToWriteGranted needs both granted.
         */
        val storagePermissionOnly = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        const val CLASSROOM_SUBJECTS_BOTTOM_SHEET = "classroom_subjects_bottom_sheet"
        /** The request code of [initializeFilePicker]'s result. */
        const val FILE_PICKER_REQUEST_CODE = 2
    }

    var progressDialog: ProgressDialog? = null
    /**
     * Cached from getBaseViewModel in onCreate; reading it earlier throws, including through the
     * default enablePullToRefresh.
     */
    private lateinit var baseViewModel: BaseViewModel

    abstract fun getBaseViewModel(): BaseViewModel
    abstract fun getActivityBinding(): View
    abstract fun getScreenName(): String

    open fun parseBaseIntentData(intent: Intent?) {}
    open fun reloadData(showSkeleton: Boolean) {}
    /**
     * The view model must call its enablePullToRefresh before this runs in onCreate, or the screen
     * gets no refresh; subclasses may override instead.
     */
    open fun enablePullToRefresh(): Boolean = baseViewModel.pullToRefreshEnabled

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        baseViewModel = getBaseViewModel()
        parseBaseIntentData(intent)
        // getActivityBinding must return a view that is already set as content, because wrapping
        // it needs its parent.
        if (enablePullToRefresh()) wrapInSwipeRefresh(getActivityBinding())
        baseViewModel.logoutEvent.observe(this) { showSessionEndedDialog() }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Screens that show their own messages observe them themselves; the rest get a toast.
        if (!baseViewModel.showMessage.hasObservers()) {
            baseViewModel.showMessage.observe(this) { Toast.makeText(this, it, Toast.LENGTH_LONG).show() }
        }
    }

    override fun onResume() {
        super.onResume()
        AnalyticsLogger.logScreenView(getScreenName())
    }

    /** A layout whose root is a SwipeRefreshLayout keeps it; any other is put in one. */
    private fun wrapInSwipeRefresh(content: View) {
        // Content without a ViewGroup parent cannot be wrapped, and the return leaves pull to
        // refresh silently off.
        val swipeRefresh = content as? SwipeRefreshLayout ?: SwipeRefreshLayout(this).also {
            val parent = content.parent as? ViewGroup ?: return
            // The wrapper takes the content's place, index and layout params, and the content
            // fills the wrapper.
            val index = parent.indexOfChild(content)
            val params = content.layoutParams
            parent.removeView(content)
            it.addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            parent.addView(it, index, params)
        }
        swipeRefresh.setOnRefreshListener {
            // reloadData runs with showSkeleton false while the view model's refreshing flag is
            // set; the flag and the spinner are both cleared as soon as it returns.
            baseViewModel.setRefreshing(true)
            reloadData(false)
            baseViewModel.setRefreshing(false)
            swipeRefresh.isRefreshing = false
        }
    }

    private fun showSessionEndedDialog() {
        // It cannot be cancelled, so OK, which opens the phone-number screen in a new cleared
        // task, is the only way on.
        AlertDialog.Builder(this)
            .setMessage(R.string.session_ended)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _ -> startActivity(getPhoneNumberIntent(Intent(), this)) }
            .show()
    }

    fun hideKeyboard() {
        val view = currentFocus ?: return
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Lets the user pick files of [mimeTypes] (types joined by "|") or take a picture into [cameraUri];
     * the result comes to onActivityResult with [FILE_PICKER_REQUEST_CODE] (a picture: no data).
     */
    fun initializeFilePicker(cameraUri: Uri, allowMultiple: Boolean = false, mimeTypes: String = "*/*") {
        val pick = Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.split("|").toTypedArray())
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple)
        // Grants the camera app write access to cameraUri, which the caller must make writable for
        // it.
        val camera = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        // Puts the camera beside the file pickers in a single chooser.
        val chooser = Intent.createChooser(pick, null).putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(camera))
        startActivityForResult(chooser, FILE_PICKER_REQUEST_CODE)
    }

    /**
     * An empty result, as from a cancelled request, counts as refused; otherwise every permission
     * must be granted.
     */
    fun permissionToWriteGranted(grantResults: IntArray): Boolean =
        grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
}
