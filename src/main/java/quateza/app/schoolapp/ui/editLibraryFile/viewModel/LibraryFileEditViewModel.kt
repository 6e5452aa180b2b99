/*
 * Turns isLibraryFile on, so FileEditViewModel passes true as updateDocument's library flag.
 */
package quateza.app.schoolapp.ui.editLibraryFile.viewModel

import android.app.Application
import quateza.app.schoolapp.ui.editFile.viewModel.FileEditViewModel

/** Edits a library file. */
class LibraryFileEditViewModel(application: Application) : FileEditViewModel(application) {
    override val isLibraryFile = true
}
