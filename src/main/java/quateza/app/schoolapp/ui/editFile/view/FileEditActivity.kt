/*
 * Lets the user edit an existing file or link document and then return the edited result. The
 * launching intent supplies the document, the category list and a link-or-file flag, which are
 * stored in FileEditViewModel. Text watchers and click listeners push input into the view model,
 * and LiveData observers render its output back: category sheets, date and time pickers,
 * downloads, dialogs and the submit button state. A successful update returns the document and
 * category list with RESULT_OK; if the file was already deleted, only its id is returned. A
 * download-complete receiver stays registered from onCreate to onDestroy.
 */
package quateza.app.schoolapp.ui.editFile.view

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import java.util.Calendar
import org.joda.time.DateTime
import quateza.app.schoolapp.R
import quateza.app.schoolapp.adapters.files.AttachmentNewFilesAdapter
import quateza.app.schoolapp.base.BaseActivity
import quateza.app.schoolapp.databinding.ActivityFileEditBinding
import quateza.app.schoolapp.network.models.DialogView
import quateza.app.schoolapp.network.models.files.Category
import quateza.app.schoolapp.network.models.files.Document
import quateza.app.schoolapp.ui.addFiles.AddFileCategoryTypeBottomSheet
import quateza.app.schoolapp.ui.addFiles.view.DatePickerCallback
import quateza.app.schoolapp.ui.addFiles.view.EditFileNameBottomSheet
import quateza.app.schoolapp.ui.addFiles.view.TimePickerCallback
import quateza.app.schoolapp.ui.editFile.viewModel.FileEditViewModel
import quateza.app.schoolapp.ui.filesScreen.view.CategoryNamesBottomSheet
import quateza.app.schoolapp.utils.AnalyticsEvent
import quateza.app.schoolapp.utils.AnalyticsLogger
import quateza.app.schoolapp.utils.Constants
import quateza.app.schoolapp.utils.DialogUtils
import quateza.app.schoolapp.utils.EmptyTextChangedWatcher
import quateza.app.schoolapp.utils.SharedPreferencesManager
import quateza.app.schoolapp.utils.StoragePermission
import quateza.app.schoolapp.utils.openFileIntent

open class FileEditActivity: BaseActivity(), TimePickerCallback, DatePickerCallback {
    protected lateinit var binding: ActivityFileEditBinding
    protected lateinit var viewModel: FileEditViewModel
    /**
     * Lets handleDisplayingExistsCategoryNames skip the first existing-category emission, leaving
     * the starting layout untouched; later emissions switch the field back from new-name mode.
     */
    private var firstTime = true

