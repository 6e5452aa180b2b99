/*
 * Reuses FileEditActivity, swapping in LibraryFileEditViewModel so the update is sent as a library
 * file.
 */
package quateza.app.schoolapp.ui.editLibraryFile.view

import androidx.lifecycle.ViewModelProvider
import quateza.app.schoolapp.ui.editFile.view.FileEditActivity
import quateza.app.schoolapp.ui.editLibraryFile.viewModel.LibraryFileEditViewModel

/** The edit form for a library file (same extras and results as FileEditActivity). */
class LibraryFileEditActivity : FileEditActivity() {
    override fun getBaseViewModel(): LibraryFileEditViewModel =
        ViewModelProvider(this)[LibraryFileEditViewModel::class.java].also { viewModel = it }

    override fun getScreenName(): String = LibraryFileEditActivity::class.java.simpleName
}
