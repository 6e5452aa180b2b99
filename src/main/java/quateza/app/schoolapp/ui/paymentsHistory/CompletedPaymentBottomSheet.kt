/*
 * Shows one completed payment in a bottom sheet, reading it from whichever of two activity-scoped
 * view models matches the host activity. onCreateView runs a fixed sequence: pick the view model,
 * load the payment, wire the close button, observe attachment refreshes, then fill the fields and
 * build the receipts list. A tap on a receipt goes through a storage permission check and is then
 * forwarded to the same view model. That view model's refresh signal makes the adapter redraw.
 */
package quateza.app.schoolapp.ui.paymentsHistory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import quateza.app.schoolapp.R
import quateza.app.schoolapp.base.BaseActivity
import quateza.app.schoolapp.databinding.BottomSheetPaymentCompletedBinding
import quateza.app.schoolapp.network.models.HomeworkAttachment
import quateza.app.schoolapp.network.models.Payment
import quateza.app.schoolapp.network.models.PaymentMethod
import quateza.app.schoolapp.ui.myPayments.PaymentHistoryHelper
import quateza.app.schoolapp.ui.myPayments.view.MyPaymentsActivity
import quateza.app.schoolapp.ui.myPayments.viewModel.MyPaymentsViewModel
import quateza.app.schoolapp.ui.paymentsHistory.view.PaymentsHistoryActivity
import quateza.app.schoolapp.ui.paymentsHistory.viewModel.PaymentsHistoryViewModel
import quateza.app.schoolapp.utils.BottomSheetUtils
import quateza.app.schoolapp.utils.DateUtils
import quateza.app.schoolapp.utils.StoragePermission

class CompletedPaymentBottomSheet : BottomSheetDialogFragment(), PaymentHistoryHelper {

    private lateinit var binding: BottomSheetPaymentCompletedBinding
    private var myPaymentsViewModel : MyPaymentsViewModel? = null
    private var paymentsHistoryViewModel : PaymentsHistoryViewModel? = null
    private lateinit var paymentHistory : Payment
    private var receiptAdapter : ReceiptsAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.bottom_sheet_payment_completed,
            container,
            false
        )
        // The order matters here. The next three calls assume a view model has already been
        // chosen, and setPaymentDetails reads the lateinit paymentHistory, which throws
        // UninitializedPropertyAccessException if it has not yet been assigned.
        initializeViewModel()
        setPaymentHistory()
        initializeListeners()
        setupObservers()
        setPaymentDetails()
        return binding.root
    }

    private fun setPaymentHistory() {
        // Under MyPaymentsActivity this takes the LiveData's current value, and otherwise it takes
        // clickedPayment. The !! throws NullPointerException if that value is null, or if neither
        // view model was set because the host is a different activity.
        paymentHistory = if (myPaymentsViewModel != null) {
            myPaymentsViewModel?.paymentHistoryLiveData?.value!!
        } else {
            paymentsHistoryViewModel?.clickedPayment!!
        }
    }

    override fun onPause() {
        super.onPause()
        dialog?.window?.setWindowAnimations(-1)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if the dialog is null or is not a BottomSheetDialog. The sheet is
        // expanded only once the view exists.
        BottomSheetUtils.expandBottomSheet(view, dialog as BottomSheetDialog)
    }

    fun setupObservers(){
        // The emitted value is ignored. Any emission only tells the adapter that the shared
        // receipts list may have changed.
        if(myPaymentsViewModel != null){
            myPaymentsViewModel?.refreshAttachmentList?.observe(this, Observer { nothing ->
                receiptAdapter?.notifyDataSetChanged()
            })
        }

        if(paymentsHistoryViewModel != null){
            paymentsHistoryViewModel?.refreshAttachmentList?.observe(this, Observer {nothing ->
                receiptAdapter?.notifyDataSetChanged()
            })
        }
    }

    private fun initializeListeners() {
        binding.closeButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                dismiss()
            }
        } )
    }

    private fun initializeViewModel() {
        // context is the host activity. If it is neither of these two classes, both view models
        // stay null.
        if(context is MyPaymentsActivity){
            myPaymentsViewModel = ViewModelProvider(requireActivity()).get(MyPaymentsViewModel::class.java)
        } else if(context is PaymentsHistoryActivity){
            paymentsHistoryViewModel = ViewModelProvider(requireActivity()).get(PaymentsHistoryViewModel::class.java)
        }
    }

    /**
     * The adapter calls this on each receipt tap, and every tap builds a fresh StoragePermission
     * checker. With permission already granted, the attachment is forwarded with pendingPermission
     * false. When permission must be requested, the base request runs first and the attachment is
     * then forwarded with pendingPermission true.
     */
    val onAttachmentClicked : (HomeworkAttachment) -> Unit = {attachment ->    //click callback of the receipts adapter
        object : StoragePermission() {
            override val activity: BaseActivity = requireActivity() as BaseActivity

            override fun onPermissionEnabled() {
                // This resolves to the member function below, using its default argument, rather
                // than invoking this lambda property again.
                onAttachmentClicked(attachment)
            }

            override fun onPermissionNeeded(permissions: Array<String>) {
                super.onPermissionNeeded(permissions)
                onAttachmentClicked(attachment, true)
            }
        }.checkStoragePermission(BaseActivity.storagePermissionOnly)
    }

    /**
     * Only one view model is expected to be set, so the call goes to whichever one is present.
     */
    fun onAttachmentClicked(attachment : HomeworkAttachment, pendingPermission: Boolean = false){
        if(myPaymentsViewModel != null){
            myPaymentsViewModel?.onAttachmentClicked(attachment, pendingPermission)
        } else {
            paymentsHistoryViewModel?.onAttachmentClicked(attachment, pendingPermission)
        }
    }

    fun setPaymentDetails() = binding.apply{
        // The amount comes from getPaymentAmount in PaymentHistoryHelper and is inserted into the
        // amount_format string resource.
        amountText.text = String.format(root.context.getString(R.string.amount_format), getPaymentAmount(paymentHistory))
        titleText.text = paymentHistory.title
        studentNameTextView.text = paymentHistory.studentName
        // paymentMethod, dueDate and paymentDate are all forced non-null here, so a payment
        // missing any of them crashes the sheet.
        setPaymentMethod(paymentMethodTextView, paymentHistory.paymentMethod!!)
        dueDateTextView.text = DateUtils(root.context).formatDate(paymentHistory.dueDate!!, "dd MMM yyyy  hh:mm a")
        datePaidTextView.text = DateUtils(root.context).formatDate(paymentHistory.paymentDate!!, "dd MMM yyyy  hh:mm a")

        // For example, a payment with two receipts still hides the list if it was paid ONLINE. The
        // list is shown only when it has receipts and the method is something else.
        attachmentsRecyclerView.visibility = if (paymentHistory.receipts.isEmpty() || paymentHistory.paymentMethod == PaymentMethod.ONLINE) View.GONE else View.VISIBLE
        attachmentsRecyclerView.layoutManager = LinearLayoutManager(root.context, LinearLayoutManager.HORIZONTAL, false)
        // The adapter is kept in a field so the observers can refresh it. It receives the
        // payment's own receipts list.
        receiptAdapter = ReceiptsAdapter(paymentHistory.receipts, onAttachmentClicked)
        attachmentsRecyclerView.adapter = receiptAdapter
    }
}
