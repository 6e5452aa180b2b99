/*
 * Edits a file's name in a bottom sheet and hands the trimmed name to the shared file-form view
 * model.
 */
package quateza.app.schoolapp.ui.addFiles.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import quateza.app.schoolapp.databinding.BottomSheetEditFileNameBinding
import quateza.app.schoolapp.ui.addFiles.fileFormViewModel

/** Renames the file the form last asked to rename; its current name comes as "document_name". */
class EditFileNameBottomSheet : BottomSheetDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = BottomSheetEditFileNameBinding.inflate(inflater, container, false)
        binding.fileNameEditText.setText(arguments?.getString("document_name"))
        binding.saveFileNameButton.setOnClickListener {
            val name = binding.fileNameEditText.text.trim().toString()
            // A blank or whitespace-only name is dropped, but the sheet still closes and the old
            // name stays.
            if (name.isNotEmpty()) requireActivity().fileFormViewModel().onFileNameEditClicked(name)
            dismiss()
        }
        return binding.root
    }
}
