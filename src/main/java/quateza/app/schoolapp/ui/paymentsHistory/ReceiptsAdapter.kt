/*
 * Shows one row per receipt with its name, a file-type icon and a spinner. The adapter only
 * reflects downloadInProgress; whatever handles onClick changes that flag and must rebind the row
 * for the spinner to appear or disappear.
 */
package quateza.app.schoolapp.ui.paymentsHistory

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import quateza.app.schoolapp.databinding.ItemReceiptBinding
import quateza.app.schoolapp.network.models.HomeworkAttachment
import quateza.app.schoolapp.utils.FileUtils

/** A completed payment's receipts; a tap opens one (a spinner shows while it downloads). */
class ReceiptsAdapter(
    private val receipts: ArrayList<HomeworkAttachment>,
    private val onClick: (HomeworkAttachment) -> Unit
) : RecyclerView.Adapter<ReceiptsAdapter.ViewHolder>() {

    class ViewHolder(val binding: ItemReceiptBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemReceiptBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = with(holder.binding) {
        val receipt = receipts[position]
        receiptName.text = receipt.attachmentName
        receiptIcon.setImageDrawable(FileUtils.getFileTypeDrawable(root.context, receipt.type))
        /**
         * GONE rather than INVISIBLE, so an idle row takes no room for the spinner.
         */
        receiptProgressBar.visibility = if (receipt.downloadInProgress) View.VISIBLE else View.GONE
        /**
         * Passes the receipt object itself, not its position, so the handler can set its flags
         * directly.
         */
        root.setOnClickListener { onClick(receipt) }
    }

    override fun getItemCount() = receipts.size
}
