/*
 * Shows a bottom sheet for picking which approval status the payment history is filtered by. In
 * onCreateView it reads the current status from the activity-scoped PaymentsHistoryViewModel and
 * highlights the matching row. A tap on any row closes the sheet. The view model hears about the
 * choice only when it differs from the status read at creation. A null status stands for the "all"
 * row, and the sheet is expanded once its view exists.
 */
package quateza.app.schoolapp.ui.paymentsHistory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import quateza.app.schoolapp.R
import quateza.app.schoolapp.databinding.BottomSheetPaymentsHistoryFilterBinding
import quateza.app.schoolapp.network.models.ApprovalStatus
import quateza.app.schoolapp.ui.paymentsHistory.viewModel.PaymentsHistoryViewModel
import quateza.app.schoolapp.utils.BottomSheetUtils

class FilterPaymentHistoryBottomSheet : BottomSheetDialogFragment() {

    private lateinit var binding: BottomSheetPaymentsHistoryFilterBinding
    /**
     * Snapshot of the view model's status, taken in onCreateView, so any value set from outside
     * before then is overwritten; null means no filter.
     */
    var currentStatus: ApprovalStatus? = null
    private var paymentHistoryViewModel: PaymentsHistoryViewModel? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {

        binding = DataBindingUtil.inflate(inflater, R.layout.bottom_sheet_payments_history_filter,
                container, false)

        // Getting the view model from the activity returns the same instance as any other caller
        // scoped to that activity, so a filter change here reaches that shared instance.
        paymentHistoryViewModel = ViewModelProvider(requireActivity()).get(PaymentsHistoryViewModel::class.java)
        currentStatus = paymentHistoryViewModel?.status
        // Must run after the binding is inflated and currentStatus is read; it only highlights one
        // row and leaves the others in their layout state.
        setSelectedFilter()

        initializeListeners()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Expansion waits until the view is created; the cast relies on BottomSheetDialogFragment
        // creating a BottomSheetDialog.
        BottomSheetUtils.expandBottomSheet(view, dialog as BottomSheetDialog)
    }

    private fun initializeListeners() {
        binding.closeButton.setOnClickListener { this.dismiss() }

        // Passing null clears the filter and maps to the "all" row.
        binding.allContainer.setOnClickListener { onContainerClicked(null) }

        binding.declinedContainer.setOnClickListener { onContainerClicked(ApprovalStatus.DECLINED) }
        binding.pendingContainer.setOnClickListener { onContainerClicked(ApprovalStatus.PENDING) }
        // The "completed" row maps to APPROVED, not to a status with the same name.
        binding.completedContainer.setOnClickListener { onContainerClicked(ApprovalStatus.APPROVED) }
    }

    private fun onContainerClicked(status: ApprovalStatus?) {
        // The sheet closes on every tap. Example: currentStatus is PENDING; tapping pending only
        // dismisses, while tapping all calls onFilterChanged(null).
        dismiss()
        if(currentStatus != status) {
            paymentHistoryViewModel?.onFilterChanged(status)
        }
    }

    //region Set selected filter
    private fun setSelectedFilter() {
        // The else branch covers null and any status not matched above, so the "all" row is
        // highlighted in those cases.
        when (currentStatus) {
            ApprovalStatus.DECLINED -> {
                binding.declinedChosenImage.visibility = View.VISIBLE
                binding.declinedTextView.setTextColor(ContextCompat.getColor(binding.root.context,
                            R.color.colorPrimaryLight))
            }
            ApprovalStatus.PENDING -> {
                binding.pendingChosenImage.visibility = View.VISIBLE
                binding.pendingTextView.setTextColor(ContextCompat.getColor(binding.root.context,
                        R.color.colorPrimaryLight))
            }
            ApprovalStatus.APPROVED -> {
                binding.completedChosenImage.visibility = View.VISIBLE
                binding.completedTextView.setTextColor(ContextCompat.getColor(binding.root.context,
                        R.color.colorPrimaryLight))
            }
            else -> {
                binding.allChosenImage.visibility = View.VISIBLE
                binding.allTextView.setTextColor(ContextCompat.getColor(binding.root.context,
                        R.color.colorPrimaryLight))
            }
        }
    }
    //endregion
}
