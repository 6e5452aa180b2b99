/*
 * Shows a list of Document attachments in a RecyclerView, one row per document, each inflated from
 * a single layout and filled by its view holder. A row shows the trimmed title, an icon chosen by
 * file type, and a progress bar only while the document is downloading. Tapping the close control
 * calls onAttachmentClicked, and tapping the icon calls previewFile when one was given.
 */
package quateza.app.schoolapp.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import quateza.app.schoolapp.R
import quateza.app.schoolapp.databinding.ListItemNormalFileAttachmentBinding
import quateza.app.schoolapp.network.models.files.Document
import quateza.app.schoolapp.utils.FileUtils

class UploadAttachmentsListAdapter(
    private var fileList: List<Document>,
    val onAttachmentClicked: (file: Document) -> Unit,
    val previewFile: ((file: Document) -> Unit)? = null,
) : RecyclerView.Adapter<UploadAttachmentsListAdapter.AttachmentViewHolder>() {

    inner class AttachmentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The not-null assertion throws if the view has no data binding for this layout, so
         * holders must come from onCreateViewHolder.
         */
        var binding = DataBindingUtil.bind<ListItemNormalFileAttachmentBinding>(itemView)!!

        fun bindAttachment(file: Document) {
            binding.apply {
                listItemClose.setOnClickListener { onAttachmentClicked(file) }
                listItemFileName.text = file.title?.trim()
                listItemNormalFileImageView.setImageDrawable(FileUtils.getFileTypeDrawable(root.context, file.type))
                listItemNormalFileImageView.setOnClickListener {
                    // When previewFile is null, the listener is still set but the tap does
                    // nothing.
                    previewFile?.invoke(file)
                }
                itemFileProgressBar.visibility = if (file.isDownloading) View.VISIBLE else View.GONE
            }
        }
    }

    override fun getItemCount(): Int = fileList.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AttachmentViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_normal_file_attachment, parent, false)
        return AttachmentViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: AttachmentViewHolder, position: Int) {
        viewHolder.bindAttachment(fileList[position])
    }


}
