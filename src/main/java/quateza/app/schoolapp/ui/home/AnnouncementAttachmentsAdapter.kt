/*
 * Shows one announcement's attachments as rows, each with its name, a progress spinner while the
 * attachment is downloading, and an icon for its file type. A tap on a row passes the attachment
 * and the owning announcement's index, fixed when the adapter is built, to an optional callback.
 */
package quateza.app.schoolapp.ui.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import quateza.app.schoolapp.R
import quateza.app.schoolapp.databinding.ItemAnnouncementAttachmentBinding
import quateza.app.schoolapp.network.models.Attachment
import quateza.app.schoolapp.utils.FileUtils

class AnnouncementAttachmentsAdapter(private val announcementIndex: Int,
                                      private val attachmentList: List<Attachment>,
                                      private val onAttachmentClicked: ((Attachment, Int) -> Unit)? = null):
    RecyclerView.Adapter<AnnouncementAttachmentsAdapter.AttachmentViewHolder>() {

    class AttachmentViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        /**
         * bind() attaches data binding to the inflated row, and the !! fails at once if the layout
         * has no data binding.
         */
        var binding: ItemAnnouncementAttachmentBinding = DataBindingUtil.bind(itemView)!!
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): AttachmentViewHolder {
        return LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_announcement_attachment, viewGroup, false).let(
                ::AttachmentViewHolder
            )


    }

    override fun onBindViewHolder(viewHolder: AttachmentViewHolder, position: Int) {
        val attachment = attachmentList[position]
        with(viewHolder.binding) {
            attachmentName.text = attachment.attachmentName
            // isInvisible keeps the spinner's space reserved, so the row does not shift as
            // downloading turns on and off.
            progressBar.isInvisible = !attachment.downloading
            // The icon takes two steps: the raw attachmentType becomes a file type, and that type
            // becomes a drawable.
            icAttachment.setImageDrawable(
                FileUtils.getFileTypeDrawable(
                    root.context,
                    FileUtils.getFileAttachmentType(attachment.attachmentType)
                )
            )
        }

        // The listener is set again on every bind, so a recycled row reports its current
        // attachment. With no callback, a tap does nothing.
        viewHolder.itemView.setOnClickListener {
            onAttachmentClicked?.invoke(attachment, announcementIndex)
        }
    }

    override fun getItemCount(): Int {
        return attachmentList.size
    }


}
