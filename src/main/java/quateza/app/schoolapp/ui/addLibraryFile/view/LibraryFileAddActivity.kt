/*
 * Screen for adding files to the library that reuses the file-adding flow of FilesAddActivity but
 * ties the upload to one subject-batch entry instead of classrooms. parseBaseIntentData stores the
 * subject-batch list from the launching intent and marks one entry selected. handleSetupView reads
 * that list and closes the screen through an error dialog when it is empty. Choosing another entry
 * updates subjectBatchTitle, whose observer refreshes the labels. sendIntentResultAndFinishScreen
 * returns the files together with the selected subject and batch ids.
 */
package quateza.app.schoolapp.ui.addLibraryFile.view

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import quateza.app.schoolapp.R
import quateza.app.schoolapp.extensions.orZero
import quateza.app.schoolapp.network.models.files.SubjectBatch
import quateza.app.schoolapp.ui.addFiles.view.FilesAddActivity
import quateza.app.schoolapp.ui.addFiles.viewModel.FilesAddViewModel
import quateza.app.schoolapp.ui.addLibraryFile.SubjectBatchesBottomSheet
import quateza.app.schoolapp.utils.Constants
import quateza.app.schoolapp.utils.DialogUtils
import quateza.app.schoolapp.utils.indexOfFirstOrNull

class LibraryFileAddActivity : FilesAddActivity() {
    /**
     * Lazy keeps the first value it reads, so this must not be read before getBaseViewModel
     * assigns viewModel.
     */
    private val libraryViewModel: FilesAddViewModel by lazy { viewModel }
    private var subjectBatchBottomSheet: SubjectBatchesBottomSheet? = null
    override fun getScreenName(): String = LibraryFileAddActivity::class.java.simpleName

    override fun getBaseViewModel(): FilesAddViewModel {
        viewModel = ViewModelProvider(this)[FilesAddViewModel::class.java]
        return viewModel
    }

    override fun parseBaseIntentData(intent: Intent?) {
        // Starts in plain-file mode, so displayNormalOrLinkFileViews first shows the file views
        // unless the type is changed later.
        libraryViewModel.fileType.value = Constants.AddFileType.FILE
        val subjectBatchList = intent?.getParcelableArrayListExtra<SubjectBatch?>("subject_batch_list")
        libraryViewModel.subjectBatchList = subjectBatchList

        // If no entry matches, the index falls back to 0, so for entries [A, B] with no match A
        // becomes selected; getOrNull keeps a null or empty list from throwing.
        val selectedIndex = subjectBatchList?.indexOfFirstOrNull(SelectedIndexPredicate).orZero()
        subjectBatchList?.getOrNull(selectedIndex)?.isSelected = true

        libraryViewModel.prepareCategoryList()
    }

    override fun sendIntentResultAndFinishScreen() {
        viewModel.prepareFilesData()
        val resultIntent = Intent()
        resultIntent.putParcelableArrayListExtra("FILE_LIST_KEY", viewModel.filesList)
        resultIntent.putExtra(
            "add_file_type",
            viewModel.fileType.value.toString()
        )
        resultIntent.putExtra("file_category_is_existing", viewModel.isExistingCategory())

        // If no entry is selected, both subject_id and batch_id are put as null.
        val selectedSubjectBatch = libraryViewModel.getSelectedSubjectBatch()
        resultIntent.putExtra(
            "subject_id",
            selectedSubjectBatch?.subjectId
        )
        resultIntent.putExtra(
            "batch_id",
            selectedSubjectBatch?.batchId
        )

        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    override fun handleSetupView() {
        // Without entries nothing can be shared, so setup stops here and the screen finishes when
        // the dialog is closed.
        if (libraryViewModel.subjectBatchList.isNullOrEmpty()) {
            DialogUtils.showErrorDialog(
                binding.root,
                getString(R.string.warning_message_sharing_teacher_file)
            ) { finish() }
            return
        }

        displayNormalOrLinkFileViews()
        setupRecyclerViews()
        setupObservers()
        initializeListeners()
        setupSubjectBatchSelection()
        setupSubjectBatchClickListener()
        // The base screen's availability and classroom views are hidden on this screen.
        binding.availabilityContainer.visibility = View.GONE
        binding.classroomsTextView.visibility = View.GONE
        binding.classroomsRecyclerviewFiles.visibility = View.GONE
        binding.activityAddNewFileSharingClassSubjectLabelTextView.text =
            getString(R.string.subject)

        setCategoryNameTextView()
    }

    override fun setupObservers() {
        super.setupObservers()

        // Fires after a new entry is chosen: closes any open sheet and shows the new title and the
        // current category name.
        libraryViewModel.subjectBatchTitle.observe(this) { subTitle ->
            subjectBatchBottomSheet?.dismiss()

            binding.activityAddNewFileCategoryNameTextView.text =
                viewModel.currentCategory?.name
            binding.activityAddNewFileSharingClassSubjectTextView.text = subTitle
        }
    }

    private fun setupSubjectBatchClickListener() {
        // With fewer than two entries there is nothing to switch to, so no listener is attached;
        // setupSubjectBatchSelection hides the arrow by the same rule.
        if (libraryViewModel.subjectBatchList.orEmpty().size < 2) return

        binding.activityAddNewFileSharingContainer.setOnClickListener(
            SubjectBatchClickListener(
                this
            )
        )
    }

    private fun setupSubjectBatchSelection() {
        binding.activityAddNewFileSharingContainer.visibility = View.VISIBLE

        binding.activityAddNewFileSharingArrowImageView.visibility =
            if (libraryViewModel.subjectBatchList.orEmpty().size < 2) View.GONE else View.VISIBLE
        binding.activityAddNewFileSharingClassSubjectTextView.text =
            libraryViewModel.getSubjectBatchTitleText()
    }

    override fun displayNormalOrLinkFileViews() {
        if (libraryViewModel.fileType.value == Constants.AddFileType.LINK) {
            displayAddLinkView()
        } else {
            displayAddFileView()
        }
    }

    override fun displayAddFileView() {
        // Both display variants reattach the change-type listener after swapping views.
        hideFileLinkViews()
        showNormalFileViews()
        initializeChangeFileTypeListener()
    }

    override fun displayAddLinkView() {
        hideNormalFileViews()
        showFileLinkViews()
        initializeChangeFileTypeListener()
    }
}
