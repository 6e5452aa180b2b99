package quateza.app.schoolapp.ui.homeworkDetails.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import quateza.app.schoolapp.R
import quateza.app.schoolapp.base.BaseActivity
import quateza.app.schoolapp.base.BaseViewModel
import quateza.app.schoolapp.databinding.ActivityHomeworkDetailsBinding
import quateza.app.schoolapp.network.models.Homework
import quateza.app.schoolapp.utils.DateUtils

/**
 * A homework's details, opened with the homework ([HOMEWORK_KEY]). A submission, when there is one,
 * is given back under the same key.
 */
class HomeworkDetailsActivity : BaseActivity() {
    companion object {
        const val HOMEWORK_KEY = "homework_key"
    }

    private lateinit var binding: ActivityHomeworkDetailsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_homework_details)
        super.onCreate(savedInstanceState)
    }

    override fun parseBaseIntentData(intent: Intent?) {
        val homework = intent?.getParcelableExtra<Homework>(HOMEWORK_KEY) ?: return
        binding.homeworkTitle.text = homework.title
        binding.homeworkDueDate.text = DateUtils.getDateFormatMessageItem(homework.dueDate, getString(R.string.homework_due_date_format))
        binding.homeworkDescription.text = homework.description
    }

    override fun getBaseViewModel(): BaseViewModel = ViewModelProvider(this).get(BaseViewModel::class.java)
    override fun getActivityBinding(): View = binding.root
    override fun getScreenName(): String = HomeworkDetailsActivity::class.java.simpleName
}
