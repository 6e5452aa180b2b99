/*
 * Hosts the homework form for HomeworkFormViewModel. parseBaseIntentData chooses between a new
 * homework and the one being edited, and sets up the classroom choices. onCreate then wires the
 * attachment and classroom lists, the observers and the listeners, and fills the fields. The view
 * model holds the state: observers copy its LiveData into the views, and text, checkbox, picker
 * and click input is passed back to it. Saving sets submitting and calls onSubmitClicked. When the
 * loading event then turns false, the activity builds the upload params, starts
 * uploadHomeworkFiles and finishes with RESULT_OK. A download-complete receiver lives from
 * onCreate to onDestroy.
 */
package quateza.app.schoolapp.ui.addHomework.view

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import java.util.Calendar
import quateza.app.schoolapp.R
import quateza.app.schoolapp.adapters.homework.AttachmentAddHomeworkAdapter
import quateza.app.schoolapp.base.BaseActivity
import quateza.app.schoolapp.databinding.ActivityHomeworkFormBinding
import quateza.app.schoolapp.network.models.Homework
import quateza.app.schoolapp.network.models.HomeworkSubmitType
import quateza.app.schoolapp.network.models.files.SubjectClassroom
import quateza.app.schoolapp.service.homeworkUploadParams
import quateza.app.schoolapp.service.uploadHomeworkFiles
import quateza.app.schoolapp.ui.addFiles.ClassroomsAdapter
import quateza.app.schoolapp.ui.addFiles.view.DatePickerCallback
import quateza.app.schoolapp.ui.addFiles.view.TimePickerCallback
import quateza.app.schoolapp.ui.addHomework.viewModel.HomeworkFormViewModel
import quateza.app.schoolapp.utils.EmptyTextChangedWatcher
import quateza.app.schoolapp.utils.openFileIntent

/**
 * A teacher's homework: a new one, or the one in [HOMEWORK_KEY] to edit. Saving uploads it (with
 * its files) for the chosen classrooms and closes with RESULT_OK.
 */
class HomeworkFormActivity : BaseActivity(), TimePickerCallback, DatePickerCallback {
    companion object {
        /**
         * Key of the Homework parcelable to edit; without it the form starts a blank homework.
         */
        const val HOMEWORK_KEY = "homework_key"
    }

    private lateinit var binding: ActivityHomeworkFormBinding
    private lateinit var viewModel: HomeworkFormViewModel
    /**
     * Passed to uploadHomeworkFiles so the upload knows whether it updates an existing homework.
     */
    private var isEditing = false
    /**
     * Raised on save. It gates both the upload in the loading observer and the cache cleanup in
     * onDestroy.
     */
    private var submitting = false
    /** The attachment rows; the adapter removes a closed one from here. */
    private val rows = ArrayList<HomeworkSubmitType>()
    private lateinit var attachmentsAdapter: AttachmentAddHomeworkAdapter
    private lateinit var classroomsAdapter: ClassroomsAdapter

