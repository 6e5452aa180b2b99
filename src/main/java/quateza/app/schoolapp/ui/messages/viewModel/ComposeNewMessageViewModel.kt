/*
 * Backs the screen for composing a new message or a reply: the user picks a template or free text,
 * picks recipients or a template, can attach files, and then sends. onMessageOptionClicked sets
 * the message mode, and reloadStudentsOrTemplates fills the list that mode needs.
 * onSendMessageButtonClicked decides between a confirmation and a warning dialog, and
 * onConfirmSendMessageClicked then sends. messageBody, attachmentList and baseMessage are shared
 * by every send path; a non-null baseMessage makes the send a reply. A send with attachments
 * copies the files to cache and starts an upload request, while any other send enqueues a network
 * call that reports through one shared callback.
 */
package quateza.app.schoolapp.ui.messages.viewModel

import android.app.Application
import android.content.Intent
import android.net.Uri

import androidx.lifecycle.MutableLiveData

import quateza.app.schoolapp.R
import quateza.app.schoolapp.base.BaseNetworkCallback
import quateza.app.schoolapp.base.BaseUploadViewModel
import quateza.app.schoolapp.common.SingleLiveEvent
import quateza.app.schoolapp.extensions.orFalse
import quateza.app.schoolapp.network.models.Audience
import quateza.app.schoolapp.network.models.MessageBody
import quateza.app.schoolapp.network.models.Templates
import quateza.app.schoolapp.network.models.base.BaseMessage
import quateza.app.schoolapp.network.models.files.Document
import quateza.app.schoolapp.service.uploadReplyMessageAttachmentsRequest
import quateza.app.schoolapp.service.uploadStudentParentMessageAttachmentsRequest
import quateza.app.schoolapp.service.uploadTeacherMessageAttachmentsRequest
import quateza.app.schoolapp.ui.addFiles.PreviewFileViewModel
import quateza.app.schoolapp.utils.FileUtils

import retrofit2.Response

class ComposeNewMessageViewModel(app: Application) : BaseUploadViewModel(app), StudentListViewModel, TemplateMessagesViewModel, FreeTextMessageViewModel, TeacherListViewModel, PreviewFileViewModel {

    override val attachmentList = ArrayList<Document>()
    /**
     * Shares messagesUploadingIdList, which both upload methods below extend with += using the
     * result of their upload request.
     */
    override val uploadingIdList = messagesUploadingIdList
    var currentPreviewFile: Document? = null
    override var fileUri: Uri? = null
    override var cacheMap: MutableMap<Uri, Uri?> = mutableMapOf()
    var isAddAttachmentExpanded = false
    override var isUserOrTemplateScreen = false

    override var fileName = ""

    override val notifyingFileInserted = SingleLiveEvent<Int>()
    override val submitButtonState = SingleLiveEvent<Boolean>()
    override val notifyingFileList = SingleLiveEvent<Void>()

    override var baseMessage: BaseMessage? = null

    override var isAllSelected = false
    override val sendButtonEnabled = SingleLiveEvent<Boolean>()
    val showConfirmationOrWarningDialog = MutableLiveData<Boolean>()

    override val audiencesResponse = MutableLiveData<List<Audience>?>()
    override val notifyUsersResponse = SingleLiveEvent<Void>()
    override val templateResponse = MutableLiveData<List<Templates>?>()
    override val notifyTemplateResponse = SingleLiveEvent<Void>()
    val messageOptionList = listOf(app.getString(R.string.template_message), app.getString(R.string.write_text))
    override val nextButtonEnabled = SingleLiveEvent<Boolean>().apply { value = false }
    override val showSendMessageOptions = SingleLiveEvent<Int>()
    /**
     * Read by reloadStudentsOrTemplates: 1 selects the recipient list and 2 selects the template
     * list.
     */
    override var showListData = 1
    override val messageBody = MessageBody()

    override val showMessageLiveEvent = showMessage
    override val currentUser = user
    override val currentNetworkService = networkService
    override val navigateTo = SingleLiveEvent<Intent>()

    /**
     * Does nothing off the user or template screen. If showListData is 1, a teacher gets students
     * and anyone else gets teachers; 2 gets templates; any other value loads nothing.
     */
    fun reloadStudentsOrTemplates() {
        if (!isUserOrTemplateScreen) {
            return
        }
        when (showListData) {
            1 -> if (user?.isTeacher.orFalse()) loadStudents() else loadTeachers()
            2 -> loadTemplates()
        }
    }

