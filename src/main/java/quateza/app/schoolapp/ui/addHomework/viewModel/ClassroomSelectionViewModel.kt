package quateza.app.schoolapp.ui.addHomework.viewModel

import quateza.app.schoolapp.common.SingleLiveEvent
import quateza.app.schoolapp.network.models.files.SubjectClassroom

/** A form that shares something with classrooms picked from chips (at least one stays picked). */
interface ClassroomSelectionViewModel {
    var selectedClassroomsId: MutableSet<Int>
    var notifySelectedClassroomsListUpdated: SingleLiveEvent<Void>
    val selectClassroom: (SubjectClassroom) -> Unit

    /** Picks the classroom, or unpicks it unless it is the only one picked. */
    fun selectSubjectClassroom(classroom: SubjectClassroom) {
        if (classroom.id !in selectedClassroomsId) selectedClassroomsId.add(classroom.id)
        else if (selectedClassroomsId.size > 1) selectedClassroomsId.remove(classroom.id)
        notifySelectedClassroomsListUpdated.call()
    }
}
