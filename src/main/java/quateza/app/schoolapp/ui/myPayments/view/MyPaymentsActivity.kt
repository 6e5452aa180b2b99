/*
 * Shows a parent's payment overview: overdue and due lists, the next due payment, the latest
 * history entry, and a selector for switching students. onCreate builds the skeleton placeholder,
 * listeners and observers, then asks MyPaymentsViewModel to load payments; each LiveData the view
 * model emits is drawn by its own observer. Reloads come from switching students, pull-to-refresh,
 * or returning from the history or payment screens. Attachment downloads go through a storage
 * permission check, and a receiver for completed downloads is registered in onCreate and
 * unregistered in onDestroy.
 */
package quateza.app.schoolapp.ui.myPayments.view

import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen

import quateza.app.schoolapp.R
import quateza.app.schoolapp.base.BaseActivity
import quateza.app.schoolapp.databinding.ActivityMyPaymentsBinding
import quateza.app.schoolapp.extensions.orFalse
import quateza.app.schoolapp.network.models.HomeworkAttachment
import quateza.app.schoolapp.network.models.Payment
import quateza.app.schoolapp.ui.home.view.StudentNamesBottomSheet
import quateza.app.schoolapp.ui.myPayments.DuePaymentsAdapter
import quateza.app.schoolapp.ui.myPayments.OnlinePaymentDoneBottomSheet
import quateza.app.schoolapp.ui.myPayments.OverduePaymentsAdapter
import quateza.app.schoolapp.ui.myPayments.PaymentDoneBottomSheet
import quateza.app.schoolapp.ui.myPayments.PaymentHelper
import quateza.app.schoolapp.ui.myPayments.PaymentHistoryHelper
import quateza.app.schoolapp.ui.myPayments.viewModel.MyPaymentsViewModel
import quateza.app.schoolapp.ui.paymentsHistory.view.PaymentsHistoryActivity
import quateza.app.schoolapp.utils.DateUtils
import quateza.app.schoolapp.utils.StoragePermission

class MyPaymentsActivity : BaseActivity(), PaymentHistoryHelper, PaymentHelper {

    /**
     * Assigned only in getBaseViewModel, so every use below depends on that method having run
     * first.
     */
    private lateinit var viewModel: MyPaymentsViewModel
    /**
     * Created in setupSkeleton; it is hidden when the next-due observer fires and shown again by
     * reloadData(true).
     */
    private var paymentsSkeleton: SkeletonScreen? = null
    /**
     * Kept so the dismissBottomSheet observer can close the sheet once a student has been picked.
     */
    private var studentNamesBottomSheet: StudentNamesBottomSheet? = null
    private lateinit var binding: ActivityMyPaymentsBinding

    override fun getScreenName(): String = MyPaymentsActivity::class.java.simpleName

    override fun getBaseViewModel(): MyPaymentsViewModel {
        viewModel = ViewModelProvider(this).get(MyPaymentsViewModel::class.java)
        return viewModel
    }


    /**
     * Reads the lateinit binding, so it throws if it is called before onCreate assigns binding.
     */
    override fun getActivityBinding(): View = binding.root


