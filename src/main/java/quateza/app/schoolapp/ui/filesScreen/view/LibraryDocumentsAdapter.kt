package quateza.app.schoolapp.ui.filesScreen.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import quateza.app.schoolapp.databinding.ItemFileLibraryBinding
import quateza.app.schoolapp.network.models.files.Document
import quateza.app.schoolapp.utils.FileUtils

/** A teacher's library files, each with its edit action. */
class LibraryDocumentsAdapter(private val onEditClicked: (Document) -> Unit) :
    RecyclerView.Adapter<LibraryDocumentsAdapter.LibraryDocumentViewHolder>() {
    private var documents: List<Document> = emptyList()

    class LibraryDocumentViewHolder(val binding: ItemFileLibraryBinding) : RecyclerView.ViewHolder(binding.root)

    fun setDocuments(documents: List<Document>) {
        this.documents = documents
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        LibraryDocumentViewHolder(ItemFileLibraryBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: LibraryDocumentViewHolder, position: Int) {
        val document = documents[position]
        with(holder.binding) {
            libraryFileTypeImageView.setImageDrawable(FileUtils.getFileTypeDrawable(root.context, document.type))
            libraryFileTitleTextView.text = document.title
            editLibraryFileImageView.setOnClickListener { onEditClicked(document) }
        }
    }

    override fun getItemCount() = documents.size
}
