/*
 * Lists overdue payments, one row per Payment, showing the title, the due date, how many days it
 * is overdue and the localized amount. It follows the same bind steps as the due-payments list,
 * but inflates item_over_due_payment and adds an overdue count taken from the due date against the
 * current time. Amount formatting and the tap that opens the complete-payment screen come from
 * PaymentHelper.
 */
package quateza.app.schoolapp.ui.myPayments

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import org.joda.time.DateTime
import quateza.app.schoolapp.R
import quateza.app.schoolapp.databinding.ItemOverDuePaymentBinding
import quateza.app.schoolapp.extensions.getDaysDifference
import quateza.app.schoolapp.network.models.Payment
import quateza.app.schoolapp.utils.DateUtils

class OverduePaymentsAdapter(val activity: Activity, val paymentList: List<Payment>) :
    RecyclerView.Adapter<OverduePaymentsAdapter.OverDuePaymentViewHolder>(), PaymentHelper{

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OverDuePaymentViewHolder {
        val viewHolder = OverDuePaymentViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_over_due_payment, parent, false
            )
        )
        return viewHolder
    }

    override fun getItemCount(): Int {
        return paymentList.size
    }

    override fun onBindViewHolder(viewHolder: OverduePaymentsAdapter.OverDuePaymentViewHolder, position: Int) {
        val payment = paymentList[position]

        viewHolder.binding.apply {
            paymentTitle.text = payment.title
            dueDateText.text = String.format(
                root.context.getString(R.string.due),
                DateUtils(root.context).formatDate(payment.dueDate!!, "dd MMM yyyy | hh:mm a")
            )
            // The day count comes from the getDaysDifference extension, comparing dueDate with
            // now; dueDate must be non-null or the !! throws.
            val daysOverDue = payment.dueDate!!.getDaysDifference(DateTime.now())

            // toInt() selects the plural form, while the unconverted value is passed as the format
            // argument that fills the text.
            overdueDateText.text = root.context.resources.getQuantityString(R.plurals.days_overdue, daysOverDue.toInt(), daysOverDue)

            amountTextView.text = String.format(
                root.context.getString(R.string.amount_format),
                getPaymentAmount(payment)
            )

            // Rebound each time so that a recycled row opens the payment it currently shows.
            viewHolder.itemView.setOnClickListener {
                startCompletePaymentActivity(activity, payment)
            }
        }
    }

    inner class OverDuePaymentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! throws if the row is not a data binding layout.
         */
        var binding: ItemOverDuePaymentBinding = DataBindingUtil.bind(itemView)!!
    }
}
