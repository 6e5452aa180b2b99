/*
 * Backs a form that creates or edits a homework: it holds the Homework being edited, its
 * attachments, the selected classrooms and two Calendars for the "available from" and due
 * date-times. UI events call the onX methods, which change homework and push results to the UI
 * through SingleLiveEvent streams. updateSubmitButtonState reruns after each change that can alter
 * whether the form may be submitted. The date and time pickers share one flag,
 * dueDateTimeSelected, which a click handler must set before the picker callback routes the value.
 * homework must be assigned before any method that reads it runs.
 */
package quateza.app.schoolapp.ui.addHomework.viewModel

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.util.Calendar
import org.joda.time.DateTime
import quateza.app.schoolapp.R
import quateza.app.schoolapp.base.BaseViewModel
import quateza.app.schoolapp.common.SingleLiveEvent
import quateza.app.schoolapp.extensions.orFalse
import quateza.app.schoolapp.network.models.Homework
import quateza.app.schoolapp.network.models.HomeworkAttachment
import quateza.app.schoolapp.network.models.files.SubjectClassroom
import quateza.app.schoolapp.ui.addHomework.HomeworkPreviewFileModel
import quateza.app.schoolapp.ui.shared.uploadFiles.UploadFileViewModel
import quateza.app.schoolapp.utils.DateUtils
import quateza.app.schoolapp.utils.FileUtils

