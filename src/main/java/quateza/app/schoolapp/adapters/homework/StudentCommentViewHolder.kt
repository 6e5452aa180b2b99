/*
 * Binds one row of a homework's attachment list to a student comment, setting only the comment
 * text.
 */
package quateza.app.schoolapp.adapters.homework

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import quateza.app.schoolapp.databinding.ListItemHomeworkStudentCommentBinding
import quateza.app.schoolapp.network.models.HomeworkStudentComment

/** A student's note on a submitted homework, a row of the homework's attachment list. */
class StudentCommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * The item view must come from the data-binding layout; otherwise bind returns null and the !!
     * throws.
     */
    private val binding: ListItemHomeworkStudentCommentBinding = DataBindingUtil.bind(itemView)!!

    fun bindHomeworkComment(comment: HomeworkStudentComment) {
        binding.studentCommentTextView.text = comment.comment
    }
}
