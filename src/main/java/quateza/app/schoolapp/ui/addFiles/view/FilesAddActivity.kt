/*
 * Drives the add-files form. The activity wires the views to FilesAddViewModel, forwards every
 * input to it, and redraws from its LiveData. viewModel is assigned only in getBaseViewModel, yet
 * onCreate reads it right after super.onCreate, so the base class must call that method during its
 * own setup. Open and protected members let subclasses change the form. The picker results come
 * back through the TimePickerCallback and DatePickerCallback methods at the end.
 */
package quateza.app.schoolapp.ui.addFiles.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import java.util.Calendar
import org.joda.time.DateTime
import quateza.app.schoolapp.R
import quateza.app.schoolapp.adapters.files.AttachmentNewFilesAdapter
import quateza.app.schoolapp.base.BaseActivity
import quateza.app.schoolapp.databinding.ActivityFilesAddBinding
import quateza.app.schoolapp.network.models.files.Category
import quateza.app.schoolapp.ui.addFiles.AddFileCategoryTypeBottomSheet
import quateza.app.schoolapp.ui.addFiles.ClassroomsAdapter
import quateza.app.schoolapp.ui.addFiles.viewModel.FilesAddViewModel
import quateza.app.schoolapp.ui.filesScreen.view.CategoryNamesBottomSheet
import quateza.app.schoolapp.utils.Constants
import quateza.app.schoolapp.utils.EmptyTextChangedWatcher
import quateza.app.schoolapp.utils.openFileIntent

/**
 * Shares files or links with classrooms: the files or links, their category (an existing one from
 * "category_list", or a new one), when they become available, and the classrooms. Finishes with
 * RESULT_OK once they are on their way.
 */
open class FilesAddActivity : BaseActivity(), TimePickerCallback, DatePickerCallback {
    protected lateinit var binding: ActivityFilesAddBinding
    protected lateinit var viewModel: FilesAddViewModel
    private var attachmentNewFilesAdapter: AttachmentNewFilesAdapter? = null
    private var classroomsAdapter: ClassroomsAdapter? = null
    private var categoryNamesBottomSheet: CategoryNamesBottomSheet? = null

