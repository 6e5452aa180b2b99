/*
 * Shows the user's homework as a paged list and sends taps to the details, the form or a delete.
 * onCreate wires things in order: upload broadcasts, the notification read, the teacher's add
 * button, the parent's child header, then the list, whose first page is asked for only once its
 * observer is in place. Every refresh asks HomeworkViewModel for the first page again, whether it
 * comes from an upload, a child change or reloadData. The adapter redraws from the whole list it
 * is handed. On back, home gets a result saying whether a child was switched here.
 */
package quateza.app.schoolapp.ui.homework.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import quateza.app.schoolapp.R
import quateza.app.schoolapp.base.BaseActivity
import quateza.app.schoolapp.base.PagedScrollListener
import quateza.app.schoolapp.databinding.ActivityHomeWorkBinding
import quateza.app.schoolapp.getHomeworkDetailsIntent
import quateza.app.schoolapp.service.GlobalUploadObserver.RequestDelegateType
import quateza.app.schoolapp.ui.addHomework.view.HomeworkFormActivity
import quateza.app.schoolapp.ui.home.view.StudentNamesBottomSheet
import quateza.app.schoolapp.ui.homework.viewModel.HomeworkViewModel
import quateza.app.schoolapp.utils.Constants

/**
 * The homework screen that home opens: the user's homework, a page at a time; a row opens its
 * details. A parent switches child here; a teacher starts a new homework, and edits or deletes one
 * of the subject's.
 */
class HomeworkActivity : BaseActivity() {
    private lateinit var binding: ActivityHomeWorkBinding
    private lateinit var viewModel: HomeworkViewModel
    private var studentNamesBottomSheet: StudentNamesBottomSheet? = null

    /** The form, and a hand-in from the details, change the homework once their upload has landed. */
    private val uploadReceiver = object : BroadcastReceiver() {
        // Only a finished upload refreshes; other delegate types on the same action are ignored.
        // The first page is asked for again rather than the list being patched in place.
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.getStringExtra("delegate_type") == RequestDelegateType.SUCCESS.name) reloadData(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // binding is set before super.onCreate, as getActivityBinding hands out binding.root;
        // viewModel, used just below, is assigned only in getBaseViewModel.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home_work)
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so the receiver stays registered for the
        // screen's whole life, even while it is in the background.
        LocalBroadcastManager.getInstance(this).registerReceiver(uploadReceiver, IntentFilter(Constants.getTeacherUploadingBroadcastAction(packageName)))
        // Opening the module reads its notifications.
        viewModel.sendNotificationReadTopTabRequest("Homework")
        val isTeacher = viewModel.user?.isTeacher == true
        if (isTeacher) {
            binding.addHomeworkButton.visibility = View.VISIBLE
            binding.addHomeworkButton.setOnClickListener { startActivity(Intent(this, HomeworkFormActivity::class.java)) }
        }
        setupStudentHeader()
        setupList(isTeacher)
    }

    private fun setupList(isTeacher: Boolean) {
        // Rows open the details, and edit opens the form with the homework under HOMEWORK_KEY.
        // Delete goes straight to the view model, which drops the row once the server answers with
        // success.
        val adapter = HomeworkAdapter(isTeacher,
            { startActivity(Intent().getHomeworkDetailsIntent(this, it)) },
            { startActivity(Intent(this, HomeworkFormActivity::class.java).putExtra(HomeworkFormActivity.HOMEWORK_KEY, it)) },
            viewModel::deleteHomework)
        binding.homeworkRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.homeworkRecyclerView.adapter = adapter
        binding.homeworkRecyclerView.addOnScrollListener(object : PagedScrollListener(1) {
            // The view model ignores this while a next page is on its way or the last page has
            // come, so repeated scroll events ask for at most one page at a time.
            override fun onLoadMore() = viewModel.loadHomework(nextPage = true)
        })
        // A parent's children may have their homework either way.
        viewModel.homeworkList.observe(this) { adapter.setHomeworkList(it, viewModel.isHomeworkByImage) }
        viewModel.loadHomework(nextPage = false)
    }

    /** A parent's selected child; picking another reloads the list for them. */
    private fun setupStudentHeader() {
        binding.homeworkStudentNameHeader.isVisible = viewModel.user?.isParent == true
        viewModel.titleHeaderNameLiveData?.observe(this) { binding.homeworkStudentNameText.text = it }
        viewModel.handleDisplayHeaderUserData()
        binding.homeworkStudentNameHeader.setOnClickListener {
            studentNamesBottomSheet = StudentNamesBottomSheet(this, this)
            studentNamesBottomSheet?.show(supportFragmentManager, "StudentNamesBottomSheet")
        }
        viewModel.dismissBottomSheet?.observe(this) {
            studentNamesBottomSheet?.dismiss()
            viewModel.isStudentChange = true
            viewModel.handleDisplayHeaderUserData()
            reloadData(true)
        }
    }

    /**
     * Any reload asks for the first page again; an answer still pending for an earlier load is
     * then dropped by the view model's load count.
     */
    override fun reloadData(showSkeleton: Boolean) = viewModel.loadHomework(nextPage = false)

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadReceiver)
    }

    /** Home clears this module's badge, since its notifications were marked read, and reloads for another child. */
    override fun onBackPressed() {
        setResult(RESULT_OK, Intent().putExtra("success_sent_request", true).putExtra("is_top_menu_change", viewModel.isStudentChange))
        super.onBackPressed()
    }

    override fun getBaseViewModel(): HomeworkViewModel = ViewModelProvider(this)[HomeworkViewModel::class.java].also { viewModel = it }
    override fun getActivityBinding(): View = binding.root
    override fun getScreenName(): String = HomeworkActivity::class.java.simpleName
}
