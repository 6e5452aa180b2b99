package quateza.app.schoolapp.ui.messageThread.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.text.HtmlCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import quateza.app.schoolapp.R
import quateza.app.schoolapp.base.BaseActivity
import quateza.app.schoolapp.base.BaseNetworkCallback
import quateza.app.schoolapp.base.BaseViewModel
import quateza.app.schoolapp.databinding.ActivityMessageThreadBinding
import quateza.app.schoolapp.databinding.ListItemMessageThreadOtherBinding
import quateza.app.schoolapp.network.deserializer.MessagesThreadResponse
import quateza.app.schoolapp.network.models.MessageInbox
import quateza.app.schoolapp.ui.messages.view.ComposeNewMessageActivity
import quateza.app.schoolapp.utils.DateUtils
import retrofit2.Response

/**
 * A message and its thread: opened with the message ("base_message_key") and whether it came from
 * the inbox ("is_inbox_tab_key"). It shows the message and its thread's replies, and a reply button
 * where the user may reply.
 */
class MessageThreadActivity : BaseActivity() {
    private lateinit var binding: ActivityMessageThreadBinding
    private lateinit var viewModel: BaseViewModel
    private var message: MessageInbox? = null
    var isInboxMessage = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_message_thread)
        super.onCreate(savedInstanceState)
        binding.replyButton.setOnClickListener {
            startActivity(Intent(this, ComposeNewMessageActivity::class.java).putExtra(ComposeNewMessageActivity.BASE_MESSAGE_KEY, message))
        }
    }

    /** (Re)loads the thread, so a reply just sent shows. */
    override fun onResume() {
        super.onResume()
        val message = message ?: return
        viewModel.networkService.getMessagesThread(message.id).enqueue(object : BaseNetworkCallback<MessagesThreadResponse>(this, viewModel) {
            override fun onSuccessful(response: Response<MessagesThreadResponse>) = showReplies(response.body()!!)
        })
    }

    private fun showReplies(thread: MessagesThreadResponse) {
        binding.repliesContainer.removeAllViews()
        for (reply in thread.messages.drop(1)) {
            val row = ListItemMessageThreadOtherBinding.inflate(layoutInflater, binding.repliesContainer, true)
            row.threadSenderTextView.text = reply.senderName
            row.threadDateTextView.text = DateUtils.getDateFormatMessageItem(reply.dateTime, getString(R.string.homework_due_date_format))
            row.threadMessageTextView.text = reply.message
            row.threadAttachmentsTextView.text = reply.attachmentList.orEmpty().joinToString("\n") { it.attachmentName.orEmpty() }
        }
        binding.replyButton.visibility = if (thread.canReply) View.VISIBLE else View.GONE
    }

    override fun parseBaseIntentData(intent: android.content.Intent?) {
        isInboxMessage = intent?.getBooleanExtra("is_inbox_tab_key", false) ?: false
        val message = intent?.getParcelableExtra<MessageInbox>("base_message_key") ?: return
        this.message = message
        binding.messageTopic.text = message.topicName
        binding.messageSender.text = message.senderName
        binding.messageDate.text = DateUtils.getDateFormatMessageItem(message.dateTime, getString(R.string.homework_due_date_format))
        binding.messageText.text = HtmlCompat.fromHtml(message.message.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY).trim()
    }

    override fun getBaseViewModel(): BaseViewModel {
        viewModel = ViewModelProvider(this).get(BaseViewModel::class.java)
        return viewModel
    }
    override fun getActivityBinding(): View = binding.root
    override fun getScreenName(): String = MessageThreadActivity::class.java.simpleName
}
