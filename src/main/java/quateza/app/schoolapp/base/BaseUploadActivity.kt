/*
 * Listens for upload broadcasts sent through LocalBroadcastManager under an action built from the
 * package name, from onCreate to onDestroy. It acts only on uploads whose ids the view model
 * lists. Progress moves the dialog, success and error close it, and completion removes the id from
 * the list.
 */
package quateza.app.schoolapp.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import net.gotev.uploadservice.data.UploadInfo
import quateza.app.schoolapp.R
import quateza.app.schoolapp.service.GlobalUploadObserver.RequestDelegateType
import quateza.app.schoolapp.utils.Constants
import quateza.app.schoolapp.utils.DialogUtils

/**
 * A screen that uploads files: it shows progress while its view model's uploads run and hears how
 * they end from the app's upload observer.
 */
abstract class BaseUploadActivity : BaseActivity() {
    abstract val viewModel: BaseUploadViewModel

    /**
     * Registered for the activity's whole life, not just while it shows, so events still arrive
     * while it is in the background.
     */
    private val uploadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val uploadInfo = intent.getParcelableExtra<UploadInfo>("upload_info") ?: return
            // Every uploading screen gets the same broadcasts, so this skips uploads the screen
            // did not start.
            if (uploadInfo.uploadId !in viewModel.uploadingIdList) return
            when (intent.getStringExtra("delegate_type")) {
                // Does nothing until setupObservers has created a dialog.
                RequestDelegateType.PROGRESS.name -> progressDialog?.progress = uploadInfo.progressPercent
                RequestDelegateType.SUCCESS.name -> onUploadSuccess(uploadInfo, intent)
                RequestDelegateType.ERROR.name -> {
                    progressDialog?.dismiss()
                    Toast.makeText(context, intent.getStringExtra("error_message") ?: getString(R.string.network_error), Toast.LENGTH_LONG).show()
                }
            }
            // Checked after the when, on its own; once the id is removed, later events for that
            // upload are ignored.
            if (intent.getStringExtra("delegate_type") == RequestDelegateType.COMPLETED.name)
                viewModel.uploadingIdList.remove(uploadInfo.uploadId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(uploadReceiver, IntentFilter(Constants.getTeacherUploadingBroadcastAction(packageName)))
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadReceiver)
    }

    /**
     * Subclasses call this for dialogs to appear; each showProgressDialog event replaces
     * progressDialog with a new dialog.
     */
    open fun setupObservers() {
        viewModel.showProgressDialog.observe(this) {
            progressDialog = DialogUtils.showDeterminateProgressDialog(this, getString(R.string.uploading_attachment))
        }
    }

    /**
     * Overrides can read the result from the upload info or the intent; the default only closes
     * the dialog.
     */
    open fun onUploadSuccess(uploadInfo: UploadInfo, intent: Intent?) = onSuccessEvent()

    open fun onSuccessEvent() {
        progressDialog?.dismiss()
    }
}
