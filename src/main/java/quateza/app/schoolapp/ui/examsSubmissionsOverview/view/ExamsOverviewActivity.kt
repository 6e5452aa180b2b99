/*
 * Shows a teacher's exam title, its submitted and not-submitted counts and the students' names.
 * Everything is read from the launching intent, with no network call. Each value is set once, when
 * the base activity hands over its intent.
 */
package quateza.app.schoolapp.ui.examsSubmissionsOverview.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import quateza.app.schoolapp.R
import quateza.app.schoolapp.base.BaseActivity
import quateza.app.schoolapp.base.BaseViewModel
import quateza.app.schoolapp.databinding.ActivityAssessmentsOverviewBinding
import quateza.app.schoolapp.network.models.quiz.Exam
import quateza.app.schoolapp.network.models.quiz.ExamSubmissionsResponse

/** A teacher's exam ("teacher_exam") with its submissions ("exam_submissions"): the counts and the students. */
class ExamsOverviewActivity : BaseActivity() {
    private lateinit var binding: ActivityAssessmentsOverviewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate because parseBaseIntentData and getActivityBinding read
        // the lateinit binding, and reading it while still unset throws.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_assessments_overview)
        super.onCreate(savedInstanceState)
    }

    override fun parseBaseIntentData(intent: Intent?) {
        binding.examTitle.text = intent?.getParcelableExtra<Exam>("teacher_exam")?.title
        // Without a submissions extra the title is still shown, and the counts and names keep the
        // layout's own text.
        val submissions = intent?.getParcelableExtra<ExamSubmissionsResponse>("exam_submissions") ?: return
        binding.examSubmissionsCount.text =
            getString(R.string.submissions_count, submissions.submittedCount, submissions.notSubmittedCount)
        // Gives one name per line; an empty submission list leaves the field blank.
        binding.examStudents.text = submissions.examSubmissions.joinToString("\n") { it.studentName }
    }

    override fun getBaseViewModel(): BaseViewModel = ViewModelProvider(this).get(BaseViewModel::class.java)
    override fun getActivityBinding(): View = binding.root
    override fun getScreenName(): String = ExamsOverviewActivity::class.java.simpleName
}
