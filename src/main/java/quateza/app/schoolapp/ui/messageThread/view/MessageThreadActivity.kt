package quateza.app.schoolapp.ui.messageThread.view

import android.os.Bundle
import android.view.View
import androidx.core.text.HtmlCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import quateza.app.schoolapp.R
import quateza.app.schoolapp.base.BaseActivity
import quateza.app.schoolapp.base.BaseViewModel
import quateza.app.schoolapp.databinding.ActivityMessageThreadBinding
import quateza.app.schoolapp.network.models.MessageInbox
import quateza.app.schoolapp.utils.DateUtils

/**
 * A message and its thread: opened with the message ("base_message_key") and whether it came from
 * the inbox ("is_inbox_tab_key"). It shows the message; the replies come with the messages screens.
 */
class MessageThreadActivity : BaseActivity() {
    private lateinit var binding: ActivityMessageThreadBinding
    var isInboxMessage = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_message_thread)
        super.onCreate(savedInstanceState)
    }

    override fun parseBaseIntentData(intent: android.content.Intent?) {
        isInboxMessage = intent?.getBooleanExtra("is_inbox_tab_key", false) ?: false
        val message = intent?.getParcelableExtra<MessageInbox>("base_message_key") ?: return
        binding.messageTopic.text = message.topicName
        binding.messageSender.text = message.senderName
        binding.messageDate.text = DateUtils.getDateFormatMessageItem(message.dateTime, getString(R.string.homework_due_date_format))
        binding.messageText.text = HtmlCompat.fromHtml(message.message.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY).trim()
    }

    override fun getBaseViewModel(): BaseViewModel = ViewModelProvider(this).get(BaseViewModel::class.java)
    override fun getActivityBinding(): View = binding.root
    override fun getScreenName(): String = MessageThreadActivity::class.java.simpleName
}
