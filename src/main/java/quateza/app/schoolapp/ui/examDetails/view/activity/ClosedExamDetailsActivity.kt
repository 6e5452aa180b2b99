/*
 * Supplies the closed-exam layout as root; everything else comes from ExamDetailsActivity.
 */
package quateza.app.schoolapp.ui.examDetails.view.activity

import quateza.app.schoolapp.databinding.ActivityClosedQuizDetailsBinding

/** An exam that no longer (or not yet) takes answers (see [ExamDetailsActivity]). */
class ClosedExamDetailsActivity : ExamDetailsActivity() {
    /**
     * Inflated on first read, which is setContentView in the parent's onCreate.
     */
    override val root by lazy { ActivityClosedQuizDetailsBinding.inflate(layoutInflater).root }
}
