/*
 * Binds a list of teacher exams with their submission counts into home-work cards in a
 * RecyclerView. setExams replaces the whole list and redraws every row, and onBindViewHolder hands
 * each item to its view holder. The holder writes the exam title, due date, submission status and
 * type icon into the card. A tap sends the item to the activity-scoped HomeViewModel, so clicks
 * are handled there rather than in the adapter.
 */
package quateza.app.schoolapp.adapters.quiz

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import quateza.app.schoolapp.R
import quateza.app.schoolapp.databinding.ItemCardHomeWorkBinding
import quateza.app.schoolapp.network.models.quiz.Exam
import quateza.app.schoolapp.network.models.quiz.ExamSubmissionsResponse
import quateza.app.schoolapp.ui.exam.viewModel.ExamSubmissionsData
import quateza.app.schoolapp.ui.home.viewModel.HomeViewModel
import quateza.app.schoolapp.utils.DateUtils
import quateza.app.schoolapp.utils.LocalizationUtils

class TeacherAssessmentCardAdapter : RecyclerView.Adapter<TeacherAssessmentCardAdapter.ItemTeacherExamCardViewHolder>(){

    /**
     * Replaced as a whole by setExams, never changed in place; it starts empty, so no rows show
     * until setExams is called.
     */
    private var teacherExamList: List<ExamSubmissionsData> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemTeacherExamCardViewHolder {
        return ItemTeacherExamCardViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_card_home_work, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ItemTeacherExamCardViewHolder, position: Int) {
        val itemTeacherExamCard = teacherExamList.get(position)
        holder.bindViewHolder(itemTeacherExamCard)
    }

    fun setExams(examList: List<ExamSubmissionsData>) {
        this.teacherExamList = examList
        // With no diffing, every visible row is rebound on each update.
        notifyDataSetChanged()
    }
    override fun getItemCount(): Int {
        return teacherExamList.size
    }

    class ItemTeacherExamCardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Nullable, so if binding fails the apply block below is skipped, but the click listener
         * is still set.
         */
        private val binding = DataBindingUtil.bind<ItemCardHomeWorkBinding>(view)
        /**
         * The view's context must be an AppCompatActivity or this cast throws. The provider
         * returns the activity's shared instance, so taps reach the same view model the screen
         * observes.
         */
        private var viewModel: HomeViewModel = ViewModelProvider(itemView.context as AppCompatActivity).get(HomeViewModel::class.java)

        fun getBinding(): ItemCardHomeWorkBinding? {
            return binding
        }
        fun bindViewHolder(teacherExamSubmissionData: ExamSubmissionsData) {
            val teacherExam = teacherExamSubmissionData.teacherExam

            binding?.apply {

                titleTextView.text = teacherExam.title
                dueDateValueTextView.text = DateUtils.getDateFormatMessageItem(teacherExam.availableTo, itemView.context.getString(R.string.message_date_format))
                statusTextView.text = getTeacherNumberOfStudentSubmitted(teacherExamSubmissionData.examSubmissionsResponse)

                // The status colours are fixed and do not depend on the submission count.
                statusTextView.setTextColor(
                    ContextCompat.getColor(itemView.context,R.color.quiz_question_grade_correct)
                )
                (statusTextView.background as? GradientDrawable)?.setColor(
                    ContextCompat.getColor(itemView.context, R.color.quiz_question_right_answer_background)
                )
                // Any exam type other than ASSIGNMENT gets the quiz icon.
                iconImageView.setImageResource(
                    if (teacherExam.type == Exam.ExamType.ASSIGNMENT) {
                        R.drawable.ic_card_assignment
                    } else {
                        R.drawable.ic_card_quiz
                    }
                )
                statusTextView.visibility = View.VISIBLE

            }

            // Set again on each bind, so a recycled card reports its current item and not the one
            // it showed before.
            itemView.setOnClickListener {
                viewModel.onTeacherExamClicked(teacherExamSubmissionData)
            }
        }

        /**
         * A count of 0 picks the no-submission text. Any other value, negatives included, is
         * formatted into number_of_submitted; for example, 3 fills the template with 3. Either
         * result then goes through getInputNumberLocalizedFormat before it is shown.
         */
        private fun getTeacherNumberOfStudentSubmitted(submissionsData: ExamSubmissionsResponse): String {
            return if (submissionsData.submittedCount == 0) {
                LocalizationUtils.getInputNumberLocalizedFormat(itemView.context.getString(R.string.no_submission_found).format())
            }
            else {
                LocalizationUtils.getInputNumberLocalizedFormat(itemView.context.getString(R.string.number_of_submitted).format(submissionsData.submittedCount))
            }
        }


    }
}
