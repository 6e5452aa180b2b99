/*
 * Shows the attachment rows for a list of Document objects on the add and edit file screens, using
 * the view model of the host activity. The view model's current fileType picks one of three row
 * kinds for every position. onCreateViewHolder inflates the layout for that kind, and
 * onBindViewHolder passes each holder to its own bind method. Each bind method fills in the title,
 * icon and progress bar and wires click listeners, and most taps on the file call back into the
 * shared view model for a preview.
 */
package quateza.app.schoolapp.adapters.files

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import quateza.app.schoolapp.R
import quateza.app.schoolapp.databinding.ListItemFileAttachmentBinding
import quateza.app.schoolapp.databinding.ListItemLinkFileAttachmentBinding
import quateza.app.schoolapp.network.models.files.Document
import quateza.app.schoolapp.ui.addFiles.view.FilesAddActivity
import quateza.app.schoolapp.ui.addFiles.viewModel.BaseFileFormViewModel
import quateza.app.schoolapp.ui.addFiles.viewModel.FilesAddViewModel
import quateza.app.schoolapp.ui.addLibraryFile.view.LibraryFileAddActivity
import quateza.app.schoolapp.ui.editFile.view.FileEditActivity
import quateza.app.schoolapp.ui.editFile.viewModel.FileEditViewModel
import quateza.app.schoolapp.ui.editLibraryFile.view.LibraryFileEditActivity
import quateza.app.schoolapp.ui.editLibraryFile.viewModel.LibraryFileEditViewModel
import quateza.app.schoolapp.utils.Constants
import quateza.app.schoolapp.utils.FileUtils

class AttachmentNewFilesAdapter(private val context: Context, private var documentList: List<Document>) : RecyclerView.Adapter<AttachmentNewFilesAdapter.BaseNewFileAttachmentViewHolder>() {

    /**
     * ViewModelProvider scoped to the host activity gives back the activity's own instance, so
     * fileType read here is the value the activity sets. Both add activities share
     * FilesAddViewModel, and any other context leaves this null, which makes every row a library
     * row.
     */
    var viewModel:BaseFileFormViewModel? = when(context){
        is LibraryFileAddActivity->
        {
          ViewModelProvider(context).get(FilesAddViewModel::class.java)
        }
        is FilesAddActivity->
        {
            ViewModelProvider(context).get(FilesAddViewModel::class.java)
        }
        is LibraryFileEditActivity->
        {
            ViewModelProvider(context).get(LibraryFileEditViewModel::class.java)
        }
        is FileEditActivity->
        {
            ViewModelProvider(context).get(FileEditViewModel::class.java)
        }else->null
    }

    override fun getItemCount(): Int {
        return documentList.size
    }

