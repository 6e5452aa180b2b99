/*
 * Lets the user describe a problem, attach files and send the report, with the view model doing
 * the file handling and upload. The activity forwards text edits, close-icon taps, permission
 * results and picker results to the view model. It reacts to the view model's LiveData by updating
 * the attachments list, the progress dialog, toasts, the success dialog and the send button's
 * enabled state. onCreate needs the binding before super.onCreate, and must finish the rest before
 * the setup methods that read viewModel run.
 */
package quateza.app.schoolapp.ui.reportProblem.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import quateza.app.schoolapp.R
import quateza.app.schoolapp.adapters.UploadAttachmentsListAdapter
import quateza.app.schoolapp.base.BaseActivity
import quateza.app.schoolapp.base.BaseViewModel
import quateza.app.schoolapp.databinding.ActivityReportProblemBinding
import quateza.app.schoolapp.extensions.orFalse
import quateza.app.schoolapp.network.models.DialogView
import quateza.app.schoolapp.network.models.files.Document
import quateza.app.schoolapp.ui.reportProblem.viewModel.ReportProblemViewModel
import quateza.app.schoolapp.ui.shared.uploadFiles.UploadFileView
import quateza.app.schoolapp.utils.DialogUtils
import quateza.app.schoolapp.utils.NetworkUtils
import quateza.app.schoolapp.utils.StoragePermission
import quateza.app.schoolapp.utils.setEnabled

class ReportProblemActivity: BaseActivity(), UploadFileView {

    companion object {
        /**
         * Passed to StoragePermission and checked again in onRequestPermissionsResult, so only
         * this screen's upload request goes on to open the file picker.
         */
        private const val UPLOAD_PERMISSION_CODE = 3
    }

    private lateinit var  binding : ActivityReportProblemBinding

    private lateinit var viewModel: ReportProblemViewModel

    /**
     * Set only in setupRecyclerView. The observers reach it with ?., so a notification that
     * arrived before setup would be dropped rather than crash.
     */
    private var attachmentsAdapter: UploadAttachmentsListAdapter? = null

    /**
     * Hands the tapped attachment to the view model. Its removal comes back through
     * notifyingFileRemoved, which redraws the list.
     */
    private val onAttachmentClicked: (Document) -> Unit = {
        viewModel.onFileCloseIconClicked(it)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // binding is assigned before super.onCreate because getActivityBinding() reads binding.root.
        // viewModel is only assigned in getBaseViewModel(), and the setup calls below read it.
        binding = DataBindingUtil.setContentView(this , R.layout.activity_report_problem)
        super.onCreate(savedInstanceState)
        setupRecyclerView()
        setupObservers()
        initializeListeners()
    }

