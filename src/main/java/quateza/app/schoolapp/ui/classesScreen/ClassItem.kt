/*
 * Holds one class row's title, student count, subjects and id.
 */
package quateza.app.schoolapp.ui.classesScreen

import quateza.app.schoolapp.network.models.Subject

data class ClassItem (
    val title: String,
    val studentsCount: Int,
    val subjects:List<Subject>,
    val id:Long
)