    /**
     * View-type ids used only between getItemViewType and onCreateViewHolder, so they just need to
     * be distinct.
     */
    companion object{
      private const val NORMAL_FILE = 1
      private const val LINK_FILE = 2
      private const val LIBRARY_FILE = 3
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseNewFileAttachmentViewHolder {

        return when (viewType) {
            NORMAL_FILE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_file_attachment, parent, false)
                NormalFileAttachmentViewHolder(view)
            }
            LINK_FILE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_link_file_attachment, parent, false)
                LinkFileAttachmentViewHolder(view)
            }else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_file_attachment, parent, false)
                LibraryFileAttachmentViewHolder(view)
            }
        }
    }

    /**
     * The position is ignored, so all rows share one type taken from the view model at call time.
     * A null view model or null fileType falls through to LIBRARY_FILE.
     */
    override fun getItemViewType(position: Int): Int {
        return when (viewModel?.fileType?.value) {
            Constants.AddFileType.FILE -> NORMAL_FILE
            Constants.AddFileType.LINK -> LINK_FILE
           else-> LIBRARY_FILE
        }
    }

    override fun onBindViewHolder(holder: BaseNewFileAttachmentViewHolder, position: Int) {

        // Dispatch goes by holder class, not view type, so each holder only ever gets its own bind
        // method.
        when (holder) {
            is NormalFileAttachmentViewHolder -> {
                holder.bindNormalFileAttachment(documentList[position])
            }
            is LinkFileAttachmentViewHolder -> {
                holder.bindLinkFileAttachment(documentList[position])
            }
            is LibraryFileAttachmentViewHolder -> {
                holder.bindLibraryFileAttachment(documentList[position])
            }
        }
    }


    open class BaseNewFileAttachmentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class LibraryFileAttachmentViewHolder(itemView: View) : BaseNewFileAttachmentViewHolder(itemView) {
        /**
         * The non-null assertion throws if the inflated layout is not a data binding layout.
         * onCreateViewHolder gives this holder list_item_file_attachment.
         */
        var binding: ListItemFileAttachmentBinding = DataBindingUtil.bind(itemView)!!

        fun bindLibraryFileAttachment(document: Document) {

            // Library rows never offer editing, so the edit button is always hidden here.
            binding.listItemEdit.visibility = View.GONE

            binding.listItemClose.setOnClickListener(LibraryFileCloseListener(this,document))
            binding.listItemFileName.text = document.title?.trim()

            binding.listItemNormalFileImageView.setImageDrawable(FileUtils.getFileTypeDrawable(context,document.type))

            binding.listItemNormalFileImageView.setOnClickListener {
             viewModel?.previewLibraryFile(document)
            }

            // Both branches are set because recycled holders keep the visibility left by an
            // earlier document.
            binding.itemFileProgressBar.visibility=
                if (document.isDownloading) View.VISIBLE else View.GONE


        }
    }

    inner class NormalFileAttachmentViewHolder(itemView: View) : BaseNewFileAttachmentViewHolder(itemView) {
        var binding: ListItemFileAttachmentBinding = DataBindingUtil.bind(itemView)!!

        /**
         * The close button shows only when the view model is a FilesAddViewModel and isFileSharing
         * is false. Edit view models always hide it, while the edit listener is attached in every
         * case.
         */
        fun bindNormalFileAttachment(document: Document) {
                                                                                                //The close button is only shown when adding files
            binding.listItemClose.visibility=
                if (viewModel is FilesAddViewModel) getFilesAddViewModelVisibility() else View.GONE

             binding.listItemEdit.setOnClickListener(NormalFileEditListener(this,document))

             binding.listItemClose.setOnClickListener(NormalFileCloseListener(this,document))
             binding.listItemFileName.text = document.title?.trim()

             binding.listItemNormalFileImageView.setImageDrawable(FileUtils.getFileTypeDrawable(context,document.type))

            binding.listItemNormalFileImageView.setOnClickListener {
              // The preview call depends on the view model type. An add-screen view model previews
              // the file, and either edit view model falls back to previewLibraryFile.
              if(viewModel is FilesAddViewModel)
                viewModel?.previewFile(document)
              else
                viewModel?.previewLibraryFile(document)
            }

            binding.itemFileProgressBar.visibility=
                    if (document.isDownloading) View.VISIBLE else View.GONE

         }

        private fun getFilesAddViewModelVisibility(): Int {
            // The cast only holds because the caller checks that the view model is a
            // FilesAddViewModel first. Calling this without that check would throw
            // ClassCastException.
            return if ((viewModel as FilesAddViewModel).isFileSharing) View.GONE else View.VISIBLE
        }

    }

    inner class LinkFileAttachmentViewHolder(itemView: View) : BaseNewFileAttachmentViewHolder(itemView) {
        var binding: ListItemLinkFileAttachmentBinding = DataBindingUtil.bind(itemView)!!

        /**
         * Link rows have no icon or progress bar. Tapping the attachment always calls previewFile,
         * whichever view model is in use.
         */
        fun bindLinkFileAttachment(document: Document) {

             binding.listItemClose.setOnClickListener(LinkFileCloseListener(this,document))

             binding.listItemFileName.text = document.title?.trim()

             binding.listItemAttachment.setOnClickListener {
               viewModel?.previewFile(document)
              }
        }
    }

}
