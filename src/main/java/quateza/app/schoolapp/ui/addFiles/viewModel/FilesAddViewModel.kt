/*
 * Builds the teacher's form for sharing files or links, on top of BaseFileFormViewModel. The init
 * block limits the classroom choices to those paired with the selected subject. The change
 * handlers recompute the add-link and submit button states. onSubmitClicked then sends the form
 * along one of two paths. Links are sent one request at a time inside
 * launchUploadFileViewModelScope, and the result is reported as success or a network error. Files
 * are each handed to uploadHttpNormalFile with the auth headers and sharing params, and success is
 * signalled straight away. isFileSharing is raised at submit and lowered again only when sending
 * links fails.
 */
package quateza.app.schoolapp.ui.addFiles.viewModel

import android.app.Application
import java.util.Calendar
import quateza.app.schoolapp.R
import quateza.app.schoolapp.network.models.files.SubjectClassroom
import quateza.app.schoolapp.service.uploadHttpNormalFile
import quateza.app.schoolapp.utils.Constants
import quateza.app.schoolapp.utils.DateUtils

/**
 * The form that shares files or links with the classrooms that take the teacher's selected subject,
 * and (without classrooms and availability) the library form.
 */
class FilesAddViewModel(application: Application) : BaseFileFormViewModel(application) {
    /** Set once the form is submitted, so rows can no longer be removed. */
    var isFileSharing = false

    init {
        // With no selected subject, subjectId is null, and the filter then keeps only entries
        // whose subject or subject id is also null.
        val subjectId = user?.classroomSubjectSelected?.subject?.id
        classroomsList = user?.classroomSubjects.orEmpty().filter { it.subject?.id == subjectId }
            .mapNotNull { it.classroom }.map { SubjectClassroom(it.name.orEmpty(), it.id, it.batchId) }
    }

    override fun selectSubjectClassroom(classroom: SubjectClassroom) {
        super.selectSubjectClassroom(classroom)
        // The chosen classrooms are one of the three things the submit button waits for, so each
        // toggle re-checks it.
        updateStateSubmitButton()
    }

    override fun onFileNameChanged(fileName: String) {
        this.fileName = fileName
        updateStateOfAddLinkButton()
    }

    override fun updateStateOfAddLinkButton() {
        // Both parts are needed: a name such as "Notes" with a blank URL keeps the button
        // disabled.
        addLinkButtonState.value = fileName.isNotBlank() && !currentFileLinkUrl.isNullOrBlank()
    }

    fun onAddLinkClicked() {
        // The row is added first, then the list is redrawn, and only then is submit re-checked,
        // because a non-empty filesList is one of its conditions.
        addFileToList()
        notifyingFileListLiveData.call()
        updateStateSubmitButton()
    }

    /** Something to share, a category, and a classroom to share with. */
    override fun updateStateSubmitButton() {
        // The assignment is skipped when submitButtonState() returns null.
        submitButtonState()?.value =
            filesList.isNotEmpty() && !currentCategory?.name.isNullOrBlank() && selectedClassroomsId.isNotEmpty()
    }

    override fun setFileDateTime() {
        // Feeds the calendar's current values through the same handlers the pickers call, so the
        // shown date and time match availableFromCalendar.
        onDateUpdated(availableFromCalendar[Calendar.YEAR], availableFromCalendar[Calendar.MONTH], availableFromCalendar[Calendar.DAY_OF_MONTH])
        onTimeUpdated(availableFromCalendar[Calendar.HOUR_OF_DAY], availableFromCalendar[Calendar.MINUTE])
    }

    /**
     * A true categoryOptionNewNameSelected means the teacher typed a new category name; false or
     * unset means an existing category was picked.
     */
    override fun isExistingCategory() = categoryOptionNewNameSelected.value != true

    /**
     * Shares every file (one upload each) or link with the chosen classrooms; successEvent follows
     * once the uploads have started or the links are sent.
     */
    fun onSubmitClicked() {
        isFileSharing = true
        prepareFilesData()
        val existingCategory = isExistingCategory()
        // For example, selected ids 3 and 7 become "3,7".
        val classroomIds = selectedClassroomsId.joinToString(",")
        if (fileType.value == Constants.AddFileType.LINK) {
            launchUploadFileViewModelScope {
                val sent = runCatching {
                    // all stops at the first unsuccessful response, so the links after it are not
                    // sent. Anything thrown by execute is turned into false by runCatching.
                    filesList.all { networkService.addLinkDocument(it, existingCategory, classroomIds).execute().isSuccessful }
                }.getOrDefault(false)
                // postValue can be called from any thread, which suits the coroutine body.
                if (sent) successEvent.postValue(true)
                else {
                    isFileSharing = false
                    showMessage.postValue(getApplication<Application>().getString(R.string.network_error))
                }
            }
            // Returning here keeps links from also going through the file upload below.
            return
        }
        val headers = arrayListOf(networkService.accessToken.orEmpty(), networkService.uid.orEmpty(), networkService.client.orEmpty())
        // An existing category is sent by id and a new one by name; an empty string is sent when
        // there is no category.
        val category = (if (existingCategory) currentCategory?.id else currentCategory?.name).orEmpty()
        val availableFrom = DateUtils.convertCalendarToDateTime(availableFromCalendar).toString()
        // The upload expects these values in this order: subject, classroom ids, category,
        // available-from.
        val params = arrayListOf(networkService.subjectId, classroomIds, category, availableFrom)
        filesList.forEach { uploadHttpNormalFile(getApplication(), existingCategory, it, headers, params) }
        // Success is set once every file has been handed to uploadHttpNormalFile; no upload result
        // is awaited here.
        successEvent.value = true
    }
}