    /**
     * An empty pick changes nothing.
     */
    private val pickFiles = registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        if (uris.isNotEmpty()) viewModel.onFilesSelected(ArrayList(uris))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Inflated before super.onCreate, so the lateinit binding is already set for anything the
        // base setup calls, such as getActivityBinding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_files_add)
        super.onCreate(savedInstanceState)
        // Without an authenticated user, the screen gets no views, observers or listeners set up.
        if (!viewModel.checkUserAuthentication()) return
        handleSetupView()
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.deleteCachedFiles()
    }

    override fun parseBaseIntentData(intent: Intent?) {
        viewModel.fileType.value = Constants.AddFileType.FILE
        // Entries with id "all" are filtered out, and a missing extra leaves categoryList null.
        viewModel.categoryList = intent?.getParcelableArrayListExtra<Category>("category_list")?.filter { it.id != "all" }
        // Starts on the general category ("-1")
        viewModel.onChooseExistsCategoryButtonChanged()
    }

    open fun handleSetupView() {
        // The add form shows the file/link switch itself.
        binding.fileTypeRadioGroup.visibility = View.VISIBLE
        displayNormalOrLinkFileViews()
        setupRecyclerViews()
        setupObservers()
        initializeListeners()
        setCategoryNameTextView()
        // Runs after setupObservers, so the default availability date and time reach the text
        // views through the observers already registered.
        viewModel.setFileDateTime()
    }

    /** Shares what the form holds and closes once it is on its way. */
    open fun sendIntentResultAndFinishScreen() {
        // Submitting doesn't close the screen here. successEvent's observer sets RESULT_OK and
        // finishes once the files are on their way.
        viewModel.onSubmitClicked()
    }

    protected fun setupRecyclerViews() {
        binding.activityAddNewFileRecyclerviewFiles.layoutManager = LinearLayoutManager(this)
        attachmentNewFilesAdapter = AttachmentNewFilesAdapter(this, viewModel.filesList)
        binding.activityAddNewFileRecyclerviewFiles.adapter = attachmentNewFilesAdapter
        binding.classroomsRecyclerviewFiles.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // The adapter reads the view model's own selection set and calls its click handler. The
        // redraw comes from notifySelectedClassroomsListUpdated, and a null classroom list gives
        // an empty row.
        classroomsAdapter = ClassroomsAdapter(viewModel.selectedClassroomsId, viewModel.classroomsList.orEmpty(), viewModel.selectClassroom)
        binding.classroomsRecyclerviewFiles.adapter = classroomsAdapter
    }

    open fun setupObservers() {
        viewModel.fileType.observe(this) {
            displayNormalOrLinkFileViews()
            attachmentNewFilesAdapter?.notifyDataSetChanged()
            viewModel.updateStateSubmitButton()
        }
        viewModel.notifyFileListLiveData().observe(this) { attachmentNewFilesAdapter?.notifyDataSetChanged() }
        viewModel.notifySelectedClassroomsListUpdated.observe(this) { classroomsAdapter?.notifyDataSetChanged() }
        viewModel.navigateTo.observe(this) { openFileIntent(it) }
        viewModel.submitButtonState()?.observe(this) { binding.activityAddNewFileSubmitButton.isEnabled = it }
        viewModel.addLinkButtonState.observe(this) { binding.activityAddNewFileAddLinkButton.isEnabled = it }
        viewModel.successEvent.observe(this) {
            setResult(RESULT_OK)
            finish()
        }
        // true means a new category, whose name is typed into the edit text while the
        // existing-category label hides; false shows that label again.
        viewModel.categoryOptionNewNameSelected.observe(this) { newName ->
            binding.activityAddNewFileCategoryTypeTextView.setText(if (newName) R.string.create_new_category else R.string.choose_from_existing)
            binding.activityAddNewFileCategoryNameTextView.visibility = if (newName) View.GONE else View.VISIBLE
            binding.activityAddNewFileNewCategoryNameEditText.visibility = if (newName) View.VISIBLE else View.GONE
            // A new category starts with no name; an existing one shows its own.
            if (newName) binding.activityAddNewFileNewCategoryNameEditText.setText("") else setCategoryNameTextView()
        }
        viewModel.showCategoryBottomSheet.observe(this) {
            // A new sheet is made each time and kept, so dismissBottomSheet can close it.
            categoryNamesBottomSheet = CategoryNamesBottomSheet(it)
            categoryNamesBottomSheet!!.show(supportFragmentManager, "CategoryNamesBottomSheet")
        }
        // The chosen category's name is shown before the sheet closes.
        viewModel.dismissBottomSheet?.observe(this) {
            setCategoryNameTextView()
            categoryNamesBottomSheet?.dismiss()
        }
        viewModel.showEditFileNameBottomSheet.observe(this) {
            EditFileNameBottomSheet().apply { arguments = Bundle().apply { putString("document_name", it.title) } }
                .show(supportFragmentManager, "EditFileNameBottomSheet")
        }
        // The current time is the minimum date, so no past day can be picked.
        viewModel.showDatePickerLiveData.observe(this) { setupDatePickerFragment(it, supportFragmentManager, System.currentTimeMillis()) }
        viewModel.showTimePickerLiveData.observe(this) {
            // Compares the two days at midnight, so the current time becomes the minimum only when
            // today is picked. At 14:20 today, a pick of 13:00 becomes 14:20, while 13:00 tomorrow
            // stays 13:00.
            val today = DateTime(Calendar.getInstance()).withTimeAtStartOfDay() == DateTime(it).withTimeAtStartOfDay()
            setupTimePickerFragment(this, it, supportFragmentManager, if (today) Calendar.getInstance() else null)
        }
        viewModel.availableFromDateCalendarLiveData.observe(this) { binding.availableDateTextView.text = it }
        viewModel.availableFromTimeCalendarLiveData.observe(this) { binding.availableTimeTextView.text = it }
    }

    protected fun initializeListeners() {
        binding.activityAddNewFileBackArrow.setOnClickListener { onBackPressed() }
        binding.activityAddNewFileAddFilesButton.setOnClickListener { pickFiles.launch("*/*") }
        // Each field reports its trimmed text on every change, and the view model decides when the
        // add-link button is enabled.
        binding.activityAddNewFileLinkNameEditText.addTextChangedListener(object : EmptyTextChangedWatcher() {
            override fun onTextChanged() = viewModel.onFileNameChanged(binding.activityAddNewFileLinkNameEditText.text.trim().toString())
        })
        binding.activityAddNewFileLinkUrlEditText.addTextChangedListener(object : EmptyTextChangedWatcher() {
            override fun onTextChanged() = viewModel.onFileUrlChanged(binding.activityAddNewFileLinkUrlEditText.text.trim().toString())
        })
        binding.activityAddNewFileAddLinkButton.setOnClickListener {
            viewModel.onAddLinkClicked()
            // Clearing the fields after a link is added also reports an empty name and URL to the
            // view model through the watchers.
            binding.activityAddNewFileLinkNameEditText.setText("")
            binding.activityAddNewFileLinkUrlEditText.setText("")
        }
        binding.activityAddNewFileCategoryTypeContainer.setOnClickListener {
            AddFileCategoryTypeBottomSheet().show(supportFragmentManager, "AddFileCategoryBottomSheet")
        }
        binding.activityAddNewFileNewCategoryNameEditText.addTextChangedListener(object : EmptyTextChangedWatcher() {
            override fun onTextChanged() = viewModel.onCategoryTextChanged(binding.activityAddNewFileNewCategoryNameEditText.text.trim().toString())
        })
        binding.activityAddNewFileCategoryNameTextView.setOnClickListener { viewModel.onCategoryNameClicked() }
        binding.availableDateTextView.setOnClickListener { viewModel.onAvailableDateClicked() }
        binding.availableTimeTextView.setOnClickListener { viewModel.onAvailableTimeClicked() }
        // Goes through the open submit method, so subclasses can change what submitting does.
        binding.activityAddNewFileSubmitButton.setOnClickListener { sendIntentResultAndFinishScreen() }
    }

    protected fun setCategoryNameTextView() {
        // A null category leaves the label empty.
        binding.activityAddNewFileCategoryNameTextView.text = viewModel.currentCategory?.name
    }

    open fun displayNormalOrLinkFileViews() {
        // Any type other than LINK, null included, shows the file views.
        if (viewModel.fileType.value == Constants.AddFileType.LINK) displayAddLinkView() else displayAddFileView()
    }

    open fun displayAddFileView() {
        hideFileLinkViews()
        showNormalFileViews()
        initializeChangeFileTypeListener()
    }

    open fun displayAddLinkView() {
        hideNormalFileViews()
        showFileLinkViews()
        initializeChangeFileTypeListener()
    }

    /** The file/link switch shows the form's type and changes it. */
    protected fun initializeChangeFileTypeListener() {
        with(binding.fileTypeRadioGroup) {
            // The listener is removed before check, which would otherwise fire it and report the
            // type that is already set back to the view model.
            setOnCheckedChangeListener(null)
            check(if (viewModel.fileType.value == Constants.AddFileType.LINK) R.id.fileTypeLinkRadioButton else R.id.fileTypeFileRadioButton)
            setOnCheckedChangeListener { _, checkedId ->
                viewModel.onFileTypeChanged(if (checkedId == R.id.fileTypeLinkRadioButton) Constants.AddFileType.LINK else Constants.AddFileType.FILE)
            }
        }
    }

    /**
     * Link mode shows the name, the URL and the add-link button; file mode shows only the
     * add-files button.
     */
    protected fun hideFileLinkViews() = setVisible(false, binding.activityAddNewFileLinkNameEditText, binding.activityAddNewFileLinkUrlEditText, binding.activityAddNewFileAddLinkButton)
    protected fun showFileLinkViews() = setVisible(true, binding.activityAddNewFileLinkNameEditText, binding.activityAddNewFileLinkUrlEditText, binding.activityAddNewFileAddLinkButton)
    protected fun hideNormalFileViews() = setVisible(false, binding.activityAddNewFileAddFilesButton)
    protected fun showNormalFileViews() = setVisible(true, binding.activityAddNewFileAddFilesButton)

    private fun setVisible(visible: Boolean, vararg views: View) = views.forEach { it.visibility = if (visible) View.VISIBLE else View.GONE }

    override fun getBaseViewModel(): FilesAddViewModel {
        // The only place viewModel is assigned; every other use reads this lateinit field.
        viewModel = ViewModelProvider(this)[FilesAddViewModel::class.java]
        return viewModel
    }

    override fun getActivityBinding(): View = binding.root

    override fun getScreenName(): String = FilesAddActivity::class.java.simpleName

    override fun onTimeUpdated(hourOfDay: Int, minute: Int) = viewModel.onTimeUpdated(hourOfDay, minute)

    /**
     * Forwarded unchanged, with month 0-based as the date picker gives it.
     */
    override fun onDateUpdated(year: Int, month: Int, dayOfMonth: Int) = viewModel.onDateUpdated(year, month, dayOfMonth)
}