    fun initializeListeners() {
        binding.apply {
            backButton.setOnClickListener { onBackPressed() }
            // Only afterTextChanged does work: it sends the whole current text on every edit, not
            // just the changed part.
            problemEditText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    viewModel.onProblemEditTextChanged(editable.toString())
                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
            // The picker opens right away through onPermissionEnabled when permission is already
            // there. Otherwise it opens later from onRequestPermissionsResult once the request
            // with UPLOAD_PERMISSION_CODE is granted.
            uploadFileContainer.setOnClickListener{
                hideKeyboard()
                object : StoragePermission() {
                    override val activity: BaseActivity = this@ReportProblemActivity
                    override val requestCode: Int = UPLOAD_PERMISSION_CODE
                    override fun onPermissionEnabled() {
                        performFileSearch()
                    }
                }.checkStoragePermission(storagePermissionOnly)
            }
            sendButton.setOnClickListener {
                // With no network, a toast is shown and the view model is not called at all, so no
                // upload starts.
                if (!NetworkUtils.isNetworkAvailable(this@ReportProblemActivity)) {
                    Toast.makeText(
                        this@ReportProblemActivity,
                        getString(R.string.network_error),
                        Toast.LENGTH_LONG
                    ).show()
                    return@setOnClickListener
                }
                viewModel.uploadFileToFireBase()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Both conditions must hold. A grant for some other request code, or a denial of this one,
        // does nothing here.
        if (permissionToWriteGranted(grantResults) && requestCode == UPLOAD_PERMISSION_CODE)
            performFileSearch()
    }

    fun setupRecyclerView() {
        // The adapter is given the view model's attachmentsList, and the observers in
        // setupObservers tell it when that list's items change.
        val attachmentsList = viewModel.attachmentsList
        attachmentsAdapter = UploadAttachmentsListAdapter(attachmentsList, onAttachmentClicked)
        binding.attachmentsRecyclerView.adapter = attachmentsAdapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Only an OK result of the file picker is handled. onFileSelected() runs even when no data
        // Uri came back.
        if (requestCode == FILE_PICKER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (intent?.data != null)
                intent.also {
                    readPickedFile(intent)
                }
            viewModel.onFileSelected()
        }
    }

    private fun showProgressDialog (percentage : Int) {
        // The first progress event creates the dialog. Later events show it again if something
        // dismissed it (for example showMessage), then set the value. Because of orFalse, a null
        // isShowing counts as already showing. Example: percentage 40 after a dismiss calls show()
        // and then setProgress(40).
        if (progressDialog == null)
            progressDialog = DialogUtils.showDeterminateProgressDialog(
                this,
            getString(R.string.uploading_attachment)
        )
        else if (progressDialog?.isShowing?.not().orFalse())
            progressDialog?.show()
        progressDialog?.setProgress(percentage)
    }

    private fun showProblemSentSuccessfully() {
        // Dismissing closes the progress dialog and leaves the screen. Since allowCancel is false,
        // this button is the way out.
        val onDismissClicked: () -> Unit = {
            progressDialog?.dismiss()
            onBackPressed()
        }
        DialogUtils.showDialog(
            DialogView(
                binding = getActivityBinding(),
                title =  getString(R.string.successfully_sent),
                allowCancel = false,
                iAgreeButtonText = getString(R.string.dismiss),
                onDismissClicked = onDismissClicked,
            )
        )
    }

    fun setupObservers() {
        viewModel.apply {

            // Insertions carry a position, so only one row is notified. Removals carry none, so
            // the whole list is redrawn.
            notifyingFileInserted.observe(this@ReportProblemActivity , androidx.lifecycle.Observer {position ->
                attachmentsAdapter?.notifyItemInserted(position)
            })
            notifyingFileRemoved.observe(this@ReportProblemActivity , androidx.lifecycle.Observer {
                attachmentsAdapter?.notifyDataSetChanged()
            })
            // Any message first closes the progress dialog, if one exists, and then shows the
            // toast.
            showMessage.observe(this@ReportProblemActivity , androidx.lifecycle.Observer { msg ->
                progressDialog?.dismiss()
                Toast.makeText(this@ReportProblemActivity,msg,Toast.LENGTH_LONG).show()
            })
            uploadProgress.observe(this@ReportProblemActivity , androidx.lifecycle.Observer { percentage ->
                showProgressDialog(percentage)
            })
            uploadSuccess.observe(this@ReportProblemActivity , androidx.lifecycle.Observer {
                showProblemSentSuccessfully()
            })
            submitButtonStateLiveData.observe(this@ReportProblemActivity, androidx.lifecycle.Observer{
                binding.sendButton.setEnabled(it, true)
            })
        }
    }

    private fun readPickedFile(intent: Intent) {
        // intent.data is null-checked here as well, so setFileDetails is called only with a real
        // Uri.
        val uri= intent.data
        uri?.let {
            viewModel.setFileDetails(uri)
        }
    }

    fun performFileSearch() {
        // Stops with no picker when the view model reports no connection. Otherwise the Uri from
        // createURI goes to the picker as the camera target.
        if(viewModel.checkIfThereIsInternet().not())
            return
        initializeFilePicker(cameraUri = viewModel.createURI())
    }

    override fun getScreenName(): String {
        return ReportProblemActivity::class.java.simpleName
    }

    override fun getActivityBinding(): View = binding.root

    /**
     * The only place viewModel is assigned. ViewModelProvider keys the instance to this activity
     * and its class.
     */
    override fun getBaseViewModel(): BaseViewModel {
        viewModel = ViewModelProvider(this)[ReportProblemViewModel::class.java]
        return viewModel
    }
}
