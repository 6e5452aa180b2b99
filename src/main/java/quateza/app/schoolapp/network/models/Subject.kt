/*
 * Holds a subject's id, starting at 0, and its name, starting null.
 */
package quateza.app.schoolapp.network.models

class Subject {
    var subjectName: String? = null
    var id: Long = 0
}
