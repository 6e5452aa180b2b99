/*
 * Gives the file bottom sheets the view model of the form beneath them, and offers the category
 * choice. fileFormViewModel checks the activity's runtime type and gets the matching model from
 * that activity's ViewModelProvider, so a sheet works on the same instance the activity already
 * observes. Both choices call that shared model and then close the sheet.
 */
package quateza.app.schoolapp.ui.addFiles

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import quateza.app.schoolapp.databinding.BottomSheetNewFileCategoryBinding
import quateza.app.schoolapp.ui.addFiles.viewModel.BaseFileFormViewModel
import quateza.app.schoolapp.ui.addFiles.viewModel.FilesAddViewModel
import quateza.app.schoolapp.ui.editFile.view.FileEditActivity
import quateza.app.schoolapp.ui.editFile.viewModel.FileEditViewModel
import quateza.app.schoolapp.ui.editLibraryFile.view.LibraryFileEditActivity
import quateza.app.schoolapp.ui.editLibraryFile.viewModel.LibraryFileEditViewModel

/** The view model of the file form this activity is: the edit forms', else the add forms'. */
fun FragmentActivity.fileFormViewModel(): BaseFileFormViewModel = with(ViewModelProvider(this)) {
    // The two edit activities are checked first, so any other activity, FilesAddActivity included,
    // gets FilesAddViewModel.
    when (this@fileFormViewModel) {
        is LibraryFileEditActivity -> get(LibraryFileEditViewModel::class.java)
        is FileEditActivity -> get(FileEditViewModel::class.java)
        else -> get(FilesAddViewModel::class.java)
    }
}

/** Asks whether the file goes to an existing category or to a new one. */
class AddFileCategoryTypeBottomSheet : BottomSheetDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = BottomSheetNewFileCategoryBinding.inflate(inflater, container, false)
        val viewModel = requireActivity().fileFormViewModel()
        // The sheet changes nothing on screen itself; the activity redraws when it observes the
        // model's category option.
        binding.chooseFromExistingTextView.setOnClickListener {
            viewModel.onChooseExistsCategoryButtonChanged()
            dismiss()
        }
        binding.createNewCategoryTextView.setOnClickListener {
            viewModel.onNewCategoryButtonChanged()
            dismiss()
        }
        return binding.root
    }
}
