/*
 * Shows a list of due payments, one row per Payment, with its title, formatted due date and
 * localized amount. Each row is inflated from item_due_payment and bound through data binding in
 * the holder. Amount formatting and the tap that opens the complete-payment screen come from
 * PaymentHelper's default methods. The list is read by position and never changed here.
 */
package quateza.app.schoolapp.ui.myPayments

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import quateza.app.schoolapp.R
import quateza.app.schoolapp.databinding.ItemDuePaymentBinding
import quateza.app.schoolapp.network.models.Payment
import quateza.app.schoolapp.utils.DateUtils

class DuePaymentsAdapter(val activity: Activity, val paymentList: List<Payment>) :
    RecyclerView.Adapter<DuePaymentsAdapter.DuePaymentViewHolder>(), PaymentHelper {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DuePaymentViewHolder {
        val viewHolder = DuePaymentViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_due_payment, parent, false
            )
        )
        return viewHolder
    }

    override fun getItemCount(): Int {
        return paymentList.size
    }

    override fun onBindViewHolder(viewHolder: DuePaymentsAdapter.DuePaymentViewHolder, position: Int) {
        val payment = paymentList[position]

        viewHolder.binding.apply {
            paymentTitle.text = payment.title
            // Fills the R.string.due template with the due date in a day, short month, year and
            // 12-hour time pattern; dueDate must be non-null or the !! throws.
            dueDateText.text = String.format(
                root.context.getString(R.string.due),
                DateUtils(root.context).formatDate(payment.dueDate!!, "dd MMM yyyy | hh:mm a")
            )
            amountTextView.text = String.format(
                root.context.getString(R.string.amount_format),
                getPaymentAmount(payment)
            )

            // Set again on every bind so that a recycled row opens the payment it now shows, not
            // the one it showed before.
            viewHolder.itemView.setOnClickListener {
                startCompletePaymentActivity(activity, payment)
            }
        }
    }

    inner class DuePaymentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Requires the inflated row to be a data binding layout; the !! throws if bind returns
         * null.
         */
        var binding: ItemDuePaymentBinding = DataBindingUtil.bind(itemView)!!
    }
}
