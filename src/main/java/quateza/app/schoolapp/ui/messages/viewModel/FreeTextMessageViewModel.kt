/*
 * Holds a free-text message's state for the compose screen. Every change to the text or the
 * attachments recomputes submitButtonState, and attachment changes also fire an event the screen
 * uses to update its list. Implementers supply the fields; the default methods hold the rules.
 */
package quateza.app.schoolapp.ui.messages.viewModel

import android.net.Uri
import android.util.Patterns
import quateza.app.schoolapp.common.SingleLiveEvent
import quateza.app.schoolapp.network.models.MessageBody
import quateza.app.schoolapp.network.models.base.BaseMessage
import quateza.app.schoolapp.network.models.files.Document

/** A written message or a reply to [baseMessage]: text, topic, an optional link and attachments. */
interface FreeTextMessageViewModel {
    val attachmentList: ArrayList<Document>
    /** The picked file [onFileSelected] adds, and its name. */
    var fileUri: Uri?
    var fileName: String
    var baseMessage: BaseMessage?
    /** The position of the attachment just added. */
    val notifyingFileInserted: SingleLiveEvent<Int>
    val notifyingFileList: SingleLiveEvent<Void>
    /** Send is possible with a text or an attachment. */
    val submitButtonState: SingleLiveEvent<Boolean>
    val messageBody: MessageBody

    fun onTextMessageChanged(text: String) {
        messageBody.textMessage = text
        updateSubmitButtonState()
    }

    /**
     * fileUri and fileName must be set first. A second call without new values adds the same file
     * again as a separate Document.
     */
    fun onFileSelected() {
        attachmentList += Document().apply {
            uri = fileUri
            title = fileName
        }
        notifyingFileInserted.value = attachmentList.lastIndex
        updateSubmitButtonState()
    }

    fun onAttachmentRemoved(document: Document) {
        attachmentList.remove(document)
        notifyingFileList.call()
        updateSubmitButtonState()
    }

    fun updateSubmitButtonState() {
        // A text of only spaces counts as empty: with "  " and no attachments, sending stays off,
        // and one attachment turns it on.
        submitButtonState.value = !messageBody.textMessage.isNullOrBlank() || attachmentList.isNotEmpty()
    }

    /** No link, or a web address. */
    fun isValidLink(): Boolean = messageBody.link.isNullOrBlank() || Patterns.WEB_URL.matcher(messageBody.link!!).matches()
}
