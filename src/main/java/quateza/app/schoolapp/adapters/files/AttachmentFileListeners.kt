/*
 * Click listeners for the file rows of an attachment form. Each holds its row's holder and
 * document and passes the tap to the form's view model, which it finds through the row view's
 * context. That context must be a FragmentActivity, or the cast throws.
 */
package quateza.app.schoolapp.adapters.files

import android.view.View
import androidx.fragment.app.FragmentActivity
import quateza.app.schoolapp.network.models.files.Document
import quateza.app.schoolapp.ui.addFiles.fileFormViewModel

// The taps on a file form's rows, handled by the form's view model.

private fun View.formViewModel() = (context as FragmentActivity).fileFormViewModel()

/** Asks to rename the row's file. */
class NormalFileEditListener(
    private val holder: AttachmentNewFilesAdapter.NormalFileAttachmentViewHolder, private val document: Document
) : View.OnClickListener {
    // Posts the document as a value instead of calling a method, so whoever observes
    // showEditFileNameBottomSheet decides what to show.
    override fun onClick(view: View) {
        holder.itemView.formViewModel().showEditFileNameBottomSheet.value = document
    }
}

/** Removes the row's file from the form. */
class NormalFileCloseListener(
    private val holder: AttachmentNewFilesAdapter.NormalFileAttachmentViewHolder, private val document: Document
) : View.OnClickListener {
    /**
     * The three close listeners differ only in holder type; all send the document to the same
     * onFileCloseIconClicked.
     */
    override fun onClick(view: View) = holder.itemView.formViewModel().onFileCloseIconClicked(document)
}

/** Removes the row's link from the form. */
class LinkFileCloseListener(
    private val holder: AttachmentNewFilesAdapter.LinkFileAttachmentViewHolder, private val document: Document
) : View.OnClickListener {
    override fun onClick(view: View) = holder.itemView.formViewModel().onFileCloseIconClicked(document)
}

/** Removes the row's library file from the form. */
class LibraryFileCloseListener(
    private val holder: AttachmentNewFilesAdapter.LibraryFileAttachmentViewHolder, private val document: Document
) : View.OnClickListener {
    override fun onClick(view: View) = holder.itemView.formViewModel().onFileCloseIconClicked(document)
}
