package quateza.app.schoolapp.ui.addFiles

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import quateza.app.schoolapp.R
import quateza.app.schoolapp.databinding.ItemClassroomBinding
import quateza.app.schoolapp.network.models.files.SubjectClassroom

/** Classroom chips; the picked ones (ids in [selectedIds]) are highlighted, a tap goes to [onClick]. */
class ClassroomsAdapter(
    private val selectedIds: MutableSet<Int>,
    private val classrooms: ArrayList<SubjectClassroom>,
    private val onClick: (SubjectClassroom) -> Unit
) : RecyclerView.Adapter<ClassroomsAdapter.ViewHolder>() {

    class ViewHolder(val binding: ItemClassroomBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemClassroomBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = with(holder.binding.classroomName) {
        val classroom = classrooms[position]
        text = classroom.name
        isSelected = classroom.id in selectedIds
        setBackgroundColor(ContextCompat.getColor(context, if (isSelected) R.color.colorPrimaryLight else R.color.skeleton_background))
        setOnClickListener { onClick(classroom) }
    }

    override fun getItemCount() = classrooms.size
}
