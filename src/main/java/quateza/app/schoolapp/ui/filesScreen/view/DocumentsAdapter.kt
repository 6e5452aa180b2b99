package quateza.app.schoolapp.ui.filesScreen.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import quateza.app.schoolapp.databinding.ItemFilesBinding
import quateza.app.schoolapp.network.models.files.Document
import quateza.app.schoolapp.utils.FileUtils

/** The shared files; a teacher also gets each one's edit and viewers actions. */
class DocumentsAdapter(
    private val isTeacher: Boolean,
    private val onEditClicked: (Document) -> Unit,
    private val onViewersClicked: (Document) -> Unit
) : RecyclerView.Adapter<DocumentsAdapter.DocumentViewHolder>() {
    private var documents: List<Document> = emptyList()

    class DocumentViewHolder(val binding: ItemFilesBinding) : RecyclerView.ViewHolder(binding.root)

    fun setDocuments(documents: List<Document>) {
        this.documents = documents
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        DocumentViewHolder(ItemFilesBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: DocumentViewHolder, position: Int) {
        val document = documents[position]
        with(holder.binding) {
            fileTypeImageView.setImageDrawable(FileUtils.getFileTypeDrawable(root.context, document.type))
            fileTitleTextView.text = document.title
            val actions = if (isTeacher) View.VISIBLE else View.GONE
            editFileImageView.visibility = actions
            fileViewersImageView.visibility = actions
            editFileImageView.setOnClickListener { onEditClicked(document) }
            fileViewersImageView.setOnClickListener { onViewersClicked(document) }
        }
    }

    override fun getItemCount() = documents.size
}
