/*
 * Binds a list of receipt Documents to rows with a name, a type icon, a download spinner and a
 * remove button. Taps are passed back as callbacks with the Document. The adapter never changes
 * the list itself, so the owner must update receipts and notify the adapter.
 */
package quateza.app.schoolapp.ui.completePayment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import quateza.app.schoolapp.databinding.ItemReceiptUploadBinding
import quateza.app.schoolapp.network.models.files.Document
import quateza.app.schoolapp.utils.FileUtils

/** The receipts of a payment being completed: picked files and a declined payment's earlier ones; each can be removed or previewed. */
class AttachReceiptsAdapter(
    private val receipts: ArrayList<Document>,
    private val onRemove: (Document) -> Unit,
    private val onPreview: (Document) -> Unit
) : RecyclerView.Adapter<AttachReceiptsAdapter.ViewHolder>() {

    class ViewHolder(val binding: ItemReceiptUploadBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemReceiptUploadBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = with(holder.binding) {
        val receipt = receipts[position]
        /**
         * Uses the title when there is one, otherwise the name fileName() gives.
         */
        receiptName.text = receipt.title ?: receipt.fileName()
        /**
         * The icon is chosen from the document's type.
         */
        receiptIcon.setImageDrawable(FileUtils.getFileTypeDrawable(root.context, receipt.type))
        /**
         * The spinner shows while the receipt is downloading.
         */
        receiptProgressBar.visibility = if (receipt.isDownloading) View.VISIBLE else View.GONE
        /**
         * Only reports the tap; the owner removes the item from receipts and notifies the adapter.
         */
        removeReceipt.setOnClickListener { onRemove(receipt) }
        root.setOnClickListener { onPreview(receipt) }
    }

    override fun getItemCount() = receipts.size
}
