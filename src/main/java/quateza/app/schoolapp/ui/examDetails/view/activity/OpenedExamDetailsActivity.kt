/*
 * Gives ExamDetailsActivity the opened-quiz layout as its root view, inflated once, on first read,
 * through lazy.
 */
package quateza.app.schoolapp.ui.examDetails.view.activity

import quateza.app.schoolapp.databinding.ActivityOpenedQuizDetailsBinding

/** An exam that takes answers now (see [ExamDetailsActivity]). */
class OpenedExamDetailsActivity : ExamDetailsActivity() {
    override val root by lazy { ActivityOpenedQuizDetailsBinding.inflate(layoutInflater).root }
}
