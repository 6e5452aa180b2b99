package quateza.app.schoolapp.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import quateza.app.schoolapp.base.BaseActivity
import quateza.app.schoolapp.databinding.ItemStudentNamesBinding
import quateza.app.schoolapp.network.models.Child
import quateza.app.schoolapp.utils.SharedPreferencesManager

/**
 * A parent's children in the child picker. Picking one makes it the selected child (its settings
 * become the user's) and asks the host screen, through its view model's dismissBottomSheet, to close
 * the picker and reload.
 */
class StudentsListAdapter(
    private val activity: FragmentActivity,
    context: Context,
    private val children: List<Child>?
) : RecyclerView.Adapter<StudentsListAdapter.StudentViewHolder>() {

    constructor(activity: FragmentActivity, children: List<Child>?) : this(activity, activity, children)

    class StudentViewHolder(val binding: ItemStudentNamesBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        StudentViewHolder(ItemStudentNamesBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: StudentViewHolder, position: Int) {
        val child = children!![position]
        with(holder.binding) {
            studentInitials.text = child.childInitials
            studentName.text = child.studentName
            studentSelectedIcon.isVisible = child.selected
            root.setOnClickListener { select(child) }
        }
    }

    private fun select(child: Child) {
        val preferences = SharedPreferencesManager.getInstance()
        val user = preferences.user ?: return
        user.childList?.forEach { it.selected = it.id == child.id }
        user.settings = user.childList?.firstOrNull { it.selected }?.settings
        preferences.user = user
        (activity as BaseActivity).getBaseViewModel().dismissBottomSheet?.value = true
    }

    override fun getItemCount() = children?.size ?: 0
}
