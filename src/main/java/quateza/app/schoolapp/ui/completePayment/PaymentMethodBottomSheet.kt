/*
 * Bottom sheet that lets the user pick a payment method, sharing CompletePaymentViewModel with the
 * host activity so the choice reaches the rest of the payment screen. onCreateView inflates the
 * binding and fetches the view model. It then hides disallowed options, marks the current choice
 * and wires clicks, and all three of those steps need the binding and view model already set.
 * onViewCreated expands the sheet once the view exists. Tapping an option always dismisses the
 * sheet, and the choice is forwarded only when it differs from the current one.
 */
package quateza.app.schoolapp.ui.completePayment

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
import quateza.app.schoolapp.databinding.BottomSheetPaymentMethodBinding
import quateza.app.schoolapp.network.models.PaymentMethod
import quateza.app.schoolapp.ui.completePayment.viewModel.CompletePaymentViewModel
import quateza.app.schoolapp.utils.BottomSheetUtils

class PaymentMethodBottomSheet : BottomSheetDialogFragment() {
    private lateinit var viewModel: CompletePaymentViewModel
    private lateinit var binding: BottomSheetPaymentMethodBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.bottom_sheet_payment_method,
            container,
            false
        )
        // Scoping the provider to requireActivity returns the instance that the activity and its
        // other fragments use, so they see onPaymentMethodChanged; a fragment-scoped provider
        // would create a separate instance.
        viewModel =
            ViewModelProvider(requireActivity()).get(CompletePaymentViewModel::class.java)

        setBottomSheetVisibility()
        setSelectedPaymentMethod()
        initializeListeners()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs here rather than in onCreateView because it needs the created view and the
        // dialog the fragment shows.
        BottomSheetUtils.expandBottomSheet(view, dialog as BottomSheetDialog)
    }

    private fun initializeListeners() {
        binding.closeButton.setOnClickListener { dismiss() }

        binding.bankContainer.setOnClickListener { onContainerClicked(PaymentMethod.BANK) }

        binding.cashContainer.setOnClickListener { onContainerClicked(PaymentMethod.CASH) }

        binding.onlineContainer.setOnClickListener { onContainerClicked(PaymentMethod.ONLINE) }
    }

    /**
     * The sheet closes even when the current method is tapped again, but the guard skips
     * onPaymentMethodChanged then; for example, tapping CASH while CASH is set triggers no change.
     */
    private fun onContainerClicked(paymentMethod: PaymentMethod) {
        dismiss()
        if (viewModel.paymentMethodLiveData.value != paymentMethod) {
            viewModel.onPaymentMethodChanged(paymentMethod)
        }
    }

    /**
     * The checks are independent, so several options can disappear at once. bankDivider is hidden
     * when either online or bank payment is disallowed.
     */
    private fun setBottomSheetVisibility() {
        if (!viewModel.isOnlinePaymentAllowed()) {
            listOf(binding.onlineContainer, binding.bankDivider).forEach {
                it.visibility = View.GONE
            }
        }
        if (!viewModel.isCashPaymentAllowed()) {
            listOf(binding.cashContainer, binding.cashDivider).forEach {
                it.visibility = View.GONE
            }
        }
        if (!viewModel.isBankPaymentAllowed()) {
            listOf(binding.bankContainer, binding.bankDivider).forEach {
                it.visibility = View.GONE
            }
        }
    }

    /**
     * Highlights the row of the current method with its chosen image and colorPrimaryLight text.
     * When no method is set, nothing is highlighted, and the other rows are left untouched.
     */
    private fun setSelectedPaymentMethod() {
        viewModel.paymentMethodLiveData.value?.let {
            when (it) {
                PaymentMethod.BANK -> {
                    binding.bankChosenImage.visibility = View.VISIBLE
                    binding.bankTextView.setTextColor(
                        ContextCompat.getColor(
                            binding.root.context,
                            R.color.colorPrimaryLight
                        )
                    )
                }
                PaymentMethod.CASH -> {
                    binding.cashChosenImage.visibility = View.VISIBLE
                    binding.cashTextView.setTextColor(
                        ContextCompat.getColor(
                            binding.root.context,
                            R.color.colorPrimaryLight
                        )
                    )
                }
                PaymentMethod.ONLINE -> {
                    binding.onlineChosenImage.visibility = View.VISIBLE
                    binding.onlineTextView.setTextColor(
                        ContextCompat.getColor(
                            binding.root.context,
                            R.color.colorPrimaryLight
                        )
                    )
                }
                else -> Unit
            }
        }
    }
}
