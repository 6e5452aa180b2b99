/*
 * Lists announcements as rows, each with a bold title, an optional HTML description, a formatted
 * date, a two-column grid of file attachments and a link button. A tap on the row opens the
 * message thread screen with that announcement. A tap on an attachment goes to the optional
 * callback along with the row position. A tap on the link button opens the first link attachment's
 * name in an external app. Each bind builds a new nested adapter and grid layout for the row.
 */
package quateza.app.schoolapp.ui.home

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import quateza.app.schoolapp.R
import quateza.app.schoolapp.databinding.ItemAnnouncementBinding
import quateza.app.schoolapp.extensions.orFalse
import quateza.app.schoolapp.network.models.Attachment
import quateza.app.schoolapp.network.models.MessageInbox
import quateza.app.schoolapp.ui.messageThread.view.MessageThreadActivity
import quateza.app.schoolapp.utils.DateUtils
import quateza.app.schoolapp.utils.openExternalViewableApp

class AnnouncementsAdapter(val announcementsList: List<MessageInbox>,
                           private val onAttachmentClicked: ((Attachment, Int) -> Unit)? = null)
    : RecyclerView.Adapter<AnnouncementsAdapter.AnnouncementViewHolder>() {

    inner class AnnouncementViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var binding: ItemAnnouncementBinding = DataBindingUtil.bind(itemView)!!
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): AnnouncementViewHolder {
        return LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_announcement, viewGroup, false).let(
            ::AnnouncementViewHolder
        )
    }

    override fun onBindViewHolder(viewHolder: AnnouncementViewHolder, position: Int) {
        val inbox = announcementsList[position]
        with(viewHolder.binding) {
            // The topic is wrapped in <b> and parsed as HTML, so the title renders bold. The
            // trimmed result keeps its styling.
            val title = HtmlCompat.fromHtml("<b>${inbox.topicName}</b>", HtmlCompat.FROM_HTML_MODE_LEGACY)
            announcementTitle.text = title.trim()

            val description = inbox.message
            // Only a non-empty message counts as a description. The !! below relies on this check
            // having passed.
            val hasDescription = description?.isNotEmpty().orFalse()
            announcementDescription.isVisible = hasDescription
            if (hasDescription) {
                val html = HtmlCompat.fromHtml(description!!, HtmlCompat.FROM_HTML_MODE_LEGACY)
                announcementDescription.text = html.trim()
            }

            // The date uses the homework due-date format string.
            val date = DateUtils.getDateFormatMessageItem(
                inbox.dateTime,
                root.context.getString(R.string.homework_due_date_format))
            announcementDate.text = date
            root.setOnClickListener { onAnnouncementClicked(root.context, inbox) }

            // Link attachments are left out of the grid because the link button handles them. A
            // null list becomes empty.
            val attachments = inbox.attachmentList?.filter { !it.isLink }.orEmpty()
            // The row position becomes the nested adapter's announcementIndex, so attachment taps
            // report which announcement they came from.
            val attachmentsAdapter =
                AnnouncementAttachmentsAdapter(
                    position,
                    attachmentList = attachments,
                    onAttachmentClicked)
            announcementAttachments.apply {
                layoutManager = GridLayoutManager(root.context, 2)
                adapter = attachmentsAdapter
                // The grid is hidden when every attachment is a link or there are none.
                isVisible = attachments.isNotEmpty()
            }

            linkView.isVisible = inbox.containsLink()
            linkView.setOnClickListener {
                // first() needs at least one link attachment to exist, which holds while the
                // button is only visible when containsLink() is true. The link's target is read
                // from that attachment's attachmentName.
                val attachmentName = inbox.attachmentList
                    ?.first { attachment -> attachment.isLink }
                    ?.attachmentName

                root.context.openExternalViewableApp(attachmentName)
            }
        }
    }

    /**
     * The whole MessageInbox goes along as an extra, with a flag marking that it came from the
     * inbox tab.
     */
    private fun onAnnouncementClicked(context: Context, message: MessageInbox) {
        val intent = Intent(context, MessageThreadActivity::class.java)
        intent.putExtra("base_message_key", message)
        intent.putExtra("is_inbox_tab_key", true)
        context.startActivity(intent)
    }

    override fun getItemCount(): Int {
        return announcementsList.size
    }
}
