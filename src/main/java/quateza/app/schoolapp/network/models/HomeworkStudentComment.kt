package quateza.app.schoolapp.network.models

/** A student's note on a submitted homework. */
class HomeworkStudentComment(var comment: String = "")
