/*
 * Defines the classroom-selection contract for forms that are sent to several classrooms.
 * Implementers supply the id set and the change event, and the default toggle keeps the set and
 * its observers in step.
 */
package quateza.app.schoolapp.ui.addHomework.viewModel

import quateza.app.schoolapp.common.SingleLiveEvent
import quateza.app.schoolapp.network.models.files.SubjectClassroom

/** A form that is shared with some of the teacher's classrooms. */
interface ClassroomSelectionViewModel {
    /**
     * A set, so a classroom id can be selected at most once.
     */
    var selectedClassroomsId: MutableSet<Int>
    var notifySelectedClassroomsListUpdated: SingleLiveEvent<Void>
    /** What a tap on a classroom does (the classrooms adapter calls it). */
    val selectClassroom: (SubjectClassroom) -> Unit

    /** A tap selects the classroom, or deselects it if selected. */
    fun selectSubjectClassroom(classroom: SubjectClassroom) {
        // remove returns false when the id is absent, so one call toggles it: with {3}, tapping 3
        // gives {} and tapping 5 gives {3, 5}.
        if (!selectedClassroomsId.remove(classroom.id)) selectedClassroomsId.add(classroom.id)
        notifySelectedClassroomsListUpdated.call()
    }
}
