/*
 * A shared form state for adding files: attachments collected from the camera, picked files and
 * links are kept in filesList, along with the chosen subject batch, category and "available from"
 * date and time. UI signals go out through SingleLiveEvent fields. Subclasses supply
 * updateStateOfAddLinkButton, setFileDateTime and isExistingCategory, and may override
 * updateStateSubmitButton, which the base calls after attachment or category changes. Selecting a
 * batch rebuilds categoryList and currentCategory. Before submitting, prepareFilesData stamps each
 * document. fileName and fileUri are scratch values that createURI, setFileDetails or
 * onFilesSelected fill and that addFileToList then reads.
 */
package quateza.app.schoolapp.ui.addFiles.viewModel

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.util.Calendar
import quateza.app.schoolapp.R
import quateza.app.schoolapp.base.BaseViewModel
import quateza.app.schoolapp.common.SingleLiveEvent
import quateza.app.schoolapp.network.RetrofitClient
import quateza.app.schoolapp.network.models.files.Category
import quateza.app.schoolapp.network.models.files.Document
import quateza.app.schoolapp.network.models.files.SubjectBatch
import quateza.app.schoolapp.network.models.files.SubjectClassroom
import quateza.app.schoolapp.ui.addFiles.DownloadLibraryFileViewModel
import quateza.app.schoolapp.ui.addFiles.FileFormPreviewViewModel
import quateza.app.schoolapp.ui.addHomework.viewModel.ClassroomSelectionViewModel
import quateza.app.schoolapp.ui.filesScreen.view.VideoPlayerActivity
import quateza.app.schoolapp.ui.shared.uploadFiles.UploadFileViewModel
import quateza.app.schoolapp.utils.Constants
import quateza.app.schoolapp.utils.DateUtils
import quateza.app.schoolapp.utils.FileUtils

