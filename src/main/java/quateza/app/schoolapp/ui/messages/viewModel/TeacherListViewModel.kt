/*
 * Lets a parent or student pick exactly one recipient. loadTeachers fills the list from the
 * server, and each tap replaces the choice and sets which of the admin and teacher flags
 * messageBody carries.
 */
package quateza.app.schoolapp.ui.messages.viewModel

import androidx.lifecycle.MutableLiveData
import quateza.app.schoolapp.common.SingleLiveEvent
import quateza.app.schoolapp.network.NetworkService
import quateza.app.schoolapp.network.models.Audience
import quateza.app.schoolapp.network.models.MessageBody

/**
 * A parent's or student's recipient: one of the classroom's teachers, or the administration (id
 * [ADMIN_ID]). Implementers must extend BaseViewModel.
 */
interface TeacherListViewModel {
    companion object {
        const val ADMIN_ID = "admin"
    }

    val audiencesResponse: MutableLiveData<List<Audience>?>
    val notifyUsersResponse: SingleLiveEvent<Void>
    val nextButtonEnabled: SingleLiveEvent<Boolean>
    val messageBody: MessageBody
    val showMessageLiveEvent: SingleLiveEvent<String>
    val currentNetworkService: NetworkService

    fun loadTeachers() {
        enqueueListCall(this, currentNetworkService.audience(), showMessageLiveEvent) {
            audiencesResponse.value = it.list
            notifyUsersResponse.call()
        }
    }

    fun onTeacherClicked(audience: Audience) {
        // A new list is made each time, so a tap replaces any earlier choice; the next button
        // stays on from the first tap.
        messageBody.userIdList = mutableListOf(audience.id!!)
        // Exactly one flag is set: the "admin" id gives sendToAdmin, and any other id gives
        // sendToTeacher.
        messageBody.sendToAdmin = audience.id == ADMIN_ID
        messageBody.sendToTeacher = !messageBody.sendToAdmin
        nextButtonEnabled.value = true
        notifyUsersResponse.call()
    }
}