class HomeworkFormViewModel(app: Application) : BaseViewModel(app),
    UploadFileViewModel, ClassroomSelectionViewModel, HomeworkPreviewFileModel {

    /**
     * Being lateinit, reading homework before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var homework: Homework

    /**
     * fileName and fileUri describe the single pending file set by createURI or setFileDetails and
     * read by onFileSelected.
     */
    private var fileName: String = ""
    var notifyingHomeworkInsertedLiveData: SingleLiveEvent<Int> = SingleLiveEvent()
    val showTimePickerLiveData: SingleLiveEvent<Calendar> = SingleLiveEvent()
    val showDatePickerLiveData: SingleLiveEvent<Calendar> = SingleLiveEvent()
    val availableFromDateCalendarLiveData = SingleLiveEvent<String>()
    val availableFromTimeCalendarLiveData = SingleLiveEvent<String>()
    val dueDateCalendarLiveData = SingleLiveEvent<String>()
    val dueTimeCalendarLiveData = SingleLiveEvent<String>()
    var submitButtonStateLiveData = SingleLiveEvent<Boolean>()

    // Logic vars
    var dueDateTimeSelected = true

    /**
     * The same instance is mutated in place and handed to the pickers, so a picker sees the
     * current value.
     */
    val availableFromCalendar: Calendar = Calendar.getInstance()
    var dueDateCalendar: Calendar = Calendar.getInstance()
    override var selectedClassroomsId: MutableSet<Int> = mutableSetOf()

    var classroomsList: List<SubjectClassroom>? = null

    override var notifySelectedClassroomsListUpdated: SingleLiveEvent<Void> = SingleLiveEvent()

    override val selectClassroom: (SubjectClassroom) -> Unit = { selectSubjectClassroom(it) }

    override val navigateTo: SingleLiveEvent<Intent> = SingleLiveEvent()

    override var cacheMap: MutableMap<Uri, Uri?> = mutableMapOf()

    override val showMessageLiveEvent: SingleLiveEvent<String> = showMessage

    override val downloadFileLiveEvent: SingleLiveEvent<HomeworkAttachment> = SingleLiveEvent()

    override var currentPreviewFile: HomeworkAttachment? = null

    override var lastDownloadManagerId = 0L

    override var attachmentClicked: HomeworkAttachment? = null

    override var notifyingHomeworkListLiveData: SingleLiveEvent<Void?> = SingleLiveEvent()

    private var fileUri: Uri? = null

    /**
     * A null user or null settings makes this false through orFalse, whatever
     * isOnlineSubmissionRequired holds.
     */
    fun isHomeworkGradeVisible(): Boolean = user?.settings?.gradedOnlineSubjectHomework.orFalse() && homework.isOnlineSubmissionRequired

    fun setSelectedClassroomsList() {
        // For a homework with no saved classrooms, the user's currently selected classroom is
        // used; the !! needs that chain to be non-null. Ids are added without clearing the set, so
        // repeated calls only accumulate, and the set drops duplicates.
        if (homework.selectedClassrooms.isEmpty()) selectedClassroomsId.add(user?.classroomSubjectSelected?.classroom?.id!!)
        else
            homework.selectedClassrooms.forEach { classroomId ->
                selectedClassroomsId.add(classroomId.toInt())
            }
    }

    /**
     * Builds an attachment from the pending fileUri and fileName set earlier; if attachmentList is
     * null nothing is added, but the events still fire.
     */
    override fun onFileSelected() {
        val attachmentMimeType = FileUtils.getMimeType(fileUri, getApplication())
        val attachment = HomeworkAttachment(
            fileName,
            "",
            fileUri,
            attachmentMimeType,
            0,
            false,
            null,
            FileUtils.getFileAttachmentType(attachmentMimeType)
        )
        homework.attachmentList?.add(0, attachment)
        // 0 is the index the attachment was just inserted at, so the observer can refresh that one
        // position.
        notifyingHomeworkInsertedLiveData.value = 0
        updateSubmitButtonState()
    }

    /**
     * Each file is inserted at index 0, so the files end up in reverse order: [a, b] gives a list
     * starting [b, a]. Because several items change, a full list refresh is signalled instead of a
     * position.
     */
    override fun onFilesSelected(files: ArrayList<Uri>) {
        files.forEach { file ->
            val attachmentMimeType = FileUtils.getMimeType(file, getApplication())
            val attachment = HomeworkAttachment(
                FileUtils.getFileName(getApplication(), file),
                "",
                file,
                attachmentMimeType,
                0,
                false,
                null,
                FileUtils.getFileAttachmentType(attachmentMimeType)
            )
            homework.attachmentList?.add(0, attachment)
        }
        notifyingHomeworkListLiveData.call()
        updateSubmitButtonState()
    }

    fun onHomeworkCloseIconClicked(homeworkAttachment: HomeworkAttachment) {
        homework.attachmentList?.remove(homeworkAttachment)
        // Only attachments with a url get their attachmentId recorded in deletedAttachmentsIds;
        // the others are just dropped from the list.
        if (homeworkAttachment.url != null)
            homework.deletedAttachmentsIds.add(homeworkAttachment.attachmentId)
        notifyingHomeworkListLiveData.call()
        updateSubmitButtonState()
    }

    private fun updateSubmitButtonState() {
        // A null title counts as empty, which keeps the button disabled.
        submitButtonStateLiveData.value = (homework.title?.trim()?.isNotEmpty().orFalse()
            && isHomeworkGradeAdded())
    }

    /**
     * The grade counts as given when the grading setting is explicitly false, when online
     * submission is not required, or when the grade is non-zero. Example: setting true, submission
     * required, grade 0F gives false. A null user or settings makes the first clause false rather
     * than true.
     */
    private fun isHomeworkGradeAdded(): Boolean =
        (user?.settings?.gradedOnlineSubjectHomework?.not().orFalse()
            || !homework.isOnlineSubmissionRequired
            || homework.homeworkGrade != 0F)

    fun createURI(): Uri {
        val context = getApplication<Application>().applicationContext
        // FileProvider.getUriForFile needs this authority to match a provider declared for the
        // app.
        val authority = context.packageName + ".provider"
        val file = createImageFile()
        fileName = file.name
        val uri = FileProvider.getUriForFile(getApplication(), authority, file)
        fileUri = uri
        return fileUri!!
    }

    /**
     * Used for a file picked from storage, in place of one created by createURI.
     */
    override fun setFileDetails(uri: Uri) {
        this.fileUri = uri
        this.fileName = FileUtils.getFileName(getApplication(), uri)
    }

    fun onHomeworkTitleChanged(title: String) {
        homework.title = title.trim()
        updateSubmitButtonState()
    }

    fun onHomeworkOnlineSubmissionRequiredChanged(value: Boolean) {
        homework.isOnlineSubmissionRequired = value
        updateSubmitButtonState()
    }

    fun onHomeworkGradeChanged(grade: String) {
        // An empty field, or one that is no number yet (such as "." or "-"), is stored as 0F, which
        // isHomeworkGradeAdded treats as no grade.
        homework.homeworkGrade = grade.toFloatOrNull() ?: 0F
        updateSubmitButtonState()
    }

    fun onHomeworkDescriptionChanged(description: String) {
        // The description does not take part in the submit check, so the button state is not
        // recomputed.
        homework.description = description.trim()
    }

    /**
     * The four click handlers set dueDateTimeSelected before opening a picker, so onDateUpdated
     * and onTimeUpdated know which calendar to change.
     */
    fun onAvailabilityDueDateClicked() {
        dueDateTimeSelected = true
        showDatePickerLiveData.value = dueDateCalendar
    }

    fun onAvailabilityDueTimeClicked() {
        dueDateTimeSelected = true
        showTimePickerLiveData.value = dueDateCalendar
    }

    fun onAvailableFromDateClicked() {
        dueDateTimeSelected = false
        showDatePickerLiveData.value = availableFromCalendar
    }

    fun onAvailableFromTimeClicked() {
        dueDateTimeSelected = false
        showTimePickerLiveData.value = availableFromCalendar
    }

    fun onTimeUpdated(hourOfDay: Int, minute: Int) {
        if (dueDateTimeSelected) setDueTime(hourOfDay, minute)
        else setAvailableFromTime(hourOfDay, minute)
    }

    /**
     * Changing the start time can move the due date-time, so the constraint check runs after the
     * new time is published.
     */
    private fun setAvailableFromTime(hourOfDay: Int, minute: Int) {
        availableFromCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
        availableFromCalendar.set(Calendar.MINUTE, minute)
        availableFromTimeCalendarLiveData.value =
            DateUtils.convertCalendarDayToTime(getApplication(), availableFromCalendar)
        onAvailableFromDateTimeChanged()
    }

    /**
     * Unlike the start setters, the due setters run no constraint check.
     */
    private fun setDueTime(hourOfDay: Int, minute: Int) {
        dueDateCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
        dueDateCalendar.set(Calendar.MINUTE, minute)
        dueTimeCalendarLiveData.value = DateUtils.convertCalendarDayToTime(getApplication(), dueDateCalendar)
    }

    fun onDateUpdated(year: Int, month: Int, dayOfMonth: Int) {
        if (dueDateTimeSelected) setDueDate(year, month, dayOfMonth)
        else setAvailableFromDate(year, month, dayOfMonth)
    }

    private fun setAvailableFromDate(year: Int, month: Int, dayOfMonth: Int) {
        availableFromCalendar.set(Calendar.YEAR, year)
        // Calendar.MONTH is zero-based, so month must come in as 0 to 11.
        availableFromCalendar.set(Calendar.MONTH, month)
        availableFromCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        availableFromDateCalendarLiveData.value =
            DateUtils.getDateFormatMessageItem(
                DateUtils.convertCalendarToDateTime(
                    availableFromCalendar
                ), getApplication<Application>().resources.getString(R.string.date_format)
            )
        onAvailableFromDateTimeChanged()
    }

    /**
     * Keeps the due date-time at least one day after the start. Example: start 10 March 14:00
     * gives a minimum of 11 March 14:00, so a due of 11 March 09:00 becomes 11 March 14:00. A
     * later due is left alone. Both date and time are set because the minimum can differ in
     * either.
     */
    private fun onAvailableFromDateTimeChanged() {
        val minDueDateCalendar = getMinDueDateCalendar()
        if (dueDateCalendar.timeInMillis < minDueDateCalendar.timeInMillis) {
            setDueDate(
                minDueDateCalendar.get(Calendar.YEAR),
                minDueDateCalendar.get(Calendar.MONTH), minDueDateCalendar.get(Calendar.DAY_OF_MONTH)
            )
            setDueTime(
                minDueDateCalendar.get(Calendar.HOUR_OF_DAY),
                minDueDateCalendar.get(Calendar.MINUTE)
            )
        }
    }

    private fun setDueDate(year: Int, month: Int, dayOfMonth: Int) {
        dueDateCalendar.set(Calendar.YEAR, year)
        dueDateCalendar.set(Calendar.MONTH, month)
        dueDateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        dueDateCalendarLiveData.value =
            DateUtils.getDateFormatMessageItem(
                DateUtils.convertCalendarToDateTime(
                    dueDateCalendar
                ), getApplication<Application>().resources.getString(R.string.date_format)
            )
    }

    fun setDueDateTime() {
        // A non-zero id marks an existing homework, whose saved due date replaces the calendar's
        // initial current time. The setters then publish the date and time strings.
        if (homework.id != 0L) {
            dueDateCalendar.timeInMillis = homework.dueDate.millis
        }
        setDueDate(
            dueDateCalendar.get(Calendar.YEAR),
            dueDateCalendar.get(Calendar.MONTH), dueDateCalendar.get(Calendar.DAY_OF_MONTH)
        )
        setDueTime(
            dueDateCalendar.get(Calendar.HOUR_OF_DAY),
            dueDateCalendar.get(Calendar.MINUTE)
        )
    }


    fun setAvailableFromDateTime() {
        // For a new homework the start stays at the current time. If setDueDateTime ran first, the
        // due date, also the current time, is moved to one day later by the start-date setter.
        if (homework.id != 0L) {
            availableFromCalendar.timeInMillis = homework.availableFrom.millis
        }
        setAvailableFromDate(
            availableFromCalendar.get(Calendar.YEAR),
            availableFromCalendar.get(Calendar.MONTH), availableFromCalendar.get(Calendar.DAY_OF_MONTH)
        )
        // The date setter already ran the constraint check; this publishes the time string and
        // checks again.
        setAvailableFromTime(
            availableFromCalendar.get(Calendar.HOUR_OF_DAY),
            availableFromCalendar.get(Calendar.MINUTE)
        )
    }

    fun getMinDueDateCalendar(): Calendar {
        // The clone keeps availableFromCalendar unchanged. Calendar.add rolls over months, so 31
        // January gives 1 February.
        val minDueDateCalendar = availableFromCalendar.clone() as Calendar
        minDueDateCalendar.add(Calendar.DAY_OF_MONTH, 1)
        return minDueDateCalendar
    }

    fun onSubmitClicked() {
        launchUploadFileViewModelScope {
            // postValue is used because this block may run off the main thread.
            loadingDialogLiveEvent.postValue(true)
            // Kotlin's toString on a null Uri yields "null", so this filter skips attachments with
            // no uri. Each remaining uri is replaced by the cached uri passed to the callback.
            homework.attachmentList?.filter { attachment ->
                attachment.uri.toString() != "null"
            }?.forEach { attachment ->
                FileUtils.copyFileToCache(getApplication(), attachment.uri!!) { cachedFileUri ->
                    attachment.uri = cachedFileUri
                }
            }
            // The calendars hold the picked values; they are copied into homework only here, at
            // submit time.
            homework.dueDate = DateTime(dueDateCalendar.timeInMillis)
            homework.availableFrom = DateTime(availableFromCalendar.timeInMillis)
            // Falls back to 0L when no subject is selected or the user is null.
            homework.subjectId = user?.classroomSubjectSelected?.subject?.id ?: 0L
            loadingDialogLiveEvent.postValue(false)
        }

    }
}
