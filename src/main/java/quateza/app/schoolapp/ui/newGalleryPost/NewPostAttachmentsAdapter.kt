/*
 * Binds each picked file to a grid cell. Glide loads its preview from the uri, and the activity's
 * NewPostAttachmentsViewModel supplies the selection order and the previewed index. A tap only
 * reports the position, and a cell shows new state only when it is rebound.
 */
package quateza.app.schoolapp.ui.newGalleryPost

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import quateza.app.schoolapp.R
import quateza.app.schoolapp.databinding.ItemNewPostAttachmentBinding
import quateza.app.schoolapp.network.models.files.Document
import quateza.app.schoolapp.ui.newGalleryPost.viewModel.NewPostAttachmentsViewModel

/**
 * The picked files of a new post in a grid: each shows its place in the selection order (empty when
 * not selected) and the previewed one is framed; a tap goes to [onItemPreview].
 */
class NewPostAttachmentsAdapter(
    context: Context,
    private val attachments: ArrayList<Document>,
    private val onItemPreview: (Int) -> Unit
) : RecyclerView.Adapter<NewPostAttachmentsAdapter.ViewHolder>() {
    /**
     * The context must be an AppCompatActivity, or the cast throws. The activity scope yields the
     * same view model instance that the activity itself gets.
     */
    private val viewModel = ViewModelProvider(context as AppCompatActivity).get(NewPostAttachmentsViewModel::class.java)

    class ViewHolder(val binding: ItemNewPostAttachmentBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemNewPostAttachmentBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = with(holder.binding) {
        val attachment = attachments[position]
        Glide.with(root).load(attachment.uri).placeholder(R.drawable.ic_receipt_placeholder).centerCrop().into(attachmentImage)
        // This is the cell's place in the selection order. With sortedAttachmentsIndexes [4, 1],
        // cell 4 shows 1 and cell 1 shows 2; other cells get -1, show nothing and keep their space
        // through INVISIBLE.
        val order = viewModel.sortedAttachmentsIndexes.indexOf(position)
        selectionNumber.text = if (order < 0) "" else (order + 1).toString()
        selectionNumber.visibility = if (order < 0) View.INVISIBLE else View.VISIBLE
        previewFrame.visibility = if (viewModel.currentPreviewMediaIndex.value == position && order >= 0) View.VISIBLE else View.GONE
        videoIcon.visibility = if (attachment.type == Document.FileType.VIDEO) View.VISIBLE else View.GONE
        // bindingAdapterPosition is read at tap time, so the reported position is current even
        // after items have shifted.
        root.setOnClickListener { onItemPreview(holder.bindingAdapterPosition) }
    }

    override fun getItemCount() = attachments.size
}
