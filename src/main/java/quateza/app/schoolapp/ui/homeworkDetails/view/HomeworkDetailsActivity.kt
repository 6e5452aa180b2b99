/*
 * Shows one homework from the intent and lets the user open its files, and, depending on role,
 * hand it in or look at submissions. parseBaseIntentData stores the homework in the view model and
 * draws it. The observers set in onCreate redraw the attachments whenever the view model reports a
 * change. The submission panel is set up only when the view model allows submitting. A teacher in
 * subject mode gets the homework reloaded and a list of submissions, each opening the review
 * screen. A successful hand-in returns the homework as the result and closes the screen.
 */
package quateza.app.schoolapp.ui.homeworkDetails.view

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import quateza.app.schoolapp.R
import quateza.app.schoolapp.adapters.homework.AttachmentAddHomeworkAdapter
import quateza.app.schoolapp.base.BaseActivity
import quateza.app.schoolapp.databinding.ActivityHomeworkDetailsBinding
import quateza.app.schoolapp.databinding.ListItemHomeworkAttachmentBinding
import quateza.app.schoolapp.network.models.Homework
import quateza.app.schoolapp.ui.homeworkDetails.viewModel.HomeworkDetailsViewModel
import quateza.app.schoolapp.utils.DateUtils
import quateza.app.schoolapp.utils.FileUtils
import quateza.app.schoolapp.utils.openFileIntent

/**
 * A homework's details, opened with the homework ([HOMEWORK_KEY]), with its files to open. A student
 * hands it in here (it is given back under the same key); its teacher picks a submission to review.
 */
class HomeworkDetailsActivity : BaseActivity() {
    companion object {
        const val HOMEWORK_KEY = "homework_key"
    }

    private lateinit var binding: ActivityHomeworkDetailsBinding
    private lateinit var viewModel: HomeworkDetailsViewModel
    private lateinit var filesAdapter: AttachmentAddHomeworkAdapter

    /**
     * Registered as a field so it exists before the activity starts, as the activity result API
     * requires; a cancelled pick gives an empty list and is ignored.
     */
    private val pickFiles = registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        if (uris.isNotEmpty()) viewModel.onFilesSelected(ArrayList(uris))
    }

    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = viewModel.onAttachmentDownloaded(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_homework_details)
        super.onCreate(savedInstanceState)
        // Every DownloadManager completion is passed to onAttachmentDownloaded; the receiver is
        // removed again in onDestroy.
        registerReceiver(downloadReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        viewModel.notifyingHomeworkListLiveData.observe(this) { showAttachments() }
        viewModel.navigateTo.observe(this) { openFileIntent(it) }
        // Each downloadFileLiveEvent value is passed back to onAttachmentClicked.
        viewModel.downloadFileLiveEvent.observe(this) { viewModel.onAttachmentClicked(it) }
        if (viewModel.canSubmit()) setupSubmission()
        // Only in subject mode does a teacher get the homework fetched again and its submissions
        // listed.
        if (viewModel.user?.isTeacher == true && !viewModel.isHomeworkByImage) {
            viewModel.homeworkLoaded.observe(this) { showHomework() }
            viewModel.submissions.observe(this) { showSubmissions() }
            viewModel.loadTeacherHomework()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(downloadReceiver)
    }

    override fun parseBaseIntentData(intent: Intent?) {
        // Without the extra, nothing is stored or shown.
        val homework = intent?.getParcelableExtra<Homework>(HOMEWORK_KEY) ?: return
        viewModel.homework = homework
        showHomework()
    }

    private fun showHomework() {
        val homework = viewModel.homework
        binding.homeworkTitle.text = homework.title
        binding.homeworkDueDate.text = DateUtils.getDateFormatMessageItem(homework.dueDate, getString(R.string.homework_due_date_format))
        binding.homeworkDescription.text = homework.description
        showAttachments()
    }

    /** The homework's own files; a tap opens one (a video plays, other files download first, with a spinner). */
    private fun showAttachments() {
        // Cleared first, because this runs again on every change and would otherwise add the rows
        // twice.
        binding.homeworkAttachmentsContainer.removeAllViews()
        viewModel.attachmentList().forEach { attachment ->
            val row = ListItemHomeworkAttachmentBinding.inflate(layoutInflater, binding.homeworkAttachmentsContainer, true)
            row.homeworkAttachmentName.text = attachment.attachmentName
            row.homeworkAttachmentIcon.setImageDrawable(FileUtils.getFileTypeDrawable(this, attachment.type))
            row.homeworkAttachmentProgressBar.isVisible = attachment.downloadInProgress
            row.root.setOnClickListener { viewModel.previewFile(attachment) }
        }
    }

    private fun setupSubmission() {
        binding.submitHomeworkContainer.visibility = View.VISIBLE
        filesAdapter = AttachmentAddHomeworkAdapter(this, viewModel.submissionFiles)
        binding.submissionFilesRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.submissionFilesRecyclerView.adapter = filesAdapter
        viewModel.notifySubmissionFilesChanged.observe(this) { filesAdapter.notifyDataSetChanged() }
        viewModel.successEvent.observe(this) {
            // The homework goes back under HOMEWORK_KEY to the screen that opened this one.
            setResult(RESULT_OK, Intent().putExtra(HOMEWORK_KEY, viewModel.homework))
            finish()
        }
        // Any file type may be picked.
        binding.submissionAddFilesButton.setOnClickListener { pickFiles.launch("*/*") }
        binding.submitHomeworkButton.setOnClickListener {
            // Disabled at the first tap so a second tap cannot send the hand-in twice.
            it.isEnabled = false
            viewModel.onSubmitClicked(binding.studentNoteEditText.text.toString())
        }
    }

    private fun showSubmissions() {
        // Rebuilt from the whole submissions list each time it changes.
        binding.submissionsContainer.removeAllViews()
        viewModel.submissions.value.orEmpty().forEach { submission ->
            val row = TextView(this)
            row.text = submission.studentName
            // Padding is in pixels, not dp.
            row.setPadding(0, 24, 0, 24)
            row.setOnClickListener {
                startActivity(Intent(this, HomeworkSubmissionsDetailsActivity::class.java)
                    .putExtra(HomeworkSubmissionsDetailsActivity.HOMEWORK_ID_KEY, viewModel.homework.id)
                    .putExtra(HomeworkSubmissionsDetailsActivity.SUBMISSION_KEY, submission))
            }
            binding.submissionsContainer.addView(row)
        }
    }

    override fun getBaseViewModel(): HomeworkDetailsViewModel {
        // ViewModelProvider keeps the same instance across configuration changes, so the homework
        // stored in it survives a rotation.
        viewModel = ViewModelProvider(this)[HomeworkDetailsViewModel::class.java]
        return viewModel
    }

    override fun getActivityBinding(): View = binding.root
    override fun getScreenName(): String = HomeworkDetailsActivity::class.java.simpleName
}
