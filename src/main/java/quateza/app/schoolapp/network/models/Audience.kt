/*
 * Holds a recipient's id, names and position as nullable strings, all starting null.
 */
package quateza.app.schoolapp.network.models

/** Someone a message can be sent to (a student, parent, teacher or the school). */
class Audience {
    var id: String? = null
    var name: String? = null
    var shortName: String? = null
    var position: String? = null
}
