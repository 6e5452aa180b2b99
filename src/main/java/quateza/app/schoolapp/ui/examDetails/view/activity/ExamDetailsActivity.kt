/*
 * Base for the exam details screens. A subclass supplies the root layout, which is set as the
 * content. parseBaseIntentData reads the exam, its questions and the assignment flag from the
 * intent and writes the title and question count into that layout.
 */
package quateza.app.schoolapp.ui.examDetails.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import quateza.app.schoolapp.R
import quateza.app.schoolapp.base.BaseActivity
import quateza.app.schoolapp.base.BaseViewModel
import quateza.app.schoolapp.network.models.quiz.Exam
import quateza.app.schoolapp.network.models.quiz.QuizQuestion

/**
 * An exam's details, opened with the exam ("quiz"), its questions ("quiz_questions") and whether it
 * is an assignment ("IS_EXAM_ASSIGNMENT"). An open exam is answered on [OpenedExamDetailsActivity],
 * which gives back "is_assignment_submitted" and "quiz_id"; a closed one is shown on
 * [ClosedExamDetailsActivity].
 */
abstract class ExamDetailsActivity : BaseActivity() {
    var exam: Exam? = null
        private set
    var questions: List<QuizQuestion> = emptyList()
        private set
    var isAssignment = false
        private set

    /**
     * The layout must contain examTitle and examQuestionsCount, or parseBaseIntentData throws at
     * the !! lookups.
     */
    abstract val root: View

    override fun onCreate(savedInstanceState: Bundle?) {
        // setContentView runs before super.onCreate, so root is already inflated when the base
        // class reads it.
        setContentView(root)
        super.onCreate(savedInstanceState)
    }

    override fun parseBaseIntentData(intent: Intent?) {
        exam = intent?.getParcelableExtra("quiz")
        // A missing list becomes empty, and the count then shows 0.
        questions = intent?.getParcelableArrayListExtra<QuizQuestion>("quiz_questions").orEmpty()
        isAssignment = intent?.getBooleanExtra("IS_EXAM_ASSIGNMENT", false) ?: false
        // Any root supplied by a subclass needs these views, since a missing id throws here.
        root.findViewById<TextView>(R.id.examTitle)!!.text = exam?.title
        root.findViewById<TextView>(R.id.examQuestionsCount)!!.text = getString(R.string.questions_count, questions.size)
    }

    override fun getBaseViewModel(): BaseViewModel = ViewModelProvider(this).get(BaseViewModel::class.java)
    override fun getActivityBinding(): View = root
    /**
     * javaClass gives the running subclass's name, not ExamDetailsActivity.
     */
    override fun getScreenName(): String = javaClass.simpleName
}
