/*
 * Default methods for payment-history screens. One sends a tapped payment to a bottom sheet or to
 * startCompletePaymentActivity, based on its admin approval status. The other two fill a row's
 * TextViews: one with a localized payment method label, the other with a status label plus a
 * matching background tint and text colour. The methods keep no state and can be called in any
 * order.
 */
package quateza.app.schoolapp.ui.myPayments

import android.widget.TextView

import androidx.core.content.ContextCompat

import quateza.app.schoolapp.R
import quateza.app.schoolapp.base.BaseActivity
import quateza.app.schoolapp.network.models.ApprovalStatus
import quateza.app.schoolapp.network.models.Payment
import quateza.app.schoolapp.network.models.PaymentMethod
import quateza.app.schoolapp.ui.paymentsHistory.CompletedPaymentBottomSheet
import quateza.app.schoolapp.ui.paymentsHistory.PendingPaymentBottomSheet

interface PaymentHistoryHelper : PaymentHelper {
    /**
     * The bottom sheets are built with no arguments, so they are not given the payment; only the
     * DECLINED branch passes it on. Any status other than the three listed does nothing.
     */
    fun onPaymentClicked(activity: BaseActivity, payment: Payment) {
        when (payment.adminApprovalStatus) {
            ApprovalStatus.PENDING -> {
                val pendingPaymentBottomSheet = PendingPaymentBottomSheet()
                pendingPaymentBottomSheet.show(
                    activity.supportFragmentManager,
                    "PendingPaymentBottomSheet"
                )
            }

            ApprovalStatus.DECLINED -> {
                // A declined payment is handed, with the activity, to
                // startCompletePaymentActivity, which is not declared in this interface.
                startCompletePaymentActivity(activity, payment)
            }

            ApprovalStatus.APPROVED -> {
                val completedPaymentBottomSheet = CompletedPaymentBottomSheet()
                completedPaymentBottomSheet.show(
                    activity.supportFragmentManager,
                    "CompletedPaymentBottomSheet"
                )
            }

            else -> Unit
        }
    }

    fun setPaymentMethod(paymentMethodTextView: TextView, paymentMethod: PaymentMethod) {
        // This when is an expression with no else branch, so it must cover every PaymentMethod
        // value; adding a value means adding a label here or the code will not compile.
        paymentMethodTextView.text = when (paymentMethod) {
            PaymentMethod.CASH -> paymentMethodTextView.context.getString(R.string.cash)
            PaymentMethod.BANK -> paymentMethodTextView.context.getString(R.string.bank)
            PaymentMethod.ONLINE -> paymentMethodTextView.context.getString(R.string.online)
        }
    }

    /**
     * Each handled status sets three things together: the text, the background tint and the text
     * colour, each from its own pending, paid or declined resources. The view must already have a
     * background drawable, because setTint is called on it directly.
     */
    fun setPaymentStatus(paymentStatusTextView: TextView, paymentStatus: ApprovalStatus) {
        val context = paymentStatusTextView.context
        when (paymentStatus) {
            ApprovalStatus.PENDING -> {
                paymentStatusTextView.text = context.getString(R.string.pending_approval)
                // Tinting the existing background keeps its shape and changes only its colour.
                paymentStatusTextView.background.setTint(
                    ContextCompat.getColor(
                        context,
                        R.color.pending_payment_background
                    )
                )
                paymentStatusTextView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.pending_payment_text
                    )
                )
            }

            ApprovalStatus.APPROVED -> {
                paymentStatusTextView.text = context.getString(R.string.payment_approved)
                paymentStatusTextView.background.setTint(
                    ContextCompat.getColor(
                        context,
                        R.color.paid_payment_background
                    )
                )
                paymentStatusTextView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.paid_payment_text
                    )
                )
            }

            ApprovalStatus.DECLINED -> {
                paymentStatusTextView.text = context.getString(R.string.declined)
                paymentStatusTextView.background.setTint(
                    ContextCompat.getColor(
                        context,
                        R.color.declined_payment_background
                    )
                )
                paymentStatusTextView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.declined_payment_text
                    )
                )
            }

            else -> {}
        }
    }
}