    fun onConfirmSendMessageClicked() {
        // Sends with attachments show the progress dialog, and sends without them show the plain
        // loading dialog.
        if (attachmentList.isNotEmpty()) showProgressDialog.value = true else loadingDialogLiveEvent.value = true

        // With no baseMessage this is a new message; otherwise it is a reply to baseMessage.id for
        // studentId.
        if (baseMessage == null) { //new message request
            handleSendingNewMessageRequest()
        } else {
            if (attachmentList.isEmpty()) {
                sendReplyMessageRequest()
            } else {
                uploadReplyMessageAttachments()
            }
        }
    }

    private fun sendReplyMessageRequest() {
        // The !! throws if the replied message has no id.
        networkService.sendReplyMessage(messageBody, baseMessage?.id!!, studentId)?.enqueue(getSendMessageResponseCallback())
    }

    private fun uploadReplyMessageAttachments() {
        launchUploadFileViewModelScope {
            // Copying first matters: each document.uri is replaced by its cached URI before
            // attachmentList is handed to the upload request.
            copyFilesToCache()
            messagesUploadingIdList += uploadReplyMessageAttachmentsRequest(getApplication<Application>(), getHomeMessageParams(), messageBody, attachmentList, baseMessage?.id!!, studentId)
        }
    }

    private fun handleSendingNewMessageRequest() {
        // Attachments are uploaded only for free-text messages. A template message goes through
        // sendNewMessageRequest, which passes only messageBody and the audience ids, not
        // attachmentList.
        if (messageBody.isFreeText && attachmentList.isNotEmpty()) {
            uploadNewMessageAttachments()
        } else {
            sendNewMessageRequest()
        }
    }

    private fun uploadNewMessageAttachments() {
        launchUploadFileViewModelScope {
            copyFilesToCache()
            // Teachers upload with classroom and subject params and the audience ids, while other
            // users upload with the basic auth params and studentId.
            if (user?.isTeacher.orFalse()) {
                messagesUploadingIdList += uploadTeacherMessageAttachmentsRequest(getApplication<Application>(), getTeacherMessageParams(), messageBody, getTeacherAudiencesId(), attachmentList)
            } else {
                messagesUploadingIdList += uploadStudentParentMessageAttachmentsRequest(getApplication<Application>(), getHomeMessageParams(), messageBody, attachmentList, studentId)
            }
        }
    }

    private fun copyFilesToCache() {
        for (document in attachmentList) {
            FileUtils.copyFileToCache(getApplication<Application>(), Uri.parse(document.uri.toString())) {
                // The callback writes the cached copy's URI back onto the same document object, so
                // later reads of attachmentList see the cached location.
                document.uri = it
            }
        }
    }

    private fun getSendMessageResponseCallback() = object : BaseNetworkCallback<Void>(getApplication<Application>(), this) {
        override fun onSuccessful(response: Response<Void>) {
            successEvent.value = true
        }

        override fun onErrorMessage(code: Int, message: String) {
            showMessage.value = message

            // On a failed send from the template screen (option 2), the templates are reloaded.
            if (showSendMessageOptions.value == 2) {
                loadTemplates()
            }
        }

        override fun onNetworkError() {
            super.onNetworkError()
            showMessage.value = getApplication<Application>().getString(R.string.network_error)
        }
    }

    private fun getTeacherAudiencesId(): List<String>? =
            if (messageBody.userIdList?.size == audiencesResponse.value?.lastIndex) {
                // The !! throws if user is null when the counts match.
                if (user!!.isTeacher) {
                    mutableListOf("-1")
                } else {
                    messageBody.userIdList
                }
            } else {
                messageBody.userIdList
            }

    /**
     * Teacher uploads add classroom_id and subject_id to the three auth values that
     * getHomeMessageParams also sends; each !! throws if that value is missing.
     */
    private fun getTeacherMessageParams() = mutableMapOf<String, String>().apply {
        put("access-token", networkService.getAccessToken()!!)
        put("uid", networkService.getUid()!!)
        put("client", networkService.getClient()!!)
        put("classroom_id", networkService.getClassroomId())
        put("subject_id", networkService.getSubjectId())
    }

