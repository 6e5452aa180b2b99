/*
 * Shows the classrooms as chips. Each bind reads the chosen state from selectedClassroomsId, and
 * each click goes to onClassroomClicked, so the owner changes the selection and then notifies the
 * adapter to redraw.
 */
package quateza.app.schoolapp.ui.addFiles

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import quateza.app.schoolapp.R
import quateza.app.schoolapp.databinding.ItemClassroomBinding
import quateza.app.schoolapp.network.models.files.SubjectClassroom

/** The classrooms a form can share with; those in [selectedClassroomsId] show as chosen. */
class ClassroomsAdapter(
    private val selectedClassroomsId: Set<Int>,
    private val classrooms: List<SubjectClassroom>,
    private val onClassroomClicked: (SubjectClassroom) -> Unit
) : RecyclerView.Adapter<ClassroomsAdapter.ClassroomViewHolder>() {

    class ClassroomViewHolder(val binding: ItemClassroomBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ClassroomViewHolder(ItemClassroomBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ClassroomViewHolder, position: Int) {
        val classroom = classrooms[position]
        with(holder.binding.classroomNameTextView) {
            text = classroom.name
            // The set is read only at bind time, so a change shows only after a notify: after id 3
            // is added, chip 3 turns selected on the next redraw.
            isSelected = classroom.id in selectedClassroomsId
            setBackgroundResource(if (isSelected) R.drawable.classroom_chip_selected_background else R.drawable.classroom_chip_background)
            setOnClickListener { onClassroomClicked(classroom) }
        }
    }

    override fun getItemCount() = classrooms.size
}