    /**
     * GetMultipleContents gives an empty list when the picker is cancelled, so nothing reaches the
     * view model then.
     */
    private val pickFiles = registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        if (uris.isNotEmpty()) viewModel.onFilesSelected(ArrayList(uris))
    }

    private val downloadReceiver = object : BroadcastReceiver() {
        // Every ACTION_DOWNLOAD_COMPLETE broadcast goes to the view model, which decides whether
        // it belongs to one of its attachments.
        override fun onReceive(context: Context, intent: Intent) = viewModel.onAttachmentDownloaded(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // binding is set before super.onCreate because getActivityBinding reads binding.root.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_homework_form)
        super.onCreate(savedInstanceState)
        // Registered before the authentication check, so onDestroy's unconditional unregister
        // always has a registration to undo.
        registerReceiver(downloadReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        // viewModel is assigned only in getBaseViewModel, so this line and the ones below rely on
        // super.onCreate having called it.
        if (!viewModel.checkUserAuthentication()) return
        setupLists()
        setupObservers()
        setupListeners()
        binding.homeworkTitleEditText.setText(viewModel.homework.title)
        binding.homeworkDescriptionEditText.setText(viewModel.homework.description)
        binding.onlineSubmissionCheckBox.isChecked = viewModel.homework.isOnlineSubmissionRequired
        // A grade of 0f is taken as no grade, and the field is left empty.
        if (viewModel.homework.homeworkGrade != 0f) binding.homeworkGradeEditText.setText(viewModel.homework.homeworkGrade.toString())
        // Runs after setupObservers, so the date and time text views receive the values these
        // calls publish.
        viewModel.setDueDateTime()
        viewModel.setAvailableFromDateTime()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registerReceiver in onCreate.
        unregisterReceiver(downloadReceiver)
        // Once saved, the upload reads the cached copies and deletes them when it ends
        if (!submitting) viewModel.deleteCachedFiles()
    }

    override fun parseBaseIntentData(intent: Intent?) {
        val homework = intent?.getParcelableExtra<Homework>(HOMEWORK_KEY)
        isEditing = homework != null
        // A blank Homework() is used when the intent carries none.
        viewModel.homework = homework ?: Homework()
        // The classrooms that take the teacher's selected subject
        val user = viewModel.user
        val subjectId = user?.classroomSubjectSelected?.subject?.id
        viewModel.classroomsList = user?.classroomSubjects.orEmpty().filter { it.subject?.id == subjectId }
            .mapNotNull { it.classroom }.map { SubjectClassroom(it.name.orEmpty(), it.id, it.batchId) }
        // Runs only after both homework and classroomsList have been assigned above.
        viewModel.setSelectedClassroomsList()
    }

    private fun setupLists() {
        // rows is the adapter's own copy; the view model's attachmentList stays separate so a
        // removal can be detected by comparing the two.
        rows.addAll(viewModel.homework.attachmentList)
        attachmentsAdapter = AttachmentAddHomeworkAdapter(this, rows) {
            // The closed row is the attachment the rows no longer hold
            viewModel.homework.attachmentList.firstOrNull { attachment -> rows.none { it === attachment } }
                ?.let { viewModel.onHomeworkCloseIconClicked(it) }
        }
        binding.homeworkAttachmentsRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.homeworkAttachmentsRecyclerView.adapter = attachmentsAdapter
        // The adapter shares the view model's selectedClassroomsId set, so a toggle shows once
        // notifySelectedClassroomsListUpdated redraws it.
        classroomsAdapter = ClassroomsAdapter(viewModel.selectedClassroomsId, viewModel.classroomsList.orEmpty(), viewModel.selectClassroom)
        binding.homeworkClassroomsRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.homeworkClassroomsRecyclerView.adapter = classroomsAdapter
    }

    private fun refreshAttachments() {
        // Rebuilds rows from the view model's list whenever it reports an insert or a list change.
        rows.clear()
        rows.addAll(viewModel.homework.attachmentList)
        attachmentsAdapter.notifyDataSetChanged()
    }

    private fun setupObservers() {
        viewModel.notifyingHomeworkInsertedLiveData.observe(this) { refreshAttachments() }
        viewModel.notifyingHomeworkListLiveData.observe(this) { refreshAttachments() }
        viewModel.notifySelectedClassroomsListUpdated.observe(this) { classroomsAdapter.notifyDataSetChanged() }
        viewModel.submitButtonStateLiveData.observe(this) { binding.homeworkSubmitButton.isEnabled = it }
        viewModel.availableFromDateCalendarLiveData.observe(this) { binding.availableFromDateTextView.text = it }
        viewModel.availableFromTimeCalendarLiveData.observe(this) { binding.availableFromTimeTextView.text = it }
        viewModel.dueDateCalendarLiveData.observe(this) { binding.dueDateTextView.text = it }
        viewModel.dueTimeCalendarLiveData.observe(this) { binding.dueTimeTextView.text = it }
        viewModel.showDatePickerLiveData.observe(this) {
            // The due date can't be before the day after available-from
            val minDate = if (viewModel.dueDateTimeSelected) viewModel.getMinDueDateCalendar() else Calendar.getInstance()
            // The picker's minimum is passed in milliseconds.
            setupDatePickerFragment(it, supportFragmentManager, minDate.timeInMillis)
        }
        viewModel.showTimePickerLiveData.observe(this) { setupTimePickerFragment(this, it, supportFragmentManager, null) }
        viewModel.navigateTo.observe(this) { openFileIntent(it) }
        // A download request goes round through the activity and back to the view model's
        // onAttachmentClicked.
        viewModel.downloadFileLiveEvent.observe(this) { viewModel.onAttachmentClicked(it) }
        // Saving first prepares the homework (copies its files to the cache); the upload starts once that is done.
        viewModel.loadingDialogLiveEvent.observe(this) { loading ->
            if (loading || !submitting) return@observe
            val params = viewModel.networkService.homeworkUploadParams(
                "available_to_id" to viewModel.selectedClassroomsId.joinToString(","),
                "classroom_id" to viewModel.networkService.classroomId,
                "is_graded_homework" to (viewModel.user?.settings?.gradedOnlineSubjectHomework == true).toString()
            )
            // Starts the upload outside this screen, so the activity can finish right after.
            uploadHomeworkFiles(this, params, viewModel.homework, isEditing)
            setResult(RESULT_OK)
            finish()
        }
    }

    private fun setupListeners() {
        binding.homeworkFormBackArrow.setOnClickListener { onBackPressed() }
        binding.homeworkTitleEditText.addTextChangedListener(object : EmptyTextChangedWatcher() {
            override fun onTextChanged() = viewModel.onHomeworkTitleChanged(binding.homeworkTitleEditText.text.toString())
        })
        binding.homeworkDescriptionEditText.addTextChangedListener(object : EmptyTextChangedWatcher() {
            override fun onTextChanged() = viewModel.onHomeworkDescriptionChanged(binding.homeworkDescriptionEditText.text.toString())
        })
        binding.homeworkGradeEditText.addTextChangedListener(object : EmptyTextChangedWatcher() {
            override fun onTextChanged() =
                viewModel.onHomeworkGradeChanged(binding.homeworkGradeEditText.text.toString())
        })
        binding.onlineSubmissionCheckBox.setOnCheckedChangeListener { _, checked ->
            viewModel.onHomeworkOnlineSubmissionRequiredChanged(checked)
            // Visibility is read after the view model has taken the new checkbox value.
            binding.homeworkGradeEditText.visibility = if (viewModel.isHomeworkGradeVisible()) View.VISIBLE else View.GONE
        }
        binding.availableFromDateTextView.setOnClickListener { viewModel.onAvailableFromDateClicked() }
        binding.availableFromTimeTextView.setOnClickListener { viewModel.onAvailableFromTimeClicked() }
        binding.dueDateTextView.setOnClickListener { viewModel.onAvailabilityDueDateClicked() }
        binding.dueTimeTextView.setOnClickListener { viewModel.onAvailabilityDueTimeClicked() }
        binding.homeworkAddFilesButton.setOnClickListener { pickFiles.launch("*/*") }
        binding.homeworkSubmitButton.setOnClickListener {
            submitting = true
            // The button is disabled before the call, so a second tap cannot start another save.
            // submitting is raised first so the loading observer sees it.
            binding.homeworkSubmitButton.isEnabled = false
            viewModel.onSubmitClicked()
        }
    }

    override fun getBaseViewModel(): HomeworkFormViewModel {
        // Assigns the lateinit viewModel that the rest of the activity uses.
        viewModel = ViewModelProvider(this)[HomeworkFormViewModel::class.java]
        return viewModel
    }

    override fun getActivityBinding(): View = binding.root

    override fun getScreenName(): String = HomeworkFormActivity::class.java.simpleName

    /**
     * Picker results go straight to the view model, which knows which field is being edited.
     */
    override fun onTimeUpdated(hourOfDay: Int, minute: Int) = viewModel.onTimeUpdated(hourOfDay, minute)

    override fun onDateUpdated(year: Int, month: Int, dayOfMonth: Int) = viewModel.onDateUpdated(year, month, dayOfMonth)
}