    private fun getHomeMessageParams() = mutableMapOf<String, String>().apply {
        put("access-token", networkService.getAccessToken()!!)
        put("uid", networkService.getUid()!!)
        put("client", networkService.getClient()!!)
    }


    private fun sendNewMessageRequest() {
        // The !! throws when getTeacherAudiencesId returns null, which happens when
        // messageBody.userIdList is null.
        val audiencesIdList = getTeacherAudiencesId()!!
        networkService.sendMessageInbox(messageBody, audiencesIdList)?.enqueue(getSendMessageResponseCallback())
    }

    fun onMessageOptionClicked(position: Int) {
        // Position 0 is the first entry of messageOptionList (template). It turns free text off
        // and shows option 2. Any other position turns free text on and shows option 3.
        if (position == 0) {
            messageBody.isFreeText = false
            showListData = 2
            showSendMessageOptions.value = 2
        } else {
            messageBody.isFreeText = true
            showSendMessageOptions.value = 3
        }
    }

    fun onSendMessageButtonClicked() {
        // When isValidLink fails, the dialog flag is set to false for the warning. Otherwise an
        // online device gets true for the confirmation, and an offline one gets only the network
        // error message.
        if (!isValidLink()) {
            showConfirmationOrWarningDialog.value = false
            return
        }

        if (checkIfThereIsInternet()) {
            showConfirmationOrWarningDialog.value = true
        } else {
            showMessage.value = getApplication<Application>().getString(R.string.network_error)
        }
    }

    /**
     * True for two or more recipient ids; a null list counts as zero.
     */
    fun checkSendingMessageToMoreThanOnePerson()
            = ((messageBody.userIdList?.size ?: 0) >= 2)

    /**
     * Looks up the first selected id in audiencesResponse and falls back to baseMessage.shortName.
     * Either !! throws if the chosen value is null.
     */
    fun getAuthorShortName()
            = audiencesResponse.value?.find { it.id == messageBody.userIdList?.get(0)}?.let { it.shortName!! }
            ?: baseMessage?.shortName!!

    /**
     * With two or more recipients this returns the joined names. Otherwise it returns the first
     * recipient's name, or the replied message's author name, and the !! throws if both are null.
     */
    fun getAuthorName()
            = if (checkSendingMessageToMoreThanOnePerson())
            getAuthorNamesFormat()
        else
            audiencesResponse.value?.find { it.id == messageBody.userIdList?.get(0) }.let { if (it != null) it.name else baseMessage?.authorName }!!

    // e.g. "first, second and 3 more"
    private fun getAuthorNamesFormat(): String {
        val firstItemName = audiencesResponse.value?.find { it.id == messageBody.userIdList?.get(0) }?.name
        val secondItemName = audiencesResponse.value?.find { it.id == messageBody.userIdList?.get(1) }?.name
        // With 5 ids this gives "A, B and 3 more" (with the localized words); with exactly 2 ids
        // it gives "A and B".
        return if (messageBody.userIdList!!.size > 2) {
            "$firstItemName, $secondItemName ${getApplication<Application>().getString(R.string.and_operator)} " +
                    "${messageBody.userIdList!!.size - 2} " +
                    getApplication<Application>().getString(R.string.more)
        } else {
            "$firstItemName ${getApplication<Application>().getString(R.string.and_operator)} $secondItemName"
        }
    }

    //preview
    override fun updateAttachmentProgressLoading(isLoading: Boolean) {
        // The loading flag goes on the file being previewed, and notifyingFileList makes observers
        // redraw the list.
        currentPreviewFile?.isDownloading = isLoading
        notifyingFileList.call()
    }

    override fun shouldSkipOpeningFile(uri: Uri): Boolean {
        // Returns true when uri differs from the current preview file's URI, comparing the two as
        // strings.
        return currentPreviewFile?.uri.toString() != uri.toString()
    }

    /**
     * Clears the downloading flag of the previous preview before making document current. Videos
     * pass true as the third argument of openIntent, and the !! calls throw if uri or title is
     * null.
     */
    val previewFile = { document: Document ->
        currentPreviewFile?.isDownloading = false
        currentPreviewFile = document

        if (document.type == Document.FileType.VIDEO) {
            openIntent(document.uri!!, document.title!!, true)
        } else {
            openIntent(document.uri!!, document.title!!)
        }
    }
}
