/*
 * Binds a fixed list of inbox or sent messages to recycled rows. A tap on a row starts
 * MessageThreadActivity with the message and the inbox flag, under the same keys that activity
 * reads in parseBaseIntentData.
 */
package quateza.app.schoolapp.ui.messages

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import quateza.app.schoolapp.R
import quateza.app.schoolapp.databinding.ItemMessagesInboxBinding
import quateza.app.schoolapp.databinding.ListItemMessagesInboxAttachmentBinding
import quateza.app.schoolapp.network.models.MessageInbox
import quateza.app.schoolapp.ui.messageThread.view.MessageThreadActivity
import quateza.app.schoolapp.utils.DateUtils

/** Received ([inbox]) or sent messages: sender or recipients, topic, text, date and attachments; a row opens the thread. */
class MessagesAdapter(private val messages: List<MessageInbox>, private val inbox: Boolean) :
    RecyclerView.Adapter<MessagesAdapter.MessageViewHolder>() {

    class MessageViewHolder(val binding: ItemMessagesInboxBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int) =
        MessageViewHolder(ItemMessagesInboxBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false))

    override fun onBindViewHolder(viewHolder: MessageViewHolder, position: Int) {
        val message = messages[position]
        with(viewHolder.binding) {
            // An inbox row shows who sent the message; a sent row shows who received it.
            messageNameTextView.text = if (inbox) message.senderName else message.recipientNames
            messageTopicTextView.text = message.topicName
            // The message is stored as HTML; it is rendered, and the blank lines at its ends are
            // trimmed.
            messageTextView.text = HtmlCompat.fromHtml(message.message.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY).trim()
            messageDateTextView.text = DateUtils.getDateFormatMessageItem(message.dateTime, root.context.getString(R.string.homework_due_date_format))
            // Rows are recycled, so the previous message's attachment views are removed first.
            messageAttachmentsContainer.removeAllViews()
            for (attachment in message.attachmentList.orEmpty()) {
                // Only the names are listed here; downloading happens on the thread screen.
                ListItemMessagesInboxAttachmentBinding.inflate(LayoutInflater.from(root.context), messageAttachmentsContainer, true)
                    .messageAttachmentTextView.text = attachment.attachmentName
            }
            root.setOnClickListener {
                // These keys must match what MessageThreadActivity reads. The inbox flag decides
                // whether a reply can be offered there.
                root.context.startActivity(Intent(root.context, MessageThreadActivity::class.java)
                    .putExtra("base_message_key", message).putExtra("is_inbox_tab_key", inbox))
            }
        }
    }

    override fun getItemCount(): Int = messages.size
}
