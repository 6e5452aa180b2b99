/*
 * Holds the template step of a teacher's message. It keeps the templates fetched for the chosen
 * recipient kinds and the chosen one, stored as messageBody.templateId, and allows sending only
 * once one is chosen.
 */
package quateza.app.schoolapp.ui.messages.viewModel

import androidx.lifecycle.MutableLiveData
import quateza.app.schoolapp.common.SingleLiveEvent
import quateza.app.schoolapp.network.NetworkService
import quateza.app.schoolapp.network.models.MessageBody
import quateza.app.schoolapp.network.models.Templates

/** A teacher's template message: the templates that suit the chosen recipients. Implementers must extend BaseViewModel. */
interface TemplateMessagesViewModel {
    val templateResponse: MutableLiveData<List<Templates>?>
    val notifyTemplateResponse: SingleLiveEvent<Void>
    val sendButtonEnabled: SingleLiveEvent<Boolean>
    val messageBody: MessageBody
    val showMessageLiveEvent: SingleLiveEvent<String>
    val currentNetworkService: NetworkService

    /** The templates; none is chosen afterwards. */
    fun loadTemplates() {
        enqueueListCall(this, currentNetworkService.getTemplates(messageBody.sendToParent, messageBody.sendToStudent), showMessageLiveEvent) {
            // Cleared, with sending turned off, so every load starts with no template chosen, and
            // send stays off until a tap.
            messageBody.templateId = null
            sendButtonEnabled.value = false
            templateResponse.value = it.templates
            notifyTemplateResponse.call()
        }
    }

    fun onTemplateClicked(template: Templates) {
        // Notifying makes the screen rebuild its buttons, which checks the tapped one and unchecks
        // the rest.
        messageBody.templateId = template.id
        sendButtonEnabled.value = true
        notifyTemplateResponse.call()
    }
}
