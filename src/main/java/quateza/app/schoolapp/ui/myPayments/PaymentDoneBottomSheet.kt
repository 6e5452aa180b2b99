/*
 * Bottom sheet confirming a completed payment, which its close button dismisses. onCreateView
 * inflates bottom_sheet_payment_success through data binding and wires the close listener.
 * onViewCreated then hands the view and its dialog, cast to BottomSheetDialog, to
 * BottomSheetUtils.expandBottomSheet.
 */
package quateza.app.schoolapp.ui.myPayments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import quateza.app.schoolapp.R
import quateza.app.schoolapp.databinding.BottomSheetPaymentSuccessBinding
import quateza.app.schoolapp.utils.BottomSheetUtils

class PaymentDoneBottomSheet: BottomSheetDialogFragment() {

    private lateinit var binding: BottomSheetPaymentSuccessBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.bottom_sheet_payment_success, container, false)

        // Must follow the binding assignment, because binding is lateinit and stays unset until
        // that line runs.
        initializeListeners()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        BottomSheetUtils.expandBottomSheet(view, dialog as BottomSheetDialog)
    }

    private fun initializeListeners() {
        binding.closeButton.setOnClickListener {
            dismiss()
        }
    }

}
