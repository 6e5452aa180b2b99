/*
 * Bottom sheet shown after an online payment succeeds, with a close button that dismisses it.
 * onCreateView inflates the layout through data binding and stores the binding before the
 * listeners are wired. Then onViewCreated passes the view and its dialog, cast to
 * BottomSheetDialog, to BottomSheetUtils.expandBottomSheet.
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
import quateza.app.schoolapp.databinding.BottomSheetOnlinePaymentSuccessBinding
import quateza.app.schoolapp.utils.BottomSheetUtils

class OnlinePaymentDoneBottomSheet: BottomSheetDialogFragment() {

    private lateinit var binding: BottomSheetOnlinePaymentSuccessBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.bottom_sheet_online_payment_success, container, false)

        // Must run after binding is assigned, because the lateinit field throws if it is read
        // before then.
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