    /**
     * Forwards each completed-download broadcast to the view model, which decides what to do with
     * the intent.
     */
    private val downloadManagerReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            viewModel.onAttachmentDownloaded(intent)
        }
    }

    /**
     * If storage access is already granted, the attachment is handled directly. Otherwise the
     * permission request is started and the attachment is passed with the flag true, so the view
     * model can keep it until onRequestPermissionsResult resumes it.
     */
    val onAttachmentClicked: (HomeworkAttachment) -> Unit = { attachment: HomeworkAttachment ->
        object : StoragePermission() {
            override val activity: MyPaymentsActivity = this@MyPaymentsActivity
            override fun onPermissionEnabled() {
                viewModel.onAttachmentClicked(attachment)
            }

            override fun onPermissionNeeded(permissions: Array<String>) {
                super.onPermissionNeeded(permissions)
                viewModel.onAttachmentClicked(attachment, true)
            }
        }.checkStoragePermission(BaseActivity.storagePermissionOnly)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // binding is assigned before super.onCreate so getActivityBinding can be read during base
        // setup without hitting an uninitialized lateinit.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_my_payments)
        super.onCreate(savedInstanceState)
        viewModel.handleDisplayHeaderUserData()
        setupSkeleton()
        initializeListeners()
        setupObservers()
        // Registered here and removed in onDestroy, so the receiver lives exactly as long as the
        // activity.
        registerReceiver(
            downloadManagerReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        )
        // Starts the first load while the skeleton is still showing; the next-due observer hides
        // it.
        viewModel.getPayments()
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Reopens the attachment the view model kept from the earlier click, but only when write
        // permission was granted.
        if (permissionToWriteGranted(grantResults)) {
            viewModel.attachmentClicked?.let {
                viewModel.onAttachmentClicked(it)
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(downloadManagerReceiver)
    }

    fun initializeListeners() {
        binding.backArrow.setOnClickListener { onBackPressed() }

        binding.seeAllTextView.setOnClickListener {
            startActivityForResult(
                Intent(this, PaymentsHistoryActivity::class.java),
                PAYMENTS_HISTORY_CODE
            )
        }
        binding.selectorLayout.setOnClickListener {
            // A new sheet is built on every tap; the reference is replaced so that only the latest
            // sheet is dismissed.
            studentNamesBottomSheet = StudentNamesBottomSheet(this, this)
            studentNamesBottomSheet?.show(supportFragmentManager, "StudentNamesBottomSheet")
        }
    }

    /**
     * Returns is_top_menu_change so the calling screen can tell whether the selected student
     * changed here.
     */
    override fun onBackPressed() {
        val data = Intent()
        data.putExtra("is_top_menu_change", viewModel.isStudentChange)
        setResult(RESULT_OK, data)
        finish()
    }

    /**
     * With 0 entries the selector is hidden. With 1 it is shown without an arrow and cannot be
     * tapped. With 2 or more it is shown and can be tapped.
     */
    fun handleShowHeaderLayout(headerListSize: Int) {
        when (headerListSize) {
            0 -> {
                binding.selectorLayout.visibility = View.GONE
            }
            1 -> {
                binding.selectorLayout.visibility = View.VISIBLE
                binding.selectorArrow.visibility = View.GONE
                binding.selectorLayout.isClickable = false
            }
            else -> {
                binding.selectorLayout.visibility = View.VISIBLE
                binding.selectorLayout.isClickable = true
            }
        }
    }

    /**
     * Each observer below is tied to this activity's lifecycle. The binding is returned only for
     * call chaining.
     */
    fun setupObservers(): ActivityMyPaymentsBinding {
        with(viewModel) {
            navigateTo.observe(this@MyPaymentsActivity, Observer {
                openFileIntent(it)
            })
            headerListSizeLiveData?.observe(this@MyPaymentsActivity, Observer<Int> {
                handleShowHeaderLayout(it)
            })
            // Picking a student closes the sheet, records the change for onBackPressed, refreshes
            // the header name, and reloads with the skeleton shown.
            dismissBottomSheet?.observe(this@MyPaymentsActivity, Observer {
                studentNamesBottomSheet?.dismiss()
                viewModel.isStudentChange = true
                viewModel.handleDisplayHeaderUserData()
                reloadData(true)
            })
            showMessage.observe(this@MyPaymentsActivity, Observer<String> {
                Toast.makeText(this@MyPaymentsActivity, it, Toast.LENGTH_LONG).show()
            })
            titleHeaderNameLiveData?.observe(this@MyPaymentsActivity, Observer<String> {
                it?.let {
                    binding.selectorName.text = it
                }
            })

            overDueListLiveData.observe(this@MyPaymentsActivity, Observer<ArrayList<Payment>> {
                setOverDueList(it)
            })

            dueListLiveData.observe(this@MyPaymentsActivity, Observer<ArrayList<Payment>> {
                setDueList(it)

            })

            paymentHistoryLiveData.observe(this@MyPaymentsActivity, Observer<Payment?> {
                setPaymentHistoryCard()
            })

            // This observer is treated as the end of a load. Besides drawing the card, it hides
            // the skeleton and stops the pull-to-refresh spinner.
            nextDueLiveData.observe(this@MyPaymentsActivity, Observer<Payment?> {
                binding.nextDueCard.visibility = if (it == null) View.GONE else View.VISIBLE
                // Reads the view model's current value instead of the observer argument; a null
                // value leaves the hidden card's old text in place.
                setNextDueCard()
                paymentsSkeleton?.hide()
                binding.swipeRefreshLayout.isRefreshing = false
            })

            emptyLiveData.observe(this@MyPaymentsActivity, Observer<Boolean> {
                binding.emptyPaymentsView.visibility =
                    if (it) View.VISIBLE else View.GONE
            })
        }
        return binding
    }

    /**
     * startActivity throws when no installed app can handle the intent; a short toast is shown
     * instead of letting the activity crash.
     */
    private fun openFileIntent(it: Intent) {
        try {
            startActivity(it)
        } catch (e: Exception) {
            Toast.makeText(
                this@MyPaymentsActivity,
                getString(R.string.openDocumentWithProgramError),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * An empty list hides both the title and the list. Otherwise a new layout manager and adapter
     * are attached on every emission.
     */
    private fun setDueList(dueList: ArrayList<Payment>) = binding.apply {
        if (dueList.isEmpty()){
            arrayOf(duePaymentsTitle, dueRecyclerView).forEach { it.visibility = View.GONE }
        } else{
            arrayOf(duePaymentsTitle, dueRecyclerView).forEach { it.visibility = View.VISIBLE }
            dueRecyclerView.layoutManager = LinearLayoutManager(this@MyPaymentsActivity)
            dueRecyclerView.adapter = DuePaymentsAdapter(this@MyPaymentsActivity, dueList)
        }
    }

    /**
     * Same rules as setDueList, applied to the overdue section.
     */
    private fun setOverDueList(overDueList: ArrayList<Payment>) = binding.apply {
        if (overDueList.isEmpty()){
            arrayOf(overDuePaymentsRecyclerView, overDuePaymentsTitle).forEach { it.visibility = View.GONE }
        }else{
            arrayOf(overDuePaymentsRecyclerView, overDuePaymentsTitle).forEach { it.visibility = View.VISIBLE }
            overDuePaymentsRecyclerView.layoutManager = LinearLayoutManager(this@MyPaymentsActivity)
            overDuePaymentsRecyclerView.adapter = OverduePaymentsAdapter(this@MyPaymentsActivity, overDueList)
        }
    }

    /**
     * Clears the empty view first so it cannot show through the shimmer placeholder.
     */
    fun setupSkeleton() {
        binding.emptyPaymentsView.visibility = View.GONE
        paymentsSkeleton = Skeleton.bind(binding.paymentsLayout)
            .shimmer(true)
            .color(R.color.skeleton_background)
            .load(R.layout.payments_skeleton)
            .show()
    }

    fun setNextDueCard(): ActivityMyPaymentsBinding = binding.apply {
        viewModel.nextDueLiveData.value?.let { nextDue ->
            nextDueTitle.text = nextDue.title
            nextDueDate.text = DateUtils(root.context).formatDate(
                nextDue.dueDate!!, getString(R.string.homework_due_date_format)
            )
            nextDueAmount.text =
                String.format(root.context.getString(R.string.amount_format), getPaymentAmount(nextDue))
            // The listener captures this emission's payment, so a later emission replaces both the
            // card text and the click target.
            binding.nextDueCard.setOnClickListener {
                startCompletePaymentActivity(this@MyPaymentsActivity, nextDue)
            }
        }
    }

    fun setPaymentHistoryCard(): ActivityMyPaymentsBinding = binding.apply {
        // With no history entry, the section title, the card and the see-all link are all hidden
        // together.
        if (viewModel.paymentHistoryLiveData.value == null) {
            arrayOf(paymentHistoryCardTitle, paymentHistoryCard, seeAllTextView).forEach { it.visibility = View.GONE }
        } else {
            arrayOf(paymentHistoryCardTitle, paymentHistoryCard, seeAllTextView).forEach { it.visibility = View.VISIBLE }
            viewModel.paymentHistoryLiveData.value?.let { paymentHistory ->
                paymentHistoryTitle.text = paymentHistory.title
                paymentHistoryDateText.text =
                    DateUtils(root.context).formatDate(paymentHistory.paymentDate!!, "dd MMM yyyy | hh:mm a")
                paymentHistoryAmount.text = String.format(
                    root.context.getString(R.string.amount_format), getPaymentAmount(paymentHistory)
                )
                setPaymentMethod(paymentHistoryMethodText, paymentHistory.paymentMethod!!)
                setPaymentStatus(paymentHistoryStatus, paymentHistory.adminApprovalStatus)
                paymentHistoryCard.setOnClickListener {
                    onPaymentClicked(this@MyPaymentsActivity, paymentHistory)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result of 400 with RESULT_OK counts as a finished payment. The link_loaded extra,
        // read as false when data or the extra is missing, picks the online or regular
        // confirmation sheet.
        if (requestCode == 400 && resultCode == Activity.RESULT_OK) {
            val isOnlinePayment = data?.getBooleanExtra("link_loaded", false).orFalse()
            if (isOnlinePayment) {
                // Reloads without the skeleton so the confirmation sheet shows over the data that
                // is already on screen.
                reloadData(false)
                OnlinePaymentDoneBottomSheet().show(
                    supportFragmentManager, "OnlinePaymentDoneBottomSheet"
                )

            } else {
                reloadData(false)
                PaymentDoneBottomSheet().show(supportFragmentManager, "PaymentDoneBottomSheet")
            }
        } else if (requestCode == PAYMENTS_HISTORY_CODE) {
            viewModel.handleDisplayHeaderUserData()
            viewModel.getPayments()
        }
    }

    /**
     * When showSkeleton is true, the empty view is hidden and the shimmer shown. A fetch always
     * follows, and its next-due emission hides the skeleton again.
     */
    override fun reloadData(showSkeleton: Boolean) {
        super.reloadData(showSkeleton)
        if (showSkeleton) {
            binding.emptyPaymentsView.visibility = View.GONE
            paymentsSkeleton?.show()
        }
        viewModel.getPayments()
    }

    override fun enablePullToRefresh(): Boolean = true

    companion object {
        /**
         * Must differ from 400, which onActivityResult treats as the result of a completed
         * payment.
         */
        const val PAYMENTS_HISTORY_CODE = 500
    }
}
