/*
 * Shows a message and its thread. parseBaseIntentData fills in the header from the intent. Each
 * onResume fetches the thread, and showReplies rebuilds the reply rows and the attachment views. A
 * tap on a file passes through the storage permission check to the view model, which downloads it.
 * A completed download comes back through downloadReceiver, and the view model's
 * refreshAttachments event then toggles only the progress bars kept in progressBars.
 */
package quateza.app.schoolapp.ui.messageThread.view

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.core.text.HtmlCompat
import androidx.core.view.isInvisible
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import quateza.app.schoolapp.R
import quateza.app.schoolapp.base.BaseActivity
import quateza.app.schoolapp.base.BaseNetworkCallback
import quateza.app.schoolapp.databinding.ActivityMessageThreadBinding
import quateza.app.schoolapp.databinding.ItemAnnouncementAttachmentBinding
import quateza.app.schoolapp.databinding.ListItemMessageThreadLinkBinding
import quateza.app.schoolapp.databinding.ListItemMessageThreadOtherBinding
import quateza.app.schoolapp.network.deserializer.MessagesThreadResponse
import quateza.app.schoolapp.network.models.Attachment
import quateza.app.schoolapp.network.models.MessageInbox
import quateza.app.schoolapp.ui.messageThread.viewModel.MessageThreadViewModel
import quateza.app.schoolapp.ui.messages.view.ComposeNewMessageActivity
import quateza.app.schoolapp.utils.DateUtils
import quateza.app.schoolapp.utils.FileUtils
import quateza.app.schoolapp.utils.StoragePermission
import quateza.app.schoolapp.utils.openExternalViewableApp
import quateza.app.schoolapp.utils.openFileIntent
import retrofit2.Response

/**
 * A message and its thread: opened with the message ("base_message_key") and whether it came from
 * the inbox ("is_inbox_tab_key"). It shows the message and its thread's replies with their files
 * and links, and a reply button on a received message whose sender lets its receivers reply.
 */
class MessageThreadActivity : BaseActivity() {
    private lateinit var binding: ActivityMessageThreadBinding
    private lateinit var viewModel: MessageThreadViewModel
    /**
     * Null when the intent carried no message; no thread is loaded then.
     */
    private var message: MessageInbox? = null
    /**
     * Read from the intent; it is one of the two conditions for showing the reply button.
     */
    var isInboxMessage = false
        private set
    /** The shown files' progress bars, shown while a file downloads. */
    private val progressBars = mutableMapOf<Attachment, View>()

    /**
     * Hands every completed-download broadcast to the view model.
     */
    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = viewModel.onAttachmentDownloaded(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_message_thread)
        // binding is assigned before super.onCreate so that it is ready for parseBaseIntentData
        // and getActivityBinding, which read it.
        super.onCreate(savedInstanceState)
        binding.replyButton.setOnClickListener {
            // The message is the base of the reply; if the intent had none, the extra is null.
            startActivity(Intent(this, ComposeNewMessageActivity::class.java).putExtra(ComposeNewMessageActivity.BASE_MESSAGE_KEY, message))
        }
        viewModel.navigateTo.observe(this) { openFileIntent(it) }
        // Only the visibility of the existing bars is updated; no rows are rebuilt.
        viewModel.refreshAttachments.observe(this) { progressBars.forEach { (attachment, bar) -> bar.isInvisible = !attachment.downloading } }
        // Registered in onCreate and unregistered in onDestroy; the two must stay paired.
        registerReceiver(downloadReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    }

    override fun onDestroy() {
        unregisterReceiver(downloadReceiver)
        super.onDestroy()
    }

    /** (Re)loads the thread, so a reply just sent shows. */
    override fun onResume() {
        super.onResume()
        // Without a message there is nothing to load.
        val message = message ?: return
        viewModel.networkService.getMessagesThread(message.id).enqueue(object : BaseNetworkCallback<MessagesThreadResponse>(this, viewModel) {
            override fun onSuccessful(response: Response<MessagesThreadResponse>) = showReplies(response.body()!!)
        })
    }

