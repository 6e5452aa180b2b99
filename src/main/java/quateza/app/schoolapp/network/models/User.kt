/*
 * Holds the signed-in user's profile, role, school settings, children and the teacher's
 * classroom-subject pairs, with derived role checks and a full name.
 */
package quateza.app.schoolapp.network.models

import quateza.app.schoolapp.network.models.user.Settings

/**
 * The signed-in user, as UserResponseDeserializer reads it; SharedPreferencesManager stores it with
 * Gson, so it keeps a no-arg constructor.
 */
class User {
    enum class Role { TEACHER, STUDENT, PARENT }

    var id: Long = 0
    var email: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var phone: String? = null
    var enableAppSharing = false
    var role: Role? = null
    var settings: Settings? = null
    var isAssignedToClassroom = false
    var childList: List<Child>? = null
    var classroomSubjects: List<ClassroomSubject>? = null
    /** The teacher's current classroom and subject. */
    var classroomSubjectSelected: ClassroomSubject? = null

    /**
     * All three checks are false while role is null.
     */
    val isTeacher get() = role == Role.TEACHER
    val isParent get() = role == Role.PARENT
    val isStudent get() = role == Role.STUDENT
    /**
     * Skips a null part, so firstName "Sam" with a null lastName gives "Sam", and both null give
     * an empty string.
     */
    val fullName get() = listOfNotNull(firstName, lastName).joinToString(" ")
}