abstract class BaseFileFormViewModel(application: Application) : BaseViewModel(application),
    UploadFileViewModel, ClassroomSelectionViewModel, FileFormPreviewViewModel,
    DownloadLibraryFileViewModel {

    /**
     * Points the interface's message event at the inherited showMessage event, so both names
     * deliver through the same instance.
     */
    override val showMessageLiveEvent: SingleLiveEvent<String> = showMessage

    override val navigateTo: SingleLiveEvent<Intent> = SingleLiveEvent()
    override var cacheMap: MutableMap<Uri, Uri?> = mutableMapOf()

    var subjectBatchList : List<SubjectBatch>? = null
    var categoryList : List<Category>? = null
    override var attachmentClicked : Document? = null


    val availableFromTimeCalendarLiveData: SingleLiveEvent<String?> = SingleLiveEvent()
    val availableFromDateCalendarLiveData: SingleLiveEvent<String?> = SingleLiveEvent()
    val hideCategoryBottomSheet : SingleLiveEvent<Void> = SingleLiveEvent()
    val addLinkButtonState : SingleLiveEvent<Boolean> = SingleLiveEvent()
    val showTimePickerLiveData: SingleLiveEvent<Calendar> = SingleLiveEvent()
    val showDatePickerLiveData: SingleLiveEvent<Calendar> = SingleLiveEvent()


    /**
     * Set only by onFileTypeChanged, after the attachments and link have been cleared.
     */
    var fileType: SingleLiveEvent<Constants.AddFileType> = SingleLiveEvent()
    protected var fileName: String = ""
    private var fileUri: Uri? = null
    /**
     * Copied onto every document that addFileToList creates, not only onto link entries, until
     * onFileTypeChanged resets it to null.
     */
    var currentFileLinkUrl : String? = null
    var classroomsList: List<SubjectClassroom>? = listOf()
    /**
     * Newest first, because addFileToList inserts at index 0.
     */
    val filesList: ArrayList<Document> = ArrayList()
    override var notifyingFileListLiveData: SingleLiveEvent<Void?> = SingleLiveEvent()
    /**
     * Null until notifyFileInserted creates it, so until then onFileSelected's safe-call
     * assignment emits nothing.
     */
    protected var notifyingFileInsertedLiveData: SingleLiveEvent<Int>? = null
    /**
     * Created lazily by submitButtonState; subclasses that push into it through a safe call are
     * silent before that.
     */
    protected var submitButtonStateLiveData: SingleLiveEvent<Boolean>? = null

    val showCategoryBottomSheet: SingleLiveEvent<List<Category>> = SingleLiveEvent()
    var categoryOptionNewNameSelected : SingleLiveEvent<Boolean> = SingleLiveEvent()
    var currentCategory : Category?
    protected val availableFromCalendar: Calendar = Calendar.getInstance()
    val showEditFileNameBottomSheet: SingleLiveEvent<Document> = SingleLiveEvent()
    val subjectBatchTitle : SingleLiveEvent<String?> = SingleLiveEvent()
    val downloadFileLiveEvent: SingleLiveEvent<Document> = SingleLiveEvent()

    override var currentPreviewFile : Document? = null

    init {
        addLinkButtonState.value = false
        categoryOptionNewNameSelected.value = false
        // A blank Category until a batch is prepared or another category is chosen.
        currentCategory = Category()
    }

    override var lastDownloadManagerId: Long = 0

    // Starts with the classroom of the user's currently selected subject
    override var selectedClassroomsId: MutableSet<Int> =
        mutableSetOf(getUser()?.classroomSubjectSelected?.classroom?.id!!)


    override var notifySelectedClassroomsListUpdated: SingleLiveEvent<Void> = SingleLiveEvent()

    /**
     * Exposes selectSubjectClassroom as a function value for callers that take a callback.
     */
    override val selectClassroom: (SubjectClassroom) -> Unit = { selectSubjectClassroom(it) }



    /**
     * Repeated calls return the same instance once it has been created.
     */
    fun notifyFileInserted(): SingleLiveEvent<Int>?{
        if (notifyingFileInsertedLiveData == null) {
            notifyingFileInsertedLiveData = SingleLiveEvent()
        }
        return notifyingFileInsertedLiveData
    }

    /**
     * Stores the created file's name and a FileProvider content URI, whose authority is the
     * package name plus ".provider", so a later onFileSelected can add that capture to the list.
     */
    fun createURI(): Uri {
        val image = createImageFile()
        fileName = image.name
        fileUri = FileProvider.getUriForFile(
            getApplication(),
            getApplication<Application>().applicationContext.packageName + ".provider",
            image
        )
        return fileUri!!
    }


    /**
     * Removal uses equality on Document; the list refresh and the submit-state check follow so the
     * UI matches the shorter list.
     */
    open fun onFileCloseIconClicked(document: Document){
        filesList.remove(document)
        notifyingFileListLiveData.call()
        updateStateSubmitButton()
    }

    fun submitButtonState() : SingleLiveEvent<Boolean>?{
        if (submitButtonStateLiveData == null) {
            submitButtonStateLiveData = SingleLiveEvent()
        }
        return submitButtonStateLiveData
    }


    /**
     * Only stores the values; the document is added when onFileSelected runs afterwards.
     */
    override fun setFileDetails(uri: Uri) {
        fileUri = uri
        fileName = FileUtils.getFileName(getApplication(), uri)
    }

    /**
     * Empty by default; subclasses put their submit-enabling rule here.
     */
    open fun updateStateSubmitButton(){

    }

    /**
     * Writes into the current Category object itself, so when it is an entry of categoryList, that
     * entry's name changes too.
     */
    fun onCategoryTextChanged(categoryName : String?){
        currentCategory?.name = categoryName
        updateStateSubmitButton()
    }

    open fun onFileNameChanged(fileName : String){

    }

    fun onFileUrlChanged(fileUrl : String){
        currentFileLinkUrl = fileUrl
        updateStateOfAddLinkButton()
    }

    abstract fun updateStateOfAddLinkButton()

    open fun onCategoryNameClicked(){
        showCategoryBottomSheet.value = categoryList
    }

    /**
     * position indexes the filtered categoryList, the same list sent by onCategoryNameClicked; an
     * index outside it throws.
     */
    fun onSubjectCategoryChanged(position : Int){
        categoryList?.forEach { it.isSelected = false }
        categoryList?.get(position)?.isSelected = true
        currentCategory = categoryList?.get(position)
        onCategoryTextChanged(categoryList?.get(position)?.name)
        dismissBottomSheet?.value = true
    }

    fun onChooseExistsCategoryButtonChanged(){
        // Marks the "-1" entry without clearing other entries' flags; if no entry has id "-1",
        // currentCategory becomes null.
        val currentCategory : Category? = categoryList?.find { it.id.equals("-1") }
        currentCategory?.isSelected = true
        this.currentCategory = currentCategory
        categoryOptionNewNameSelected.value = false
        updateStateSubmitButton()
    }

    fun onFileTypeChanged(addFileType: Constants.AddFileType){
        // Switching type drops every attachment and the link typed so far.
        filesList.clear()
        currentFileLinkUrl = null
        fileType.value = addFileType
    }

    fun onNewCategoryButtonChanged(){
        // A fresh Category whose name onCategoryTextChanged fills in as the user types.
        currentCategory = Category()
        categoryList?.forEach { it.isSelected = false }
        categoryOptionNewNameSelected.value = true
    }

    fun onAvailableTimeClicked() {
        showTimePickerLiveData.value = availableFromCalendar
    }

    /**
     * For example, 14 and 30 set the calendar to 14:30 and keep its date.
     */
    fun onTimeUpdated(hourOfDay: Int, minute: Int) {
        availableFromCalendar[Calendar.HOUR_OF_DAY] = hourOfDay
        availableFromCalendar[Calendar.MINUTE] = minute
        availableFromTimeCalendarLiveData.value =
            DateUtils.convertCalendarDayToTime(getApplication(), availableFromCalendar)
    }

    /**
     * month follows Calendar's zero-based numbering, so 0 means January.
     */
    fun onDateUpdated(year: Int, month: Int, dayOfMonth: Int) {
        availableFromCalendar[Calendar.YEAR] = year
        availableFromCalendar[Calendar.MONTH] = month
        availableFromCalendar[Calendar.DAY_OF_MONTH] = dayOfMonth
        availableFromDateCalendarLiveData.value =
            DateUtils.getDateFormatMessageItem(
                DateUtils.convertCalendarToDateTime(availableFromCalendar),
                getApplication<Application>().resources.getString(R.string.date_format))
    }

    abstract fun setFileDateTime()

    fun onAvailableDateClicked() {
        showDatePickerLiveData.value = availableFromCalendar
    }

    /**
     * Batches are matched by id; if none matches, every batch stays unselected and the categories
     * are not rebuilt.
     */
    open fun onSubjectBatchSelected(subjectBatch: SubjectBatch){
        subjectBatchList?.forEach { it.isSelected = false }
        subjectBatchList?.find { it.id == subjectBatch.id }?.let {
            it.isSelected = true
            prepareCategoryList()
            subjectBatchTitle.value = it.name
        }
    }

    fun notifyFileListLiveData() : SingleLiveEvent<Void?> {
        return notifyingFileListLiveData
    }

    /**
     * Picking A then B gives the list [B, A]. The type comes from FileUtils using the document's
     * fields as set here.
     */
    protected fun addFileToList() {
        val document = Document()
        document.title = fileName
        document.uri = fileUri
        document.link = currentFileLinkUrl
        document.type = FileUtils.getFileType(document, getApplication())
        filesList.add(0, document)
    }

    fun onFileNameEditClicked(documentName : String){
        // Finds the document last sent to the edit sheet by equality; if it is absent or the event
        // is null, indexOf returns -1 and the access throws.
        filesList[filesList.indexOf(showEditFileNameBottomSheet.value)].title = documentName
        notifyingFileListLiveData.call()
    }

    override fun attachmentList(): ArrayList<Document> {
        return filesList
    }

    override fun refreshAttachmentList() {
        notifyingFileListLiveData.call()
    }

    fun previewLibraryFile(document: Document){
        when (document.type) {
            // The link is asserted non-null; a link document without one throws.
            Document.FileType.LINK -> openLinkIntent(document.link!!)
            Document.FileType.VIDEO -> {
                val intent = Intent(appContext, VideoPlayerActivity::class.java)
                // The player gets an absolute URL built from the API host plus the stored
                // attachment path.
                intent.putExtra("file_url", RetrofitClient.BASE_HOST + document.attachment)
                intent.putExtra("file_name", document.title)
                navigateTo.value = intent
            }
            else -> downloadFileLiveEvent.value = document
        }
    }


    /**
     * Each URI passes through the shared scratch fields before it is added. A single refresh
     * follows the loop, and the last file's values remain in those fields.
     */
    override fun onFilesSelected(files: ArrayList<Uri>) {
        for (uri in files) {
            fileUri = uri
            fileName = FileUtils.getFileName(getApplication(), uri)
            addFileToList()
        }
        notifyingFileListLiveData.call()
        updateStateSubmitButton()
    }

    override fun onFileSelected() {
        addFileToList()
        // Position 0 matches where addFileToList inserted the new document.
        notifyingFileInsertedLiveData?.value = 0
        updateStateSubmitButton()
    }

    /**
     * Every document gets the same category object and the same date-time string taken from the
     * calendar at this call.
     */
    fun prepareFilesData() {
        for (document in filesList) {
            document.category = currentCategory
            document.availableFrom = DateUtils.convertCalendarToDateTime(availableFromCalendar)
        }
    }

    // Categories of the selected batch without the "all" entry; "-1" is preselected
    fun prepareCategoryList(){
         // filter returns a new list, but its elements are the batch's own Category objects, so
         // the isSelected changes below also affect them.
         categoryList = subjectBatchList?.find { it.isSelected }?.categoriesList
             ?.filter { !it.id.equals("all") }
        categoryList?.forEach { it.isSelected = false }
        categoryList?.find { it.id.equals("-1")}?.let {
            it.isSelected = true
            currentCategory = it
        }
    }

    abstract fun isExistingCategory() : Boolean

    fun getSubjectBatchTitleText(): String? {
        // first throws NoSuchElementException when the list is non-null but no batch is selected;
        // a null list returns null.
        return subjectBatchList?.first { it.isSelected }?.name
    }

    fun getSelectedSubjectBatch(): SubjectBatch? {
        // Same rule as the title lookup: throws when no batch is selected, returns null when the
        // list is null.
        return subjectBatchList?.first { it.isSelected }
    }

}
