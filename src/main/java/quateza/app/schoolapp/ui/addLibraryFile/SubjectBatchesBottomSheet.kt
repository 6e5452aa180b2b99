/*
 * Lists the file form's subject batches by name in a bottom sheet. A tap hands the chosen batch to
 * the activity's shared form view model and closes the sheet.
 */
package quateza.app.schoolapp.ui.addLibraryFile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import quateza.app.schoolapp.ui.addFiles.fileFormViewModel
import quateza.app.schoolapp.ui.filesScreen.view.namesList

/** The subject batches a library file can be shared to; a tap chooses one. */
class SubjectBatchesBottomSheet : BottomSheetDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view model is taken from the hosting activity, so the choice lands in the form that
        // opened the sheet.
        val viewModel = requireActivity().fileFormViewModel()
        val batches = viewModel.subjectBatchList.orEmpty()
        // The names keep the order of batches, so a tapped position indexes straight into batches.
        return namesList(inflater, container, batches.map { it.name }) { position ->
            viewModel.onSubjectBatchSelected(batches[position])
            dismiss()
        }
    }
}
