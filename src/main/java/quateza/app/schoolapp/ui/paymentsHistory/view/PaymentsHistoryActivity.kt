/*
 * Shows a paged, filterable payment history for the student chosen in the header, with the view
 * model doing the loading and this activity only rendering. Each new list emitted by the view
 * model hides the skeleton, swaps in a fresh adapter or shows the empty view. Filter changes,
 * student changes and reloads all call reloadData, which shows the skeleton again and reloads with
 * true; scrolling loads more pages. Download-complete broadcasts, permission results and
 * payment-screen results are handed back to the view model, which keeps the pending attachment and
 * clicked payment between calls.
 */
package quateza.app.schoolapp.ui.paymentsHistory.view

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
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen
import quateza.app.schoolapp.R
import quateza.app.schoolapp.base.BaseActivity
import quateza.app.schoolapp.base.PagedScrollListener
import quateza.app.schoolapp.databinding.ActivityPaymentsHistoryBinding
import quateza.app.schoolapp.extensions.orFalse
import quateza.app.schoolapp.network.models.Payment
import quateza.app.schoolapp.ui.home.view.StudentNamesBottomSheet
import quateza.app.schoolapp.ui.myPayments.OnlinePaymentDoneBottomSheet
import quateza.app.schoolapp.ui.myPayments.PaymentDoneBottomSheet
import quateza.app.schoolapp.ui.myPayments.PaymentHistoryHelper
import quateza.app.schoolapp.ui.paymentsHistory.FilterPaymentHistoryBottomSheet
import quateza.app.schoolapp.ui.paymentsHistory.PaymentHistoryAdapter
import quateza.app.schoolapp.ui.paymentsHistory.viewModel.PaymentsHistoryViewModel

class PaymentsHistoryActivity : BaseActivity(), PaymentHistoryHelper {
    private lateinit var binding: ActivityPaymentsHistoryBinding
    private lateinit var viewModel: PaymentsHistoryViewModel

    private var paymentsSkeleton: SkeletonScreen? = null

    /**
     * Starts null, so setupRecyclerView attaches no adapter; setPaymentHistoryList replaces it
     * with a new instance for every non-empty list.
     */
    var paymentsHistoryAdapter: PaymentHistoryAdapter? = null
    private var studentNamesBottomSheet: StudentNamesBottomSheet? = null

    override fun getScreenName() = PaymentsHistoryActivity::class.java.simpleName

