/*
 * Fills file cards from the list set with setHomeScreenFiles. The icon comes from the attachment
 * type, the subtitle from the link or file name, and the status from the download flag or the
 * kind. A tap goes to the activity's HomeViewModel.
 */
package quateza.app.schoolapp.adapters.files

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import quateza.app.schoolapp.R
import quateza.app.schoolapp.databinding.ItemCardHomeWorkBinding
import quateza.app.schoolapp.network.models.files.Document
import quateza.app.schoolapp.ui.home.viewModel.HomeViewModel
import quateza.app.schoolapp.utils.FileUtils

/** The home screen's latest files: title and kind (link, video, file); a tap opens or downloads it. */
class FilesAdapter(activity: FragmentActivity) : RecyclerView.Adapter<FilesAdapter.FileViewHolder>() {

    private val viewModel = ViewModelProvider(activity)[HomeViewModel::class.java]
    private var files: List<Document> = emptyList()

    class FileViewHolder(val binding: ItemCardHomeWorkBinding) : RecyclerView.ViewHolder(binding.root)

    fun setHomeScreenFiles(files: List<Document>) {
        this.files = files
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        FileViewHolder(ItemCardHomeWorkBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        val document = files[position]
        val context = holder.itemView.context
        with(holder.binding) {
            // Maps the attachment type to a file kind and then to a drawable, both through
            // FileUtils.
            iconImageView.setImageDrawable(
                FileUtils.getFileTypeDrawable(context, FileUtils.getFileAttachmentType(document.attachmentType))
            )
            titleTextView.text = document.title
            // The card reuses the homework layout, so its due-date field holds the link address or
            // the file name here.
            dueDateValueTextView.text = if (document.type == Document.FileType.LINK) document.link else document.fileName()
            statusTextView.setText(
                when {
                    document.isDownloading -> R.string.downloading
                    document.type == Document.FileType.LINK -> R.string.link
                    document.type == Document.FileType.VIDEO -> R.string.video
                    else -> R.string.file
                }
            )
            // The row only reports the tap, passing the whole document to the view model.
            root.setOnClickListener { viewModel.onFileClicked(document) }
        }
    }

    override fun getItemCount() = files.size
}
