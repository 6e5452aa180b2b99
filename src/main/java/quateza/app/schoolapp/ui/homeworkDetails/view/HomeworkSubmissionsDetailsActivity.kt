/*
 * Lets a teacher review one submission and save a note, a grade and a checked flag, with an
 * optional file. onCreate draws the submission that parseBaseIntentData put into the view model,
 * along with the homework id. A successful save sets RESULT_OK and closes the screen.
 */
package quateza.app.schoolapp.ui.homeworkDetails.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import quateza.app.schoolapp.R
import quateza.app.schoolapp.base.BaseActivity
import quateza.app.schoolapp.databinding.ActivityHomeworkSubmissionsDetailsBinding
import quateza.app.schoolapp.network.models.HomeworkSubmission
import quateza.app.schoolapp.ui.homeworkDetails.viewModel.HomeworkSubmissionReviewViewModel

/**
 * A teacher reviews one student's submission ([SUBMISSION_KEY]) of the homework [HOMEWORK_ID_KEY]:
 * a note, a grade (where the school grades online homework), checked, and an attachment.
 */
class HomeworkSubmissionsDetailsActivity : BaseActivity() {
    companion object {
        const val HOMEWORK_ID_KEY = "homework_id"
        const val SUBMISSION_KEY = "submission"
    }

    private lateinit var binding: ActivityHomeworkSubmissionsDetailsBinding
    private lateinit var viewModel: HomeworkSubmissionReviewViewModel

    /**
     * Picks one file of any type and wraps it in a one-item list for onFilesSelected; a cancelled
     * pick gives null and is ignored.
     */
    private val pickFile = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) viewModel.onFilesSelected(arrayListOf(uri))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_homework_submissions_details)
        super.onCreate(savedInstanceState)
        // When the check fails, nothing below is set up.
        if (!viewModel.checkUserAuthentication()) return
        val submission = viewModel.submission
        binding.reviewStudentNameTextView.text = submission.studentName
        // The note comes first, then each file name on its own line, with empty ones dropped: an
        // empty note and files a.pdf and b.png give two lines.
        binding.reviewSubmissionTextView.text = (listOf(submission.note) + submission.fileNames).filter { it.isNotEmpty() }.joinToString("\n")
        // GONE rather than INVISIBLE, so the layout closes the gap.
        binding.reviewGradeEditText.visibility = if (viewModel.isGraded()) View.VISIBLE else View.GONE
        viewModel.attachmentChanged.observe(this) { binding.reviewAttachmentNameTextView.text = it.attachmentName }
        viewModel.successEvent.observe(this) {
            setResult(RESULT_OK)
            finish()
        }
        binding.reviewAddAttachmentButton.setOnClickListener { pickFile.launch("*/*") }
        binding.reviewSaveButton.setOnClickListener {
            // Disabled at once so the save is not sent twice; the grade text is passed even when
            // its field is hidden.
            it.isEnabled = false
            viewModel.onSaveClicked(
                binding.teacherNoteEditText.text.toString(), binding.reviewGradeEditText.text.toString(), binding.reviewCheckedCheckBox.isChecked
            )
        }
    }

    override fun parseBaseIntentData(intent: Intent?) {
        viewModel.homeworkId = intent!!.getLongExtra(HOMEWORK_ID_KEY, 0)
        viewModel.submission = intent.getParcelableExtra<HomeworkSubmission>(SUBMISSION_KEY)!!
    }

    override fun getBaseViewModel(): HomeworkSubmissionReviewViewModel {
        viewModel = ViewModelProvider(this)[HomeworkSubmissionReviewViewModel::class.java]
        return viewModel
    }

    override fun getActivityBinding(): View = binding.root
    override fun getScreenName(): String = HomeworkSubmissionsDetailsActivity::class.java.simpleName
}
