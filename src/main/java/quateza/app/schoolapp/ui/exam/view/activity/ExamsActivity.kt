/*
 * Runs the exams screen on a plain BaseViewModel. On create, it sends the read request for the
 * "Exams" top tab. parseBaseIntentData records whether every exam is to be listed. Going back
 * returns RESULT_OK with "success_sent_request", so the caller knows the read request was sent.
 */
package quateza.app.schoolapp.ui.exam.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import quateza.app.schoolapp.R
import quateza.app.schoolapp.base.BaseActivity
import quateza.app.schoolapp.base.BaseViewModel
import quateza.app.schoolapp.databinding.ActivityQuizzesBinding

/** The exams (assessments) list: a screen the home screen opens; it holds what its callers use. */
class ExamsActivity : BaseActivity() {
    private lateinit var binding: ActivityQuizzesBinding

    /** Opened from home's tab or "view more": every exam, not one subject's. */
    var showAllExams = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        // binding is set before super.onCreate because getActivityBinding reads binding.root.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_quizzes)
        super.onCreate(savedInstanceState)
        // Opening the module reads its notifications.
        getBaseViewModel().sendNotificationReadTopTabRequest("Exams")
    }

    /** Home clears this module's badge, since its notifications were marked read. */
    override fun onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives it.
        setResult(RESULT_OK, Intent().putExtra("success_sent_request", true))
        super.onBackPressed()
    }

    override fun parseBaseIntentData(intent: Intent?) {
        // Absent extra or null intent both mean false.
        showAllExams = intent?.getBooleanExtra("show_all_exams_key", false) ?: false
    }

    /**
     * ViewModelProvider returns the same BaseViewModel each time for this activity, so repeated
     * calls share one instance.
     */
    override fun getBaseViewModel(): BaseViewModel = ViewModelProvider(this).get(BaseViewModel::class.java)
    override fun getActivityBinding(): View = binding.root
    override fun getScreenName(): String = ExamsActivity::class.java.simpleName
}
