/*
 * Walks a teacher through picking recipients. The recipient kinds decide which students the server
 * returns, and loadStudents replaces the list and clears the selection. Each tap edits
 * messageBody.userIdList and fires notifyUsersResponse, so the screen redraws its ticks through
 * isStudentSelected. The next button is on only while at least one student is chosen.
 */
package quateza.app.schoolapp.ui.messages.viewModel

import androidx.lifecycle.MutableLiveData
import quateza.app.schoolapp.common.SingleLiveEvent
import quateza.app.schoolapp.network.NetworkService
import quateza.app.schoolapp.network.models.Audience
import quateza.app.schoolapp.network.models.MessageBody
import quateza.app.schoolapp.network.models.User

/**
 * A teacher's recipients: the selected classroom's students, for their parents and/or themselves.
 * The list starts with an "all" entry (id [ALL_ID]); the chosen ids go to [MessageBody.userIdList].
 * Implementers must extend BaseViewModel.
 */
interface StudentListViewModel {
    companion object {
        const val ALL_ID = "-1"
    }

    /** True while the screen shows a list that [loadStudents] or [TemplateMessagesViewModel.loadTemplates] fills. */
    var isUserOrTemplateScreen: Boolean
    var isAllSelected: Boolean
    /** 1: the people list, 2: the template list. */
    var showListData: Int
    val audiencesResponse: MutableLiveData<List<Audience>?>
    val notifyUsersResponse: SingleLiveEvent<Void>
    val nextButtonEnabled: SingleLiveEvent<Boolean>
    /** The next step: 1 the message types, 2 a template, 3 free text. */
    val showSendMessageOptions: SingleLiveEvent<Int>
    val messageBody: MessageBody
    val showMessageLiveEvent: SingleLiveEvent<String>
    val currentUser: User?
    val currentNetworkService: NetworkService

    /** Parents receive by default where the school allows it, else the students. */
    fun setDefaultRecipientKinds() {
        val settings = currentUser?.settings
        messageBody.sendToParent = settings?.teacherSendMessageToParent == true
        // When both are allowed, only parents receive. Students receive only when parents are not
        // allowed, and if neither is allowed both flags stay false.
        messageBody.sendToStudent = !messageBody.sendToParent && settings?.teacherSendMessageToStudents == true
    }

    fun onRecipientKindsChanged(toParent: Boolean, toStudent: Boolean) {
        messageBody.sendToParent = toParent
        messageBody.sendToStudent = toStudent
        loadStudents()
    }

    /** The students the chosen kinds of recipient reach; the selection starts empty. */
    fun loadStudents() {
        enqueueListCall(this, currentNetworkService.getStudents(messageBody.sendToParent, messageBody.sendToStudent, listOfStudents = false), showMessageLiveEvent) {
            // The selection is cleared only once the new list arrives, so ids from the old list
            // never stay chosen.
            messageBody.userIdList = mutableListOf()
            isAllSelected = false
            nextButtonEnabled.value = false
            // An empty answer stays empty, with no "all" entry to tick.
            audiencesResponse.value = if (it.audienceList.isEmpty()) it.audienceList else listOf(Audience().apply { id = ALL_ID }) + it.audienceList
            notifyUsersResponse.call()
        }
    }

    /** Ticks or unticks a student, or with the "all" entry every student. */
    fun onStudentClicked(audience: Audience) {
        val students = audiencesResponse.value.orEmpty().filter { it.id != ALL_ID }.mapNotNull { it.id }
        val selected = messageBody.userIdList ?: mutableListOf()
        when {
            // With "all", the selection is emptied and, unless everything was already chosen,
            // refilled with every student, so the entry toggles between all and none.
            audience.id == ALL_ID -> {
                selected.clear()
                if (!isAllSelected) selected += students
            }
            // remove returns false when the id was not chosen, and the id is then added, so a tap
            // toggles one student.
            !selected.remove(audience.id) -> selected += audience.id!!
        }
        messageBody.userIdList = selected
        // Choosing each student one by one also ticks "all": with 3 students, the third tap gives
        // a size of 3 and sets isAllSelected.
        isAllSelected = selected.size == students.size
        nextButtonEnabled.value = selected.isNotEmpty()
        notifyUsersResponse.call()
    }

    fun isStudentSelected(audience: Audience) =
        if (audience.id == ALL_ID) isAllSelected else messageBody.userIdList?.contains(audience.id) == true
}
