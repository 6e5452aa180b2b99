/*
 * A mutable classroom record holding a batch, settings, subjects and a selection flag. Identity is
 * the id alone: equals and hashCode ignore every other field, so instances with the same id
 * collapse into one in sets and maps.
 */
package quateza.app.schoolapp.network.models

import java.util.Objects
import quateza.app.schoolapp.network.models.user.Settings

class Classroom {
    var id = 0
    var name: String? = null
    var numStudents: Int? = null
    var isSelected = false
    var batchId = 0
    var settings: Settings? = null
    var subjectsList: List<Subject>? = null
    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj == null || javaClass != obj.javaClass) {
            return false
        }
        val classroom = obj as Classroom
        return id == classroom.id
    }

    override fun hashCode(): Int {
        return Objects.hash(id)
    }
}
