package quateza.app.schoolapp.network.models

/** A row of a homework's attachment list. */
interface HomeworkSubmitType
