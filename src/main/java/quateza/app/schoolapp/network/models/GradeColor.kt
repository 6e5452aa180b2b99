package quateza.app.schoolapp.network.models

/** One entry of a school's colour grading scheme (settings' "color_schema"). */
class GradeColor(var name: String? = null, var color: String? = null)
