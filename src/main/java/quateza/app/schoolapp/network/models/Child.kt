/*
 * Mutable holder of one child's student, class and school details plus its school settings; the
 * selected flag starts false.
 */
package quateza.app.schoolapp.network.models

import quateza.app.schoolapp.network.models.user.Settings

/** A parent's child, as the user and child deserializers read it. */
class Child {
    var id: Long = 0
    var studentName: String? = null
    var classId: String? = null
    var className: String? = null
    var schoolName: String? = null
    var childInitials: String? = null
    var subDomain: String? = null
    var settings: Settings? = null
    var selected = false
}
