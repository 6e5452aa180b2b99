/*
 * Shows one payment passed in the launching intent and lets the user complete it, either by
 * attaching receipt files or by paying online in a web view, then hands the updated payment back
 * to the caller through setResult. The view model holds the payment, the shared attachment list
 * and the chosen method, and it reports changes through live events. The observers set up here
 * turn those events into adapter refreshes, toasts, button state and navigation. Permission,
 * file-picker and web-view results come back through the activity callbacks and are routed into
 * the view model. A DownloadManager receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package quateza.app.schoolapp.ui.completePayment.view

import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import net.gotev.uploadservice.data.UploadInfo

import org.joda.time.DateTime

import quateza.app.schoolapp.R
import quateza.app.schoolapp.base.BaseActivity
import quateza.app.schoolapp.base.BaseUploadActivity
import quateza.app.schoolapp.databinding.ActivityCompletePaymentBinding
import quateza.app.schoolapp.extensions.getDaysDifference
import quateza.app.schoolapp.extensions.orFalse
import quateza.app.schoolapp.network.models.ApprovalStatus
import quateza.app.schoolapp.network.models.Payment
import quateza.app.schoolapp.network.models.PaymentMethod
import quateza.app.schoolapp.network.models.PaymentStatus
import quateza.app.schoolapp.network.models.files.Document
import quateza.app.schoolapp.network.models.isOverDuePayment
import quateza.app.schoolapp.ui.completePayment.AttachReceiptsAdapter
import quateza.app.schoolapp.ui.completePayment.PaymentMethodBottomSheet
import quateza.app.schoolapp.ui.completePayment.viewModel.CompletePaymentViewModel
import quateza.app.schoolapp.ui.myPayments.PaymentHelper
import quateza.app.schoolapp.ui.myPayments.PaymentHistoryHelper
import quateza.app.schoolapp.ui.shared.uploadFiles.UploadFileView
import quateza.app.schoolapp.ui.webView.WebViewActivity
import quateza.app.schoolapp.utils.DateUtils
import quateza.app.schoolapp.utils.StoragePermission
import quateza.app.schoolapp.utils.openFileIntent
import quateza.app.schoolapp.utils.setEnabled

class CompletePaymentActivity : BaseUploadActivity(),
    PaymentHelper,
    PaymentHistoryHelper,
    UploadFileView {
    private lateinit var binding: ActivityCompletePaymentBinding
    /**
     * Created in setupAttachmentsRecyclerview, which onCreate runs before setupObservers, so no
     * observer can reach the adapter before it exists.
     */
    private lateinit var adapter: AttachReceiptsAdapter
    override lateinit var viewModel: CompletePaymentViewModel

    /**
     * Each call also assigns viewModel, so viewModel stays uninitialized until getBaseViewModel
     * is called. Everything after super.onCreate relies on that call having already happened.
     */
    override fun getBaseViewModel(): CompletePaymentViewModel =
        ViewModelProvider(this).get(CompletePaymentViewModel::class.java).also {
            viewModel = it
        }

    /**
     * Reads binding, so it only works after onCreate has called setContentView.
     */
    override fun getActivityBinding(): View = binding.root
    override fun getScreenName(): String = CompletePaymentActivity::class.java.simpleName

    /**
     * Takes every ACTION_DOWNLOAD_COMPLETE broadcast the filter lets through and leaves it to the
     * view model to decide whether the finished download is one of its attachments.
     */
    private val downloadManagerReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            viewModel.onAttachmentDownloaded(intent)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Binding is set before super.onCreate so that getActivityBinding has a root to return
        // from that point on.
        binding = DataBindingUtil.setContentView(
            this, R.layout.activity_complete_payment
        )
        super.onCreate(savedInstanceState)
        // Runs before the observers are attached, so the default method is already in the view
        // model when paymentMethodLiveData is first observed.
        viewModel.setDefaultPaymentMethod()
        registerReceiver(downloadManagerReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        setupAttachmentsRecyclerview()
        setupObservers()
        initializeListeners()
        setMainInformationCard()
        setWarningCard()
        setPaymentDetailsCard()
    }

    /**
     * Handed to the adapter so that a row's remove action goes to the view model; the list refresh
     * arrives later through notifyingFileRemoved.
     */
    val onAttachmentRemoved: (Document) -> Unit = { attachment ->
        viewModel.onAttachmentRemoved(attachment)
    }

    private fun setupAttachmentsRecyclerview() {
        binding.receiptsRecyclerView.layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // The adapter shares viewModel.attachmentList rather than a copy, so view model changes
        // appear only once an observer sends a notify call.
        adapter = AttachReceiptsAdapter(
            viewModel.attachmentList, onAttachmentRemoved, viewModel.previewFile
        )
        binding.receiptsRecyclerView.adapter = adapter
    }

    override fun onSuccessEvent() {
        super.onSuccessEvent()
        finish()
    }

    /**
     * The "fee" extra comes from the upload response's "fee_response" and is null when no intent
     * comes back. A link_loaded of false marks the receipt path, while the online path sets true.
     */
    override fun onUploadSuccess(uploadInfo: UploadInfo, intent: Intent?) {
        val resultIntent = Intent()
        resultIntent.putExtra("fee", intent?.getParcelableExtra<Payment>("fee_response"))
        resultIntent.putExtra("link_loaded", false)
        setResult(Activity.RESULT_OK, resultIntent)
        super.onUploadSuccess(uploadInfo, intent)
    }

    override fun setupObservers() {
        super.setupObservers()

        viewModel.downloadFileLiveEvent.observe(this) { attachment ->
            downloadFile(attachment)
        }
        // Only a PAID status closes the screen with a result; any other status leaves it open.
        viewModel.notifyPaymentLoaded.observe(this) { payment ->
            if (payment.status == PaymentStatus.PAID) {
                val intent = Intent()
                intent.putExtra("fee", payment)
                intent.putExtra("link_loaded", true)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
        setNavigateIntentObserver()
        viewModel.showMessage.observe(this) {
            // The progress dialog is dismissed for every message, including a null one, and only
            // non-null messages reach the toast.
            progressDialog?.takeIf { it.isShowing.orFalse() }?.dismiss()
            it ?: return@observe
            Toast.makeText(this, it, Toast.LENGTH_LONG).show()
        }
        viewModel.paymentMethodLiveData.observe(this) { paymentMethod ->
            adapter.notifyDataSetChanged()
            setPaymentMethodVisibility(paymentMethod)
        }
        viewModel.submitButtonState.observe(this) {
            binding.completePayment.setEnabled(it, true)
        }
        setAttachmentListObservers()
    }

    private fun setNavigateIntentObserver() {
        viewModel.navigateTo.observe(this) { intent -> openFileIntent(intent) }
        viewModel.navigateToOnlinePayment.observe(this) {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("appName", resources.getString(R.string.complete_payment))
            intent.putExtra("url", viewModel.payment?.paymentLink)
            // The result comes back under PAYMENT_ONLINE_CODE and is handled in onActivityResult.
            startActivityForResult(intent, PAYMENT_ONLINE_CODE)
        }
    }

    private fun setAttachmentListObservers() {
        viewModel.notifyingFileInserted.observe(this) {
            // Scrolls to the bottom edge of the scroll view's only child so the new receipt row is
            // in view.
            binding.scrollView.smoothScrollTo(0, binding.scrollView.getChildAt(0).height)
            adapter.notifyItemChanged(it)
        }
        viewModel.notifyingFileRemoved.observe(this) {
            adapter.notifyItemRemoved(it)
        }
        viewModel.notifyingFileList.observe(this) {
            binding.scrollView.smoothScrollTo(0, binding.scrollView.getChildAt(0).height)
            adapter.notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The receiver is released here to match the registerReceiver call in onCreate.
        unregisterReceiver(downloadManagerReceiver)
        viewModel.deleteCachedFiles()
    }

    override fun onBackPressed() {
        // Finishes without setting a result of its own, so the caller gets whatever result was
        // last set, or the activity's default cancelled result if none was.
        finish()
    }

    fun initializeListeners() {
        binding.backArrow.setOnClickListener { onBackPressed() }
        binding.completePayment.setOnClickListener { viewModel.completePayment() }
        binding.uploadReceiptLayout.setOnClickListener {
            // Uses UPLOAD_PERMISSION_CODE so that a later grant lands in the first branch of
            // onRequestPermissionsResult and reopens the picker.
            object : StoragePermission() {
                override val activity: CompletePaymentActivity = this@CompletePaymentActivity
                override val requestCode: Int = UPLOAD_PERMISSION_CODE
                override fun onPermissionEnabled() {
                    performFileSearch()
                }
            }.checkStoragePermission(BaseActivity.storagePermissionOnly)
        }
    }

    private fun performFileSearch() {
        // With no connection the picker is never opened.
        if (!viewModel.checkIfThereIsInternet()) return
        // FILES_TYPE limits the picker to PDFs and images.
        initializeFilePicker(viewModel.createURI(), true, FILES_TYPE)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when {
            // UPLOAD_PERMISSION_CODE resumes the picker after a grant. The default request code
            // retries the attachment kept in attachmentClicked.
            permissionToWriteGranted(grantResults) && requestCode == UPLOAD_PERMISSION_CODE -> {
                performFileSearch()
            }
            permissionToWriteGranted(grantResults) && requestCode == StoragePermission.DEFAULT_REQUEST_CODE -> {
                viewModel.attachmentClicked?.let { viewModel.onAttachmentClicked(it) }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks are ignored; only an OK result under READ_REQUEST_CODE is
        // read.
        if (requestCode == READ_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            readPickedFiles(data)
        }
        if (requestCode == PAYMENT_ONLINE_CODE && resultCode == Activity.RESULT_OK) {

            // After the web view returns OK, the payment is fetched again by id. Nothing is sent
            // when the payment or its id is null.
            viewModel.payment?.id?.let { viewModel.sendRefreshPayment(it) }
        }
    }

    fun setMainInformationCard() = with(binding) {
        paymentTitle.text = viewModel.payment?.title
        // The non-null assertion throws if the intent carried no "payment" extra.
        paymentAmount.text = String.format(
            getString(R.string.amount_format), getPaymentAmount(viewModel.payment!!)
        )
    }

    /**
     * The value of the with block is the payment or null, and onCreate ignores it. A declined
     * status is checked before overdue, so a declined overdue payment shows only the declined
     * card.
     */
    fun setWarningCard(): Payment? = with(binding) {
        viewModel.payment?.also {
            when {
                it.status == PaymentStatus.DECLINED -> {
                    warningIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            this@CompletePaymentActivity, R.drawable.ic_declined
                        )
                    )
                    warningTitle.text = getString(R.string.payment_decline)
                    warningDescription.visibility =
                        if (it.adminComment == null) View.GONE else View.VISIBLE
                    warningDescription.text = it.adminComment
                }
                it.isOverDuePayment() -> {
                    warningIcon.setImageDrawable(
                        ContextCompat.getDrawable(this@CompletePaymentActivity, R.drawable.ic_alarm)
                    )
                    // daysDiff is both the plural quantity and the format argument, so a value of
                    // 3 picks the plural form for 3 and puts 3 into the text.
                    val daysDiff = it.dueDate!!.getDaysDifference(DateTime.now())
                    warningTitle.text = resources.getQuantityString(
                        R.plurals.days_overdue, daysDiff.toInt(), daysDiff
                    )
                    warningDescription.text = getString(R.string.overdue_warning)
                }
                else -> {
                    // With neither condition true, the whole card is hidden.
                    warningCard.visibility = View.GONE
                }
            }
        }
    }

    fun setPaymentDetailsCard(): ActivityCompletePaymentBinding = binding.apply {
        // The arrow and the method text open the bottom sheet only when more than one method is
        // available. Otherwise their listeners are cleared so taps do nothing.
        if (viewModel.getAvailablePaymentMethods() > 1) {
            paymentMethodArrow.visibility = View.VISIBLE
            listOf(paymentMethodArrow, paymentMethodTextView).forEach {
                it.setOnClickListener {
                    PaymentMethodBottomSheet().show(supportFragmentManager, "exampleBottomSheet")
                }
            }
        } else {
            paymentMethodArrow.visibility = View.GONE
            listOf(paymentMethodArrow, paymentMethodTextView).forEach { it.setOnClickListener(null) }
        }
        // Throws if the payment has no dueDate.
        dueDateTextView.text = DateUtils(root.context).formatDate(
            viewModel.payment?.dueDate!!, "dd MMM yyyy  hh:mm a"
        )
        studentNameTextView.text = viewModel.payment?.studentName
    }

    private fun setPaymentMethodVisibility(paymentMethod: PaymentMethod) {
        setPaymentMethod(binding.paymentMethodTextView, paymentMethod)
        // The online method hides both the upload control and the receipt list, and every other
        // method shows them.
        binding.uploadReceiptLayout.visibility =
            if (paymentMethod == PaymentMethod.ONLINE) View.GONE else View.VISIBLE
        binding.receiptsRecyclerView.visibility =
            if (paymentMethod == PaymentMethod.ONLINE) View.GONE else View.VISIBLE
    }

    override fun parseBaseIntentData(intent: Intent?) {
        // This check uses adminApprovalStatus, while the warning card uses status. For a declined
        // approval, the payment's existing receipts are copied into attachmentList as Documents
        // before the adapter is built, so they appear as already attached.
        viewModel.payment = intent?.getParcelableExtra("payment")
        if (viewModel.payment?.adminApprovalStatus == ApprovalStatus.DECLINED) {
            viewModel.payment?.receipts?.forEach { receipt ->
                val document = Document().apply {
                    attachment = receipt.url
                    id = receipt.attachmentId.toInt()
                    attachmentName = receipt.attachmentName
                    attachmentType = receipt.attachmentType
                    type = receipt.type
                }
                viewModel.attachmentList.add(document)

            }
        }
    }

    /**
     * If permission is already granted, the attachment is opened straight away. If permission
     * still has to be asked for, the view model is told as well, with true as the second argument.
     */
    fun downloadFile(document: Document) {
        object : StoragePermission() {
            override val activity: CompletePaymentActivity = this@CompletePaymentActivity
            override fun onPermissionEnabled() {
                viewModel.onAttachmentClicked(document)
            }

            override fun onPermissionNeeded(permissions: Array<String>) {
                super.onPermissionNeeded(permissions)
                viewModel.onAttachmentClicked(document, true)
            }
        }.checkStoragePermission(BaseActivity.storagePermissionOnly)
    }

    companion object {
        /**
         * The '|' joins the two MIME patterns into one value for the picker.
         */
        private const val FILES_TYPE = "application/pdf|image/*"
        /**
         * The request codes differ so that onActivityResult and onRequestPermissionsResult can
         * tell the flows apart.
         */
        private const val READ_REQUEST_CODE = 2
        private const val UPLOAD_PERMISSION_CODE = 3
        private const val PAYMENT_ONLINE_CODE = 300

    }

}
