/*
 * Pairs a Classroom with a Subject; both start null.
 */
package quateza.app.schoolapp.network.models

/** One classroom and one of its subjects, as a teacher teaches them. */
class ClassroomSubject {
    var classroom: Classroom? = null
    var subject: Subject? = null
}