    /**
     * Forwards every system download-complete broadcast to the view model; it is registered in
     * onCreate and unregistered in onDestroy, so it lives exactly as long as the activity.
     */
    private val downloadManagerReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            viewModel.onAttachmentDownloaded(intent)
        }
    }

    /**
     * Also stores the instance in the lateinit viewModel field, which must be assigned this way
     * before the calls that follow super.onCreate.
     */
    override fun getBaseViewModel() = ViewModelProvider(this).get(PaymentsHistoryViewModel::class.java).also {
        viewModel = it
    }

    override fun getActivityBinding(): View {
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so getActivityBinding, which reads the lateinit binding,
        // cannot throw if it is called during the base setup.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_payments_history)
        super.onCreate(savedInstanceState)

        viewModel.handleDisplayHeaderUserData()
        setupRecyclerView()
        setupSkeleton()
        initializeListeners()
        setupObservers()
        registerReceiver(downloadManagerReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        // Called with true here and in reloadData, while the scroll listener calls it with no
        // argument to get further pages.
        viewModel.loadPaymentsHistory(true)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Retries the attachment that was pending when permission was requested; if none is
        // stored, nothing happens. The request code is not checked.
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request 400 is handled; both branches report the returned fee
        // extra, which is null when absent, to the view model.
        if (requestCode == 400 && resultCode == Activity.RESULT_OK) {
            // With no result intent the safe call gives null, and orFalse turns it into false, so
            // the receipt sheet branch runs.
            if (data?.getBooleanExtra("link_loaded", false).orFalse()) {
                // payment link was loaded, show OnlinePaymentDoneBottomSheet
                val paymentDone = OnlinePaymentDoneBottomSheet()
                paymentDone.show(supportFragmentManager, "OnlinePaymentDoneBottomSheet")
                viewModel.onPaymentCompleted(data?.getParcelableExtra("fee"))
            } else {
                // otherwise show PaymentDoneBottomSheet
                viewModel.onPaymentCompleted(data?.getParcelableExtra("fee"))
                val receiptBottomSheet = PaymentDoneBottomSheet()
                receiptBottomSheet.show(supportFragmentManager, PaymentDoneBottomSheet::class.java.simpleName)
            }
        }
    }

    fun initializeListeners() {
        binding.backArrow.setOnClickListener { onBackPressed() }
        binding.filterIcon.setOnClickListener { viewModel.onFilterClicked() }

        binding.selectorLayout.setOnClickListener {
            // A new sheet is created on each tap and kept in the field so the dismissBottomSheet
            // observer can close it.
            studentNamesBottomSheet =
                StudentNamesBottomSheet(this, this)
            studentNamesBottomSheet?.show(supportFragmentManager, "StudentNamesBottomSheet")
        }
    }

    private fun showFilterBottomSheet() {
        val filterBottomSheet = FilterPaymentHistoryBottomSheet()
        filterBottomSheet.show(supportFragmentManager, "FilterPaymentHistoryBottomSheet")
    }

    fun handleShowHeaderLayout(headerListSize: Int) {
        // For example, one student shows the name without an arrow and disables taps, none hides
        // the selector, and two or more show the arrow and allow choosing.
        when (headerListSize) {
            1 -> {
                binding.selectorLayout.visibility = View.VISIBLE
                binding.selectorArrow.visibility = View.GONE
                binding.selectorLayout.isClickable = false
            }
            0 -> {
                binding.selectorLayout.visibility = View.GONE
            }
            else -> {
                binding.selectorLayout.visibility = View.VISIBLE
                binding.selectorArrow.visibility = View.VISIBLE
                binding.selectorLayout.isClickable = true
            }
        }
    }

    override fun enablePullToRefresh(): Boolean = true

    fun setupRecyclerView() {
        binding.paymentsHistoryRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.paymentsHistoryRecyclerView.adapter = paymentsHistoryAdapter
        binding.paymentsHistoryRecyclerView.addOnScrollListener(object :
            PagedScrollListener(1) {
            // Asks for the next page with no argument, unlike the reloads that pass true.
            override fun onLoadMore() {
                viewModel.loadPaymentsHistory()
            }
        })
    }

    fun setupObservers() {
        viewModel.filterChangedLiveEvent.observe(this) { reloadData(true) }

        viewModel.navigateTo.observe(this) { intent ->
            try {
                // If no app can handle the intent, startActivity throws, and the catch shows a
                // short error toast instead of crashing.
                startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(
                    this,
                    getString(R.string.openDocumentWithProgramError), Toast.LENGTH_SHORT
                ).show()
            }
        }

        viewModel.showMessage.observe(this) {
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
        }

        viewModel.headerListSizeLiveData?.observe(this) {
            handleShowHeaderLayout(it)
        }

        // After a student is picked, closes the sheet, refreshes the header name and reloads the
        // list with the skeleton showing.
        viewModel.dismissBottomSheet?.observe(this) {
            studentNamesBottomSheet?.dismiss()
            viewModel.handleDisplayHeaderUserData()
            reloadData(true)
        }

        viewModel.showFilterBottomSheet.observe(this) {
            showFilterBottomSheet()
        }
        viewModel.titleHeaderNameLiveData?.observe(this) {
            it?.let { name ->
                binding.selectorName.text = name
            }
        }

        viewModel.paymentsHistoryListLiveData.observe(this) { paymentList ->
            setPaymentHistoryList(paymentList)
        }

        viewModel.notifyPaymentsList.observe(this) {
            // Has no effect while no adapter has been created yet.
            paymentsHistoryAdapter?.notifyDataSetChanged()
        }

        viewModel.progressBarLoading.observe(this) {
            binding.progressBarLoading.visibility = if (it) View.VISIBLE else View.GONE
        }
    }

    /**
     * Ends both skeleton and pull-to-refresh states; an empty list only shows the empty view,
     * while a non-empty one gets a new adapter bound to the click handler.
     */
    private fun setPaymentHistoryList(paymentList: List<Payment>) {
        paymentsSkeleton?.hide()
        binding.filterIcon.visibility = View.VISIBLE
        binding.swipeRefreshLayout.isRefreshing = false
        if (paymentList.isEmpty()) {
            binding.emptyPaymentsView.visibility = View.VISIBLE
        } else {
            binding.emptyPaymentsView.visibility = View.GONE
            paymentsHistoryAdapter = PaymentHistoryAdapter(paymentList, onPaymentHistoryItemClicked)
            binding.paymentsHistoryRecyclerView.adapter = paymentsHistoryAdapter
        }
    }

    /**
     * Hides the filter icon and empty view while eight shimmering placeholder rows cover the list;
     * setPaymentHistoryList undoes this once data arrives.
     */
    fun setupSkeleton() {
        binding.filterIcon.visibility = View.GONE
        binding.emptyPaymentsView.visibility = View.GONE
        paymentsSkeleton = Skeleton.bind(binding.paymentsHistoryRecyclerView).shimmer(true)
            .color(R.color.skeleton_background)
            .count(8)
            .load(R.layout.item_home_skeleton_view)
            .show()
    }

    /**
     * With showSkeleton false the current list stays visible while it reloads.
     */
    override fun reloadData(showSkeleton: Boolean) {
        super.reloadData(showSkeleton)
        if (showSkeleton) setupSkeleton()
        viewModel.loadPaymentsHistory(true)
    }

    /**
     * Stores the payment in the view model before handing it to onPaymentClicked, so the view
     * model holds it while that flow runs.
     */
    private val onPaymentHistoryItemClicked: (Payment) -> Unit = { payment ->
        viewModel.clickedPayment = payment
        onPaymentClicked(this, payment)
    }
}
