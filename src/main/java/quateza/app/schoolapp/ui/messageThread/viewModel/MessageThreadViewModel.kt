/*
 * Holds the thread's attachments, which the activity replaces on each load. It exposes them to the
 * shared download logic through attachmentList(). After a download changes a file's state,
 * refreshAttachmentList signals the activity to redraw its progress bars.
 */
package quateza.app.schoolapp.ui.messageThread.viewModel

import android.app.Application
import android.content.Intent
import quateza.app.schoolapp.base.BaseViewModel
import quateza.app.schoolapp.common.SingleLiveEvent
import quateza.app.schoolapp.network.models.Attachment
import quateza.app.schoolapp.ui.home.AttachmentDownloadFileViewModel

/** A message thread's files and links, of the message and its replies: a tap on a file downloads and opens it. */
class MessageThreadViewModel(application: Application) : BaseViewModel(application), AttachmentDownloadFileViewModel {
    override val navigateTo = SingleLiveEvent<Intent>()
    override val showMessageLiveEvent get() = showMessage
    override var lastDownloadManagerId = 0L
    override var attachmentClicked: Attachment? = null

    /** The thread's attachments as last loaded. */
    var attachments: List<Attachment> = emptyList()
    val refreshAttachments = SingleLiveEvent<Void?>()

    /**
     * Returns a new list each time, but the Attachment objects inside are the same ones, so
     * changes to their downloading flags are visible to the activity.
     */
    override fun attachmentList(): MutableList<Attachment?> = attachments.toMutableList()

    /**
     * The event carries no payload; the activity reads each attachment's downloading flag itself.
     */
    override fun refreshAttachmentList() = refreshAttachments.call()
}
