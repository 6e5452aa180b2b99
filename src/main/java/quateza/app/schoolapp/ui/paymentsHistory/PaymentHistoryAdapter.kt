/*
 * Renders a list of Payment objects as item_payment_history rows in a RecyclerView. Each bind
 * fills in the title and the formatted date, then uses PaymentHistoryHelper methods for the
 * amount, method and status views. A card tap hands the bound payment to the callback passed in.
 * The whole list is swapped through setPaymentsHistory, which redraws every row.
 */
package quateza.app.schoolapp.ui.paymentsHistory

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import quateza.app.schoolapp.R
import quateza.app.schoolapp.databinding.ItemPaymentHistoryBinding
import quateza.app.schoolapp.network.models.Payment
import quateza.app.schoolapp.ui.myPayments.PaymentHistoryHelper
import quateza.app.schoolapp.utils.DateUtils

/**
 * paymentList is publicly writable, but setPaymentsHistory is the path that also tells the
 * RecyclerView to refresh.
 */
class PaymentHistoryAdapter(
        var paymentList: List<Payment>,
        private val onPaymentHistoryItemClicked: (payment: Payment) -> Unit)  :
RecyclerView.Adapter<PaymentHistoryAdapter.PaymentHistoryViewHolder>(), PaymentHistoryHelper {

    //region ViewHolder
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): PaymentHistoryViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_payment_history, viewGroup, false)
        return PaymentHistoryViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: PaymentHistoryViewHolder, position: Int) {
        // position is always below paymentList.size because getItemCount reports that size.
        val payment = paymentList[position]
        val binding = viewHolder.binding

        binding.apply {
            // Set title
            paymentHistoryTitle.text = payment.title

            // Set date
            paymentHistoryDateText.text = DateUtils(root.context).formatDate(payment.paymentDate!!,
                    "dd MMM yyyy | hh:mm a")

            // Set amount
            paymentHistoryAmount.text = String.format(binding.root.context.getString(
                    R.string.amount_format), getPaymentAmount(payment))

            setPaymentMethod(paymentHistoryMethodText, payment.paymentMethod!!)

            setPaymentStatus(paymentHistoryStatus, payment.adminApprovalStatus)

            // Listeners
            paymentCard.setOnClickListener {
                // The listener is set again on every bind, so a recycled holder reports the
                // payment it currently shows.
                onPaymentHistoryItemClicked(payment)
            }
        }
    }

    override fun getItemCount(): Int {
        return paymentList.size
    }
    //endregion

    //region Set payments history in adapter
    fun setPaymentsHistory(paymentPageList: List<Payment>) {
        this.paymentList = paymentPageList
        // Redraws all rows with no diffing, whatever changed.
        notifyDataSetChanged()
    }
    //endregion

    //region View Holder
    inner class PaymentHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! assumes item_payment_history is a data binding layout; otherwise bind returns
         * null and this throws.
         */
        var binding: ItemPaymentHistoryBinding = DataBindingUtil.bind(itemView)!!
    }
    //endregion
}
