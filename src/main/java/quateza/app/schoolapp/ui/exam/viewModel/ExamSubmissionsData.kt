package quateza.app.schoolapp.ui.exam.viewModel

import quateza.app.schoolapp.network.models.quiz.Exam
import quateza.app.schoolapp.network.models.quiz.ExamSubmissionsResponse

/** A teacher's exam with its submissions. */
class ExamSubmissionsData(val examSubmissionsResponse: ExamSubmissionsResponse, val teacherExam: Exam)
