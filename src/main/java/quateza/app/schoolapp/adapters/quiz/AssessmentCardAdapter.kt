/*
 * Fills exam cards from the list set with setExams. The icon is chosen by exam type and the status
 * by state, and taps go to the activity's HomeViewModel.
 */
package quateza.app.schoolapp.adapters.quiz

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import quateza.app.schoolapp.R
import quateza.app.schoolapp.databinding.ItemCardHomeWorkBinding
import quateza.app.schoolapp.network.models.quiz.Exam
import quateza.app.schoolapp.ui.home.viewModel.HomeViewModel
import quateza.app.schoolapp.utils.DateUtils

/** A student's (or parent's) assessment cards: title, closing date and whether it is open; a tap opens it. */
class AssessmentCardAdapter(activity: FragmentActivity) : RecyclerView.Adapter<AssessmentCardAdapter.ExamViewHolder>() {

    /**
     * Activity-scoped, so this adapter shares one HomeViewModel with the other home adapters.
     */
    private val viewModel = ViewModelProvider(activity)[HomeViewModel::class.java]
    private var exams: List<Exam> = emptyList()

    class ExamViewHolder(val binding: ItemCardHomeWorkBinding) : RecyclerView.ViewHolder(binding.root)

    fun setExams(exams: List<Exam>) {
        this.exams = exams
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ExamViewHolder(ItemCardHomeWorkBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ExamViewHolder, position: Int) {
        val exam = exams[position]
        val context = holder.itemView.context
        with(holder.binding) {
            // Only ASSIGNMENT gets the assignment icon; every other type gets the quiz icon.
            iconImageView.setImageResource(
                if (exam.type == Exam.ExamType.ASSIGNMENT) R.drawable.ic_card_assignment else R.drawable.ic_card_quiz
            )
            titleTextView.text = exam.title
            // Shows the closing date, availableTo, in the message_date_format pattern, in the
            // field the shared layout names for a due date.
            dueDateValueTextView.text =
                DateUtils.getDateFormatMessageItem(exam.availableTo, context.getString(R.string.message_date_format))
            // Any state other than OPEN, including one the app does not list, reads as closed.
            statusTextView.setText(if (exam.state == Exam.State.OPEN) R.string.exam_open else R.string.exam_closed)
            root.setOnClickListener { viewModel.onExamClicked(exam) }
        }
    }

    override fun getItemCount() = exams.size
}
