package quateza.app.schoolapp.ui.homework.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import quateza.app.schoolapp.R
import quateza.app.schoolapp.base.BaseActivity
import quateza.app.schoolapp.base.BaseNetworkCallback
import quateza.app.schoolapp.base.BaseViewModel
import quateza.app.schoolapp.databinding.ActivityHomeWorkBinding
import quateza.app.schoolapp.network.deserializer.HomeworkBySubjectResponse
import quateza.app.schoolapp.ui.addHomework.view.HomeworkFormActivity
import retrofit2.Response

/**
 * The homework screen that home opens; a teacher starts a new homework here, or taps one of the
 * selected subject's to edit it.
 */
class HomeworkActivity : BaseActivity() {
    private lateinit var binding: ActivityHomeWorkBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home_work)
        super.onCreate(savedInstanceState)
        // Opening the module reads its notifications.
        getBaseViewModel().sendNotificationReadTopTabRequest("Homework")
        if (getBaseViewModel().user?.isTeacher == true) {
            binding.addHomeworkButton.visibility = View.VISIBLE
            binding.addHomeworkButton.setOnClickListener { startActivity(Intent(this, HomeworkFormActivity::class.java)) }
        }
    }

    override fun onResume() {
        super.onResume()
        if (getBaseViewModel().user?.isTeacher == true) loadTeacherHomework()
    }

    private fun loadTeacherHomework() {
        val viewModel = getBaseViewModel()
        viewModel.networkService.getHomeworkBySubject(null, null, 50)
            .enqueue(object : BaseNetworkCallback<HomeworkBySubjectResponse>(this, viewModel) {
                override fun onSuccessful(response: Response<HomeworkBySubjectResponse>) {
                    binding.homeworkListContainer.removeAllViews()
                    response.body()!!.homeworkList.forEach { homework ->
                        val row = TextView(this@HomeworkActivity)
                        row.text = homework.title
                        row.setPadding(0, 24, 0, 24)
                        row.setOnClickListener {
                            startActivity(Intent(this@HomeworkActivity, HomeworkFormActivity::class.java)
                                .putExtra(HomeworkFormActivity.HOMEWORK_KEY, homework))
                        }
                        binding.homeworkListContainer.addView(row)
                    }
                }
            })
    }

    /** Home clears this module's badge, since its notifications were marked read. */
    override fun onBackPressed() {
        setResult(RESULT_OK, Intent().putExtra("success_sent_request", true))
        super.onBackPressed()
    }

    override fun getBaseViewModel(): BaseViewModel = ViewModelProvider(this).get(BaseViewModel::class.java)
    override fun getActivityBinding(): View = binding.root
    override fun getScreenName(): String = HomeworkActivity::class.java.simpleName
}