    private fun showReplies(thread: MessagesThreadResponse) {
        // A reload brings new copies of the files: one still downloading stays marked, so it opens when done.
        val downloading = viewModel.attachments.filter { it.downloading }.map { it.url }
        // Matching is by url across the flattened files of every message. For example, a file at
        // url X that was downloading marks the reloaded copy at X as downloading too.
        viewModel.attachments = thread.messages.flatMap { it.attachmentList.orEmpty() }.onEach { it.downloading = it.url in downloading }
        // Must come before showAttachments, which adds the new bars.
        progressBars.clear()
        // The thread's first message is the original one: its text comes from the intent, and only
        // its files are taken from the thread here.
        showAttachments(binding.messageAttachmentsContainer, thread.messages.firstOrNull()?.attachmentList)
        binding.repliesContainer.removeAllViews()
        // Every message after the first is a reply; an empty thread adds no rows.
        for (reply in thread.messages.drop(1)) {
            val row = ListItemMessageThreadOtherBinding.inflate(layoutInflater, binding.repliesContainer, true)
            row.threadSenderTextView.text = reply.senderName
            row.threadDateTextView.text = DateUtils.getDateFormatMessageItem(reply.dateTime, getString(R.string.homework_due_date_format))
            row.threadMessageTextView.text = reply.message
            showAttachments(row.threadAttachmentsContainer, reply.attachmentList)
        }
        // Shown only for a received message whose thread allows replies.
        binding.replyButton.visibility = if (isInboxMessage && thread.canReply) View.VISIBLE else View.GONE
    }

    /** A link's row opens the link; a file's row downloads and opens the file, as home's announcements do. */
    private fun showAttachments(container: LinearLayout, attachments: List<Attachment>?) {
        // Cleared first so that a reload does not duplicate rows.
        container.removeAllViews()
        for (attachment in attachments.orEmpty()) {
            // For a link, attachmentName is the address that gets opened.
            if (attachment.isLink) ListItemMessageThreadLinkBinding.inflate(layoutInflater, container, true).threadLinkTextView.apply {
                text = attachment.attachmentName
                setOnClickListener { openExternalViewableApp(attachment.attachmentName) }
            } else with(ItemAnnouncementAttachmentBinding.inflate(layoutInflater, container, true)) {
                attachmentName.text = attachment.attachmentName
                icAttachment.setImageDrawable(FileUtils.getFileTypeDrawable(this@MessageThreadActivity, FileUtils.getFileAttachmentType(attachment.attachmentType)))
                progressBar.isInvisible = !attachment.downloading
                // Registered here so that refreshAttachments can find this row's bar later.
                progressBars[attachment] = progressBar
                root.setOnClickListener { downloadAttachment(attachment) }
            }
        }
    }

    /**
     * With permission already granted, the file is handed over at once. When permission is needed,
     * the view model is told with true while the request is shown, and onRequestPermissionsResult
     * later picks up attachmentClicked.
     */
    private fun downloadAttachment(attachment: Attachment) {
        object : StoragePermission() {
            override val activity: BaseActivity = this@MessageThreadActivity

            override fun onPermissionEnabled() = viewModel.onAttachmentClicked(attachment)

            override fun onPermissionNeeded(permissions: Array<String>) {
                super.onPermissionNeeded(permissions)
                viewModel.onAttachmentClicked(attachment, true)
            }
        }.checkStoragePermission(storagePermissionOnly)
    }

    /** A file that waited for the storage permission opens now. */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Cleared before it is used, so a repeated result cannot open the file twice; if
        // permission is denied, the file is dropped.
        val attachment = viewModel.attachmentClicked ?: return
        viewModel.attachmentClicked = null
        if (permissionToWriteGranted(grantResults)) viewModel.onAttachmentClicked(attachment)
    }

    override fun parseBaseIntentData(intent: android.content.Intent?) {
        // A missing extra reads as false, which hides the reply button.
        isInboxMessage = intent?.getBooleanExtra("is_inbox_tab_key", false) ?: false
        // With no message the header stays empty, and onResume loads nothing.
        val message = intent?.getParcelableExtra<MessageInbox>("base_message_key") ?: return
        this.message = message
        binding.messageTopic.text = message.topicName
        binding.messageSender.text = message.senderName
        binding.messageDate.text = DateUtils.getDateFormatMessageItem(message.dateTime, getString(R.string.homework_due_date_format))
        // The HTML is rendered to styled text, and trim removes the blank lines that paragraph
        // tags leave at the ends.
        binding.messageText.text = HtmlCompat.fromHtml(message.message.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY).trim()
    }

    override fun getBaseViewModel(): MessageThreadViewModel {
        // viewModel is only ever assigned here, so this must run before the lateinit field is used
        // anywhere.
        viewModel = ViewModelProvider(this).get(MessageThreadViewModel::class.java)
        return viewModel
    }
    override fun getActivityBinding(): View = binding.root
    override fun getScreenName(): String = MessageThreadActivity::class.java.simpleName
}