    /**
     * Does no filtering of its own: every DOWNLOAD_COMPLETE broadcast is handed whole to the view
     * model to match against its downloads.
     */
    private val downloadManagerReceiver =  object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            viewModel.onAttachmentDownloaded(intent)
        }
    }

    private var attachmentNewFilesAdapter: AttachmentNewFilesAdapter? = null

    private var categoryNamesBottomSheet: CategoryNamesBottomSheet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The binding is inflated before super.onCreate so that getActivityBinding already has a
        // root view if the base class asks for it during its own setup.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_file_edit)
        super.onCreate(savedInstanceState)
        // Registered before the authentication check, so the unconditional unregister in onDestroy
        // still has a matching registration when the early return below is taken.
        registerReceiver(downloadManagerReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        // viewModel is assigned only in getBaseViewModel, so it must already be set by the time
        // super.onCreate returns. If authentication fails, all view setup is skipped.
        if (!viewModel.checkUserAuthentication()) return
        if (SharedPreferencesManager.getInstance().language == "ar") {
            // Flips the arrow for the right-to-left Arabic layout.
            binding.arrowChooseCategory.rotation = 180f
        }
        binding.activityEditFileToolbar.text =
            if (viewModel.fileType.value == Constants.AddFileType.LINK) getString(R.string.edit_link) else getString(R.string.edit_file)
        handleSetupView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the receiver so no broadcast reaches a destroyed activity, then lets the
        // view model remove files it cached.
        unregisterReceiver(downloadManagerReceiver)
        viewModel.deleteCachedFiles()
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Replays whatever attachment the view model holds in attachmentClicked, but only when
        // write permission was granted; a null attachment means nothing is retried.
        if (permissionToWriteGranted(grantResults)) viewModel.attachmentClicked?.let { viewModel.onAttachmentClicked(it) }
    }

    /**
     * Runs the storage permission check before opening an attachment. When permission is already
     * there, the click proceeds at once; when it is needed, the base request runs first and the
     * view model is told about the click with the extra true flag.
     */
    fun downloadFile(document: Document) {
        val storagePermission = object : StoragePermission() {
            override val activity: FileEditActivity get() {
                return this@FileEditActivity
            }

            override fun onPermissionEnabled() {
                viewModel.onAttachmentClicked(document)
            }

            override fun onPermissionNeeded(permissions: Array<String>) {
                super.onPermissionNeeded(permissions)
                viewModel.onAttachmentClicked(document, true)
            }
        }
        storagePermission.checkStoragePermission(storagePermissionOnly)
    }

    /**
     * Order matters here: the adapter exists before observers can notify it, and the watchers are
     * attached before updateFileDataViews sets text, so the starting values go through the same
     * callbacks as typed input.
     */
    open fun handleSetupView() {
        displayNormalOrLinkFileViews()
        setupRecyclerViews()
        setupObservers()
        initializeListeners()
        updateFileDataViews()
        viewModel.setFileDateTime()
    }

    /**
     * For links, the title and URL fields are filled and the attachment list is hidden; the
     * category name is filled for both types.
     */
    protected fun updateFileDataViews() {
        viewModel.displayExistsFile()
        if (viewModel.fileType.value == Constants.AddFileType.LINK) {
            binding.activityEditFileLinkFileNameEditText.setText(viewModel.currentDocument?.title)
            binding.activityEditFileLinkOfFileEditText.setText(viewModel.currentDocument?.linkName)
            binding.activityEditFileRecyclerviewFiles.visibility = View.GONE
        }
        binding.activityEditFileCategoryNameEditText.setText(viewModel.currentCategory?.name)
    }

    override fun parseBaseIntentData(intent: Intent?) {
        super.parseBaseIntentData(intent)
        // A missing flag means FILE; a missing document or category list leaves the view model
        // fields null.
        val isFileLink = intent?.getBooleanExtra("add_file_type", false) ?: false
        val currentDocument: Document? = intent?.getParcelableExtra("file_key")
        viewModel.fileType.value = if (isFileLink) Constants.AddFileType.LINK else Constants.AddFileType.FILE
        viewModel.currentDocument = currentDocument
        viewModel.categoryList = intent?.getParcelableArrayListExtra("category_list")
        // Replaces the document's category with the matching object from categoryList, so
        // currentCategory, the document and the list share one instance. If the document has
        // category id 5 and the list holds ids 3 and 5, the list's id-5 entry is marked selected
        // and used; with no match, the category becomes null.
        currentDocument?.category = parseFileCategory(currentDocument)
        viewModel.currentCategory = currentDocument?.category
    }

    open fun parseFileCategory(file: Document?): Category? {
        val matchingCategory = viewModel.categoryList?.firstOrNull { it.id == file?.category?.id }
        matchingCategory?.isSelected = true
        return matchingCategory
    }

    protected fun initializeListeners() {
        binding.activityEditFileBackArrow.setOnClickListener {
            AnalyticsLogger.logEvent(AnalyticsEvent.AddFiles.Action.back)
            onBackPressed()
        }

        setCategoryNameEditTextListener()
        setFileNameEditTextListener()
        setFileUrlEditTextListener()
        binding.activityEditFileSubmitButton.setOnClickListener {
            viewModel.onSubmitButtonClicked()
        }
        binding.availableTimeTextView.setOnClickListener {
            viewModel.onAvailableTimeClicked()
        }

        binding.availableDateTextView.setOnClickListener {
            viewModel.onAvailableDateClicked()
        }
        // The label and the arrow open the same category-type sheet.
        listOf(
            binding.addFileCategoryTextView,
            binding.arrowChooseCategory).forEach {
            it.setOnClickListener {
                AddFileCategoryTypeBottomSheet()
                    .show(supportFragmentManager, "AddFileCategoryBottomSheet")            }
        }
    }

    private fun setFileUrlEditTextListener() {
        val fileUrlTextChangeListener: EmptyTextChangedWatcher = object : EmptyTextChangedWatcher() {
            override fun onTextChanged() {
                viewModel.onFileUrlChanged(binding.activityEditFileLinkOfFileEditText.text.trim().toString())
            }
        }
        binding.activityEditFileLinkOfFileEditText.addTextChangedListener(fileUrlTextChangeListener)
    }

    private fun setFileNameEditTextListener() {
        val fileNameTextChangeListener: EmptyTextChangedWatcher = object : EmptyTextChangedWatcher() {
            override fun onTextChanged() {
                viewModel.onFileNameChanged(binding.activityEditFileLinkFileNameEditText.text.trim().toString())
            }
        }
        binding.activityEditFileLinkFileNameEditText.addTextChangedListener(fileNameTextChangeListener)
    }

    private fun setCategoryNameEditTextListener() {
        val categoryNameTextChangeListener: EmptyTextChangedWatcher = object : EmptyTextChangedWatcher() {
            override fun onTextChanged() {
                viewModel.onCategoryTextChanged(binding.activityEditFileCategoryNameEditText.text.trim().toString())
            }
        }
        binding.activityEditFileCategoryNameEditText.addTextChangedListener(categoryNameTextChangeListener)
        binding.activityEditFileCategoryNameEditText.setOnClickListener {
            // Tapping the field opens the existing-category picker only in existing-category mode;
            // in new-name mode the field is for typing.
            if(!viewModel.categoryOptionNewNameSelected.value!!)
                viewModel.onCategoryNameClicked()
        }
    }

    protected open fun setupObservers() {
        viewModel.downloadFileLiveEvent.observe(this) {
            downloadFile(it)
        }
        viewModel.navigateTo.observe(this) {
            openFileIntent(it)
        }
        viewModel.showMessage.observe(this) {
            DialogUtils.showErrorDialog(binding.root, it)
        }
        setupFilesListObserver()
        // If submitButtonState returns null, the button keeps its layout state.
        viewModel.submitButtonState()?.observe(this) { isEnabled -> setStateOfSubmitButton(isEnabled) }
        viewModel.categoryOptionNewNameSelected.observe(this) { selectedNewCategoryName ->
            if (selectedNewCategoryName) {
                handleDisplayingAddNewCategoryName()
            } else {
                handleDisplayingExistsCategoryNames()
            }
        }

        setupDateTimeObservers()

        binding.activityEditFileCategoryNameEditImageView.setOnClickListener {
            viewModel.onCategoryNameClicked()
        }

        // Dismissing this dialog ends the screen with the deleted-file result, since the document
        // can no longer be edited.
        viewModel.showFileAlreadyDeletedDialog.observe(this) {
            DialogUtils.showDialog(
                DialogView(
                    dismissText = getString(R.string.dismiss),
                    clickListener = { sendFileDeletedIntent() },
                    message = it,
                    view = getActivityBinding()
                )
            )
        }

        setupBottomSheetsObservers()
    }

    private fun setupFilesListObserver() {
        // Sends back the edited document and the category list, whose entries may have had their
        // selection changed, so the caller can refresh without reloading.
        viewModel.fileUpdatedSuccessfully.observe(this) {
            val resultIntent = Intent().apply {
                putExtra("file_key", viewModel.currentDocument)
                putParcelableArrayListExtra("category_list", viewModel.categoryList as ArrayList<Category>)
            }
            setResult(RESULT_OK, resultIntent)
            finish()
        }
        // Each emission is the position of a newly added file, so only that row is inserted; the
        // list observer below redraws everything.
        viewModel.notifyFileInserted()?.observe(this) {
            attachmentNewFilesAdapter?.notifyItemInserted(it)
        }

        viewModel.notifyFileListLiveData().observe(this) {
            attachmentNewFilesAdapter?.notifyDataSetChanged()
        }
    }

    private fun setupBottomSheetsObservers() {
        viewModel.showCategoryBottomSheet.observe(this) {
            showCategoryNamesBottomSheet(it)
        }

        viewModel.hideCategoryBottomSheet.observe(this) {
            categoryNamesBottomSheet?.dismiss()
        }

        viewModel.dismissBottomSheet?.observe(this) {
            // Null emissions are ignored; otherwise the field shows the category now chosen before
            // the sheet closes.
            if (it == null) return@observe
            binding.activityEditFileCategoryNameEditText.setText(viewModel.currentCategory?.name)
            categoryNamesBottomSheet?.dismiss()
        }

        viewModel.showEditFileNameBottomSheet.observe(this) {
            // The sheet receives the document title under "document_name" as its starting value.
            val editFileNameBottomSheet = EditFileNameBottomSheet()
            val bundle = Bundle()
            bundle.putString("document_name", it.title)
            editFileNameBottomSheet.arguments = bundle
            editFileNameBottomSheet.show(supportFragmentManager, "EditFileNameBottomSheet")
        }
    }

    private fun setupDateTimeObservers() {
        viewModel.showTimePickerLiveData.observe(this) {
            // The current Calendar is passed only when the chosen date falls on today, comparing
            // both at start of day. With it set to today 09:00 and now today 15:00, both truncate
            // to today's midnight and the Calendar is passed; any other day passes null.
            setupTimePickerFragment(
                this,
                it,
                supportFragmentManager,
                if (DateTime(Calendar.getInstance()).withTimeAtStartOfDay() == DateTime(it).withTimeAtStartOfDay()) Calendar.getInstance() else null
            )
        }

        viewModel.availableFromTimeCalendarLiveData.observe(this) {
            binding.availableTimeTextView.text = it
        }

        viewModel.showDatePickerLiveData.observe(this) {
            // The third argument is availableFrom while it lies in the past, otherwise the current
            // time. An availableFrom of yesterday gives yesterday's millis; one next week, or
            // none, gives now.
            setupDatePickerFragment(it, supportFragmentManager, (viewModel.currentDocument?.availableFrom?.takeIf { date -> date.isBeforeNow }?.millis ?: System.currentTimeMillis()))
        }

        viewModel.availableFromDateCalendarLiveData.observe(this) {
            binding.availableDateTextView.text = it
        }
    }

    private fun sendFileDeletedIntent() {
        val resultIntent = Intent().apply {
            putExtra("file_deleted_key", viewModel.currentDocument?.id)
        }
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    private fun showCategoryNamesBottomSheet(categoryList: List<Category>) {
        // A new sheet is made on each request and the field is replaced, so the hide and dismiss
        // observers act on the latest one.
        categoryNamesBottomSheet = CategoryNamesBottomSheet(categoryList)
        categoryNamesBottomSheet!!.show(supportFragmentManager, "exampleBottomSheet")
    }

    /**
     * Returns the field to picker mode: read-only, edit icon shown, keyboard hidden, and the
     * current category name or an empty string.
     */
    private fun handleDisplayingExistsCategoryNames() {
        if (firstTime) {
            firstTime = false
        } else {
            binding.addFileCategoryTextView.text = getString(R.string.choose_from_existing)
            binding.activityEditFileCategoryNameEditText.setText(viewModel.currentCategory?.name ?: "")
            binding.activityEditFileCategoryNameEditText.hint = getString(R.string.choose_category)
            binding.activityEditFileCategoryNameEditText.isFocusable = false
            binding.activityEditFileCategoryNameEditText.isFocusableInTouchMode = false
            binding.activityEditFileCategoryNameEditImageView.visibility = View.VISIBLE
            hideKeyboard()
        }
    }

    /**
     * Switches the field to free-text entry for a new category name and clears the old one; the
     * edit icon is hidden because tapping no longer opens a picker.
     */
    private fun handleDisplayingAddNewCategoryName() {
        binding.addFileCategoryTextView.text = getString(R.string.create_new_category)
        binding.activityEditFileCategoryNameEditText.setText("")
        binding.activityEditFileCategoryNameEditText.hint = getString(R.string.add_new)
        binding.activityEditFileCategoryNameEditText.isFocusable = true
        binding.activityEditFileCategoryNameEditText.isFocusableInTouchMode = true
        binding.activityEditFileCategoryNameEditImageView.visibility = View.GONE
    }

    /**
     * Sets the state of submit button.
     * @param enabled true to be enabled false to be disabled.
     */
    private fun setStateOfSubmitButton(enabled: Boolean) {
        // Disabling alone does not change the text color, so the color is set to match.
        binding.activityEditFileSubmitButton.isEnabled = enabled
        binding.activityEditFileSubmitButton.setTextColor(ContextCompat.getColor(this, if (enabled) R.color.colorAccent else R.color.vote_button_text_disable))
    }

     /**
     * Sets up the recycler view that shows the files that will be added.
     */
     protected fun setupRecyclerViews() {
         with(binding.activityEditFileRecyclerviewFiles) {
             layoutManager = LinearLayoutManager(this@FileEditActivity)
             // The adapter gets the view model's filesList itself, so the notify calls in
             // setupFilesListObserver apply to items the view model changed.
             attachmentNewFilesAdapter = AttachmentNewFilesAdapter(this@FileEditActivity, viewModel.filesList)
             adapter = attachmentNewFilesAdapter
         }
     }

     /**
     * Decides which views should be visible based on [Constants.AddFileType]
     */
    protected fun displayNormalOrLinkFileViews() {
        // Any type other than LINK hides the link fields.
        if (viewModel.fileType.value == Constants.AddFileType.LINK) {
            showFileLinkViews()
        } else {
            hideFileLinkViews()
        }
    }

    /**
     * Hides the views belong to [Constants.AddFileType.LINK]
     */
    private fun hideFileLinkViews() {
        binding.activityEditFileLinkFileNameEditText.visibility = View.GONE
        binding.activityEditNewFileLinkOfFileContainer.visibility = View.GONE
    }

    /**
     * Shows the views belong to [Constants.AddFileType.LINK]
     */
    private fun showFileLinkViews() {
        binding.activityEditFileLinkFileNameEditText.visibility = View.VISIBLE
        binding.activityEditNewFileLinkOfFileContainer.visibility = View.VISIBLE
    }

    override fun getScreenName(): String {
       return FileEditActivity::class.java.simpleName
    }

    override fun getBaseViewModel(): FileEditViewModel {
        // ViewModelProvider returns the same instance for this activity across configuration
        // changes; also stores it in the lateinit field that the rest of this class reads.
        return ViewModelProvider(this)[FileEditViewModel::class.java].also { viewModel = it }
    }

    override fun getActivityBinding(): View {
        return binding.root
    }

    /**
     * The picked time goes straight to the view model, which updates
     * availableFromTimeCalendarLiveData for display.
     */
    override fun onTimeUpdated(hourOfDay: Int, minute: Int) {
        viewModel.onTimeUpdated(hourOfDay, minute)
    }

    /**
     * The picked date goes straight to the view model, which updates
     * availableFromDateCalendarLiveData for display.
     */
    override fun onDateUpdated(year: Int, month: Int, dayOfMonth: Int) {
        viewModel.onDateUpdated(year, month, dayOfMonth)
    }
}
