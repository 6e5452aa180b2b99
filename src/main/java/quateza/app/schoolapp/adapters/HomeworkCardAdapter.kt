/*
 * Fills homework cards from the list set with setHomeworkList. The due date is formatted with a
 * pattern from string resources, the submission status depends on both the user and the homework,
 * and taps go to the activity's HomeViewModel.
 */
package quateza.app.schoolapp.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import quateza.app.schoolapp.R
import quateza.app.schoolapp.databinding.ItemCardHomeWorkBinding
import quateza.app.schoolapp.network.models.Homework
import quateza.app.schoolapp.ui.home.viewModel.HomeViewModel
import quateza.app.schoolapp.utils.DateUtils

/**
 * The home screen's homework cards: title, due date and, for whoever submits homework online, whether
 * it was submitted. A tap opens the homework's details.
 */
class HomeworkCardAdapter(activity: FragmentActivity) : RecyclerView.Adapter<HomeworkCardAdapter.HomeworkViewHolder>() {

    /**
     * Activity-scoped, so this adapter shares one HomeViewModel with the other home adapters.
     */
    private val viewModel = ViewModelProvider(activity)[HomeViewModel::class.java]
    private var homeworkList: List<Homework> = emptyList()

    class HomeworkViewHolder(val binding: ItemCardHomeWorkBinding) : RecyclerView.ViewHolder(binding.root)

    fun setHomeworkList(homeworkList: List<Homework>) {
        this.homeworkList = homeworkList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        HomeworkViewHolder(ItemCardHomeWorkBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: HomeworkViewHolder, position: Int) {
        val homework = homeworkList[position]
        val context = holder.itemView.context
        with(holder.binding) {
            iconImageView.setImageResource(R.drawable.ic_card_homework)
            titleTextView.text = homework.title
            // The pattern is read from the row's context on every bind, so DateUtils gets the
            // resource string in the current configuration.
            dueDateValueTextView.text =
                DateUtils.getDateFormatMessageItem(homework.dueDate, context.getString(R.string.homework_due_date_format))
            // Needs both conditions; for example, homework without online submission shows no
            // status to anyone.
            statusTextView.isVisible = viewModel.submitsHomework() && homework.isOnlineSubmissionRequired
            // Any attachment from the student counts as submitted, and a null or empty list counts
            // as not submitted; the text is set even while hidden.
            statusTextView.setText(
                if (homework.studentAttachmentList.isNullOrEmpty()) R.string.not_submitted else R.string.submitted
            )
            root.setOnClickListener { viewModel.onHomeworkClicked(homework) }
        }
    }

    override fun getItemCount() = homeworkList.size
}
