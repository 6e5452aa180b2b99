/*
 * Default methods that both payment adapters mix in, for amount text and for opening the
 * complete-payment screen.
 */
package quateza.app.schoolapp.ui.myPayments

import android.app.Activity
import android.content.Intent
import quateza.app.schoolapp.network.models.Payment
import quateza.app.schoolapp.ui.completePayment.view.CompletePaymentActivity
import quateza.app.schoolapp.utils.LocalizationUtils

interface PaymentHelper {

    fun getPaymentAmount(payment: Payment): String? {
        // Groups the amount by thousands, then applies the localized input number format; amount
        // must be non-null or the !! throws.
        return LocalizationUtils.getInputNumberLocalizedFormat(
            LocalizationUtils.getThousandsNumberFormat(
                payment.amount!!))
    }

    fun startCompletePaymentActivity(context: Activity, payment: Payment) {
        // 400 is the request code for opening the complete payment screen
        context.startActivityForResult(
            Intent(context, CompletePaymentActivity::class.java).apply {
                // The Payment travels under the key payment, and the result returns to the given
                // activity's onActivityResult.
                putExtra("payment", payment)
            }, 400)
    }
}
