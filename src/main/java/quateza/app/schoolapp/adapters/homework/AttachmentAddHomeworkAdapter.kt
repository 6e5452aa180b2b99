/*
 * Shows a mixed list of homework submit items in a RecyclerView, drawing attachments as file rows
 * and student comments as comment rows. Each item's runtime type picks its view type, which picks
 * the layout and holder; binding then casts the item back to that same type. The adapter and its
 * attachment holders share one mutable item list. Closing an attachment removes it from that list,
 * redraws every row and then fires the optional onAttachmentClosed callback. The view model the
 * adapter reaches is fixed once, at construction, by the hosting activity's class.
 */
package quateza.app.schoolapp.adapters.homework

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import quateza.app.schoolapp.R
import quateza.app.schoolapp.databinding.ListItemNormalFileAttachmentBinding
import quateza.app.schoolapp.network.models.HomeworkAttachment
import quateza.app.schoolapp.network.models.HomeworkStudentComment
import quateza.app.schoolapp.network.models.HomeworkSubmitType
import quateza.app.schoolapp.ui.addHomework.view.HomeworkFormActivity
import quateza.app.schoolapp.ui.addHomework.viewModel.HomeworkFormViewModel
import quateza.app.schoolapp.ui.homeworkDetails.view.HomeworkDetailsActivity
import quateza.app.schoolapp.ui.homeworkDetails.viewModel.HomeworkDetailsViewModel
import quateza.app.schoolapp.utils.FileUtils

class AttachmentAddHomeworkAdapter(
    private val context: Context,
    private var homeworkSubmitTypeList: MutableList<HomeworkSubmitType>,
    private var onAttachmentClosed: (() -> Unit)? = null,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set in init only when the context is a HomeworkDetailsActivity; otherwise it stays null.
     */
    private var homeworkDetailsViewModel: HomeworkDetailsViewModel? = null
    /**
     * Set only when the host is a HomeworkFormActivity; because file previews go through this with
     * a safe call, tapping the icon does nothing in any other host.
     */
    private var homeworkFormViewModel: HomeworkFormViewModel? = null


    fun setHomeworkSubmitTypeList(
        homeworkAttachmentsList: List<HomeworkAttachment>
    ) {
        // Swaps in a new mutable copy, so later removals leave the caller's list untouched;
        // nothing is notified here, so the caller has to refresh the adapter.
        this.homeworkSubmitTypeList = homeworkAttachmentsList.toMutableList<HomeworkSubmitType>()
    }

    init {
        // The hosting activity decides which view model the adapter talks to
        if (context is HomeworkDetailsActivity) {
            // The provider is scoped to the activity, so this is the same view model instance the
            // activity itself gets.
            homeworkDetailsViewModel =
                ViewModelProvider(context).get(HomeworkDetailsViewModel::class.java)
        } else if (context is HomeworkFormActivity) {
            homeworkFormViewModel = ViewModelProvider(context).get(
                HomeworkFormViewModel::class.java
            )
        }
    }

    override fun getItemCount(): Int = homeworkSubmitTypeList.size


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == ATTACHMENT_TYPE) {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.list_item_normal_file_attachment, parent, false
            )
            return HomeworkAttachmentViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.list_item_homework_student_comment, parent, false
            )
            return StudentCommentViewHolder(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Any item that is not a HomeworkAttachment counts as a comment; for example, a
        // HomeworkStudentComment yields 2.
        return if (homeworkSubmitTypeList[position] is HomeworkAttachment) {
            ATTACHMENT_TYPE
        } else {
            STUDENT_COMMENT_TYPE
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HomeworkAttachmentViewHolder) {
            // These casts hold because getItemViewType picked the holder from this same item's
            // type.
            holder.bindHomeworkAttachment(homeworkSubmitTypeList[position] as HomeworkAttachment)
        } else if (holder is StudentCommentViewHolder) {
            holder.bindHomeworkComment(homeworkSubmitTypeList[position] as HomeworkStudentComment)
        }

    }


    inner class HomeworkAttachmentViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var binding: ListItemNormalFileAttachmentBinding

        init {
            // The inflated layout must be a data binding layout, otherwise bind returns null and
            // the assertion throws.
            binding = DataBindingUtil.bind(itemView)!!
        }

        fun bindHomeworkAttachment(homeworkAttachment: HomeworkAttachment) {
            binding.listItemClose.setOnClickListener {
                // Removes the item by equality from the shared list and then redraws every row in
                // full. The callback runs after the list has shrunk, so it sees the new count.
                homeworkSubmitTypeList.remove(homeworkAttachment)
                notifyDataSetChanged()
                onAttachmentClosed?.invoke()
            }
            // The spinner shows only while this attachment's download is flagged as in progress.
            binding.itemFileProgressBar.visibility =
                if (homeworkAttachment.downloadInProgress) View.VISIBLE else View.GONE

            binding.listItemFileName.text = homeworkAttachment.attachmentName.trim()
            binding.listItemNormalFileImageView.setImageDrawable(
                FileUtils.getFileTypeDrawable(
                    context, homeworkAttachment.type
                )
            )
            binding.listItemNormalFileImageView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    homeworkFormViewModel?.previewFile(homeworkAttachment = homeworkAttachment)

                }

            })

        }

    }


    companion object {
        private const val ATTACHMENT_TYPE = 1
        private const val STUDENT_COMMENT_TYPE = 2
    }

    /**
     * Overload for ArrayList arguments; like the List version, it copies the list and does not
     * notify.
     */
    fun setHomeworkSubmitTypeList(attachmentList: ArrayList<HomeworkAttachment>) {
        this.homeworkSubmitTypeList = attachmentList.toMutableList<HomeworkSubmitType>()
    }
}
