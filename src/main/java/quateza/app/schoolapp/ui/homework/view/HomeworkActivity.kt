package quateza.app.schoolapp.ui.homework.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import quateza.app.schoolapp.R
import quateza.app.schoolapp.base.BaseActivity
import quateza.app.schoolapp.base.BaseViewModel
import quateza.app.schoolapp.databinding.ActivityHomeWorkBinding

/** The homework list: a screen the home screen opens; it holds what its callers use. */
class HomeworkActivity : BaseActivity() {
    private lateinit var binding: ActivityHomeWorkBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home_work)
        super.onCreate(savedInstanceState)
        // Opening the module reads its notifications.
        getBaseViewModel().sendNotificationReadTopTabRequest("Homework")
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
