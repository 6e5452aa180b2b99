/*
 * Turns the homework list into RecyclerView rows, with two layouts for homework and two header
 * rows. setHomeworkList takes the whole list each time: it rebuilds rows, remembers the mode and
 * redraws everything. In rows a header is stored as its view-type Int beside the Homework objects.
 * getItemViewType reads the type straight from the row, and onBindViewHolder skips headers.
 */
package quateza.app.schoolapp.ui.homework.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import quateza.app.schoolapp.R
import quateza.app.schoolapp.databinding.ItemHomeWorkBinding
import quateza.app.schoolapp.databinding.ItemHomeWorkDueHeaderBinding
import quateza.app.schoolapp.databinding.ItemHomeWorkEarlierHeaderBinding
import quateza.app.schoolapp.databinding.ItemHomeWorkSubjectBinding
import quateza.app.schoolapp.network.models.Homework
import quateza.app.schoolapp.utils.DateUtils

/**
 * The homework rows: by image one after another; by subject the due ones, then the earlier ones,
 * each under its header, and a teacher's with edit and delete. A tap opens the homework.
 */
class HomeworkAdapter(
    private val isTeacher: Boolean,
    private val onHomeworkClicked: (Homework) -> Unit,
    private val onEditClicked: (Homework) -> Unit,
    private val onDeleteClicked: (Homework) -> Unit
) : RecyclerView.Adapter<HomeworkAdapter.ViewHolder>() {
    companion object {
        private const val IMAGE = 0
        private const val SUBJECT = 1
        private const val DUE_HEADER = 2
        private const val EARLIER_HEADER = 3
    }

    private var byImage = true
    /** Homework, and (by subject) the view type of a header. */
    private var rows: List<Any> = emptyList()

    class ViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    fun setHomeworkList(homeworkList: List<Homework>, byImage: Boolean) {
        this.byImage = byImage
        rows = if (byImage) homeworkList else {
            val (due, earlier) = homeworkList.partition { it.dueDate.isAfterNow }
            // A header goes in only when its group has homework: two due and one past gives
            // [DUE_HEADER, due1, due2, EARLIER_HEADER, past1], five rows; with nothing due the
            // list starts at EARLIER_HEADER.
            listOf(DUE_HEADER).takeIf { due.isNotEmpty() }.orEmpty() + due + listOf(EARLIER_HEADER).takeIf { earlier.isNotEmpty() }.orEmpty() + earlier
        }
        notifyDataSetChanged()
    }

    /**
     * A header row's Int is already one of the type constants, so the cast gives its type
     * directly.
     */
    override fun getItemViewType(position: Int) = rows[position].let { if (it is Homework) (if (byImage) IMAGE else SUBJECT) else it as Int }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ViewHolder(
            when (viewType) {
                IMAGE -> ItemHomeWorkBinding.inflate(inflater, parent, false)
                SUBJECT -> ItemHomeWorkSubjectBinding.inflate(inflater, parent, false)
                DUE_HEADER -> ItemHomeWorkDueHeaderBinding.inflate(inflater, parent, false)
                else -> ItemHomeWorkEarlierHeaderBinding.inflate(inflater, parent, false)
            }
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Header rows have nothing to bind.
        val homework = rows[position] as? Homework ?: return
        // The due date is formatted the same way for both layouts, with the
        // homework_due_date_format pattern.
        val dueDate = DateUtils.getDateFormatMessageItem(homework.dueDate, holder.itemView.context.getString(R.string.homework_due_date_format))
        when (val binding = holder.binding) {
            is ItemHomeWorkBinding -> {
                binding.homeworkTitleTextView.text = homework.title
                binding.homeworkDueDateTextView.text = dueDate
            }
            is ItemHomeWorkSubjectBinding -> {
                binding.homeworkTitleTextView.text = homework.title
                binding.homeworkDueDateTextView.text = dueDate
                binding.editHomeworkImageView.isVisible = isTeacher
                binding.deleteHomeworkImageView.isVisible = isTeacher
                // Listeners are set on every bind, because a recycled holder would otherwise still
                // point at the homework it showed before.
                binding.editHomeworkImageView.setOnClickListener { onEditClicked(homework) }
                binding.deleteHomeworkImageView.setOnClickListener { onDeleteClicked(homework) }
            }
        }
        // Set for every homework row in either mode; the edit and delete icons have their own
        // listeners.
        holder.itemView.setOnClickListener { onHomeworkClicked(homework) }
    }

    override fun getItemCount() = rows.size
}
