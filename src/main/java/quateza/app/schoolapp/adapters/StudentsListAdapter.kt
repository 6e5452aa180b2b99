/*
 * Shows one row per child plus a trailing add-child row, choosing the row type by position and the
 * layout by type. A tap on a child rewrites the user stored in SharedPreferencesManager, so the
 * choice persists and other screens read it.
 */
package quateza.app.schoolapp.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import quateza.app.schoolapp.base.BaseActivity
import quateza.app.schoolapp.databinding.ItemAddChildBinding
import quateza.app.schoolapp.databinding.ItemStudentNamesBinding
import quateza.app.schoolapp.network.models.Child
import quateza.app.schoolapp.ui.addChild.view.AddChildActivity
import quateza.app.schoolapp.utils.SharedPreferencesManager

/**
 * A parent's children in the child picker. Picking one makes it the selected child (its settings
 * become the user's) and asks the host screen, through its view model's dismissBottomSheet, to close
 * the picker and reload. The last row adds a child (AddChildActivity).
 */
class StudentsListAdapter(
    private val activity: FragmentActivity,
    context: Context,
    private val children: List<Child>?
) : RecyclerView.Adapter<StudentsListAdapter.StudentViewHolder>() {

    constructor(activity: FragmentActivity, children: List<Child>?) : this(activity, activity, children)

    class StudentViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * For example, with two children positions 0 and 1 are CHILD and position 2 is ADD_CHILD; with
     * a null list only position 0 exists, as ADD_CHILD.
     */
    override fun getItemViewType(position: Int) = if (position < children.orEmpty().size) CHILD else ADD_CHILD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = StudentViewHolder(
        if (viewType == CHILD) ItemStudentNamesBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        else ItemAddChildBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: StudentViewHolder, position: Int) {
        if (getItemViewType(position) == ADD_CHILD) {
            holder.itemView.setOnClickListener { activity.startActivity(Intent(activity, AddChildActivity::class.java)) }
            return
        }
        // Not null here: a CHILD position exists only when children has items.
        val child = children!![position]
        with(holder.binding as ItemStudentNamesBinding) {
            studentInitials.text = child.childInitials
            studentName.text = child.studentName
            studentSelectedIcon.isVisible = child.selected
            root.setOnClickListener { select(child) }
        }
    }

    private fun select(child: Child) {
        val preferences = SharedPreferencesManager.getInstance()
        // With no stored user nothing changes and the picker stays open.
        val user = preferences.user ?: return
        // Matches by id, so a child missing from the stored list leaves none selected.
        user.childList?.forEach { it.selected = it.id == child.id }
        // Null when no child ended up selected, which clears the user's settings.
        user.settings = user.childList?.firstOrNull { it.selected }?.settings
        // Saves before the host is told, so its reload reads the new selection; the activity must
        // be a BaseActivity for the cast that follows.
        preferences.user = user
        (activity as BaseActivity).getBaseViewModel().dismissBottomSheet?.value = true
    }

    /**
     * The extra row is the add-child row, so the count is never below one.
     */
    override fun getItemCount() = (children?.size ?: 0) + 1

    companion object {
        private const val CHILD = 0
        private const val ADD_CHILD = 1
    }
}
