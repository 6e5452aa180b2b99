/*
 * Binds documents to rows in one of two layouts, chosen once per adapter. Shared-file rows show
 * the type icon and title, plus edit and viewers icons that only teachers see. Library rows show
 * the icon, the title and an edit icon. The owner hands in a whole list through setDocuments, and
 * the two callbacks receive the tapped document.
 */
package quateza.app.schoolapp.ui.filesScreen.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import quateza.app.schoolapp.databinding.ItemFileLibraryBinding
import quateza.app.schoolapp.databinding.ItemFilesBinding
import quateza.app.schoolapp.network.models.files.Document
import quateza.app.schoolapp.utils.FileUtils

/**
 * The shared files; a teacher also gets each one's edit and viewers actions. A teacher's [library]
 * files show in item_file_library rows, with their edit action.
 */
class DocumentsAdapter(
    private val isTeacher: Boolean,
    private val onEditClicked: (Document) -> Unit,
    private val onViewersClicked: (Document) -> Unit,
    private val library: Boolean = false
) : RecyclerView.Adapter<DocumentsAdapter.DocumentViewHolder>() {
    /**
     * Holds the caller's list itself, not a copy; setDocuments replaces it whole.
     */
    private var documents: List<Document> = emptyList()

    /**
     * Keeps the base binding type so one holder class serves both layouts; onBindViewHolder tells
     * them apart by cast.
     */
    class DocumentViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    fun setDocuments(documents: List<Document>) {
        this.documents = documents
        // Rebinds every row, since no per-item difference is worked out.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = with(LayoutInflater.from(parent.context)) {
        // The layout depends only on library, so one adapter never mixes the two row kinds.
        DocumentViewHolder(if (library) ItemFileLibraryBinding.inflate(this, parent, false) else ItemFilesBinding.inflate(this, parent, false))
    }

    override fun onBindViewHolder(holder: DocumentViewHolder, position: Int) {
        val document = documents[position]
        (holder.binding as? ItemFileLibraryBinding)?.run {
            // Library rows ignore isTeacher and onViewersClicked; their edit icon keeps whatever
            // visibility the layout gives it.
            libraryFileTypeImageView.setImageDrawable(FileUtils.getFileTypeDrawable(root.context, document.type))
            libraryFileTitleTextView.text = document.title
            editLibraryFileImageView.setOnClickListener { onEditClicked(document) }
        }
        (holder.binding as? ItemFilesBinding)?.run {
            fileTypeImageView.setImageDrawable(FileUtils.getFileTypeDrawable(root.context, document.type))
            fileTitleTextView.text = document.title
            // For a student both icons are GONE, so the listeners set below exist but cannot be
            // tapped.
            val actions = if (isTeacher) View.VISIBLE else View.GONE
            editFileImageView.visibility = actions
            fileViewersImageView.visibility = actions
            editFileImageView.setOnClickListener { onEditClicked(document) }
            fileViewersImageView.setOnClickListener { onViewersClicked(document) }
        }
    }

    override fun getItemCount() = documents.size
}
