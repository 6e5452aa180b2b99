/*
 * Shows a static bottom sheet about a pending payment. onCreateView inflates the layout through
 * data binding and wires the close button. onViewCreated then expands the sheet. The sheet holds
 * no state besides its binding.
 */
package quateza.app.schoolapp.ui.paymentsHistory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import quateza.app.schoolapp.R
import quateza.app.schoolapp.databinding.BottomSheetPaymentPendingBinding
import quateza.app.schoolapp.utils.BottomSheetUtils

class PendingPaymentBottomSheet : BottomSheetDialogFragment() {

    private lateinit var binding: BottomSheetPaymentPendingBinding


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.bottom_sheet_payment_pending,
                container, false)

        // Listeners are wired before the root is returned, once the binding exists.
        initializeListeners()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Expansion happens here because the view must exist; the cast relies on the dialog
        // BottomSheetDialogFragment creates.
        BottomSheetUtils.expandBottomSheet(view, dialog as BottomSheetDialog)
    }

    private fun initializeListeners() {
        binding.closeButton.setOnClickListener { this.dismiss() }
    }
}
