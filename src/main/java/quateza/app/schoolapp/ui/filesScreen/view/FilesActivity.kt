/*
 * Lists the shared files and, below them, a teacher's library files. Two DocumentsAdapters are
 * joined in one RecyclerView and fed by the FilesViewModel's LiveData. The add and edit forms are
 * started for a result, and a success reloads the list. The library flow first fetches subject
 * batches, then opens the library form with them and hands its result to the view model to upload.
 * Tapping the viewers icon fetches the viewers and opens their screen.
 */
package quateza.app.schoolapp.ui.filesScreen.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import quateza.app.schoolapp.R
import quateza.app.schoolapp.base.BaseActivity
import quateza.app.schoolapp.databinding.ActivityFilesBinding
import quateza.app.schoolapp.network.models.files.Document
import quateza.app.schoolapp.ui.addFiles.view.FilesAddActivity
import quateza.app.schoolapp.ui.addLibraryFile.view.LibraryFileAddActivity
import quateza.app.schoolapp.ui.checkViewers.view.FileViewersActivity
import quateza.app.schoolapp.ui.editFile.view.FileEditActivity
import quateza.app.schoolapp.ui.editLibraryFile.view.LibraryFileEditActivity
import quateza.app.schoolapp.ui.filesScreen.viewModel.FilesViewModel

/** The shared files: a screen the home screen opens; it holds what its callers use. */
class FilesActivity : BaseActivity() {
    private lateinit var binding: ActivityFilesBinding
    /**
     * Assigned only inside getBaseViewModel, so it can be used only after super.onCreate has run.
     */
    private lateinit var viewModel: FilesViewModel

    /** The add and edit forms change the files. */
    private val reloadOnResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Both launchers are field initializers because registerForActivityResult must be called
        // before the activity is started.
        if (it.resultCode == RESULT_OK) viewModel.loadDocuments()
    }
    private val shareToLibrary = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // A cancelled form, or one that returns no data, uploads nothing.
        if (it.resultCode == RESULT_OK) it.data?.let { result -> viewModel.uploadLibraryFiles(result) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_files)
        super.onCreate(savedInstanceState)
        // Comes after super.onCreate, since that is where viewModel gets assigned.
        setupDocuments()
        // Opening the module reads its notifications.
        viewModel.sendNotificationReadTopTabRequest("Documents")
    }

    /** Home clears this module's badge, since its notifications were marked read. */
    override fun onBackPressed() {
        // The result is set before super.onBackPressed closes the screen, so it reaches the
        // caller.
        setResult(RESULT_OK, Intent().putExtra("success_sent_request", true))
        super.onBackPressed()
    }

    private fun setupDocuments() {
        // A missing user counts as not a teacher.
        val isTeacher = viewModel.user?.isTeacher == true
        binding.filesTeacherActions.visibility = if (isTeacher) View.VISIBLE else View.GONE
        val adapter = DocumentsAdapter(isTeacher, ::openEditForm, viewModel::onViewersClicked)
        // A teacher's library files follow the shared ones; their edit form is the library's.
        val libraryAdapter = DocumentsAdapter(isTeacher, { openEditForm(it, LibraryFileEditActivity::class.java) }, viewModel::onViewersClicked, true)
        binding.filesRecyclerView.layoutManager = LinearLayoutManager(this)
        // The ConcatAdapter shows every shared row first, then the library rows. The library list
        // is loaded only for teachers, so for anyone else the second adapter stays empty.
        binding.filesRecyclerView.adapter = ConcatAdapter(adapter, libraryAdapter)
        viewModel.documents.observe(this) { adapter.setDocuments(it) }
        viewModel.libraryDocuments.observe(this) { libraryAdapter.setDocuments(it) }
        // Each emitted batch list opens one library form, and that form's result goes to
        // shareToLibrary.
        viewModel.openLibraryForm.observe(this) {
            shareToLibrary.launch(Intent(this, LibraryFileAddActivity::class.java).putParcelableArrayListExtra("subject_batch_list", it))
        }
        viewModel.openViewers.observe(this) {
            startActivity(Intent(this, FileViewersActivity::class.java).putParcelableArrayListExtra("file_viewers", it))
        }
        binding.addFileButton.setOnClickListener {
            // The categories are those of the last successful load; until one answers, the list is
            // empty.
            reloadOnResult.launch(Intent(this, FilesAddActivity::class.java).putParcelableArrayListExtra("category_list", viewModel.categories))
        }
        binding.addLibraryFileButton.setOnClickListener { viewModel.onAddToLibraryClicked() }
        viewModel.loadDocuments()
    }

    /**
     * The form must be FileEditActivity or a subclass of it; library rows pass
     * LibraryFileEditActivity.
     */
    private fun openEditForm(document: Document, form: Class<out FileEditActivity> = FileEditActivity::class.java) {
        // add_file_type is true only for link files.
        reloadOnResult.launch(
            Intent(this, form)
                .putExtra("add_file_type", document.type == Document.FileType.LINK)
                .putExtra("file_key", document)
                .putParcelableArrayListExtra("category_list", viewModel.categories)
        )
    }

    /**
     * Also stores the instance in viewModel, the only place that field is set.
     */
    override fun getBaseViewModel(): FilesViewModel = ViewModelProvider(this)[FilesViewModel::class.java].also { viewModel = it }
    override fun getActivityBinding(): View = binding.root
    override fun getScreenName(): String = FilesActivity::class.java.simpleName
}
