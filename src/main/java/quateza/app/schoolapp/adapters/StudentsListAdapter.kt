package quateza.app.schoolapp.adapters

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import quateza.app.schoolapp.base.BaseActivity
import quateza.app.schoolapp.databinding.ItemStudentNamesBinding
import quateza.app.schoolapp.network.models.Child
import quateza.app.schoolapp.ui.home.view.MainActivity
import quateza.app.schoolapp.utils.SharedPreferencesManager

/**
 * A parent's children in the child picker. Picking one makes it the stored user's selected child
 * (its settings become the user's), then tells the host: a screen through its view model's
 * dismissBottomSheet event (it closes the sheet and reloads), the main screen through the fragment
 * result [CHILD_PICKED].
 */
class StudentsListAdapter private constructor(
    childList: List<Child>?,
    private val onChildPicked: () -> Unit
) : RecyclerView.Adapter<StudentsListAdapter.ViewHolder>() {
    private val children = childList.orEmpty()

    constructor(activity: BaseActivity, childList: List<Child>?) :
        this(childList, { activity.getBaseViewModel().dismissBottomSheet?.value = true })

    constructor(activity: BaseActivity, context: Context, childList: List<Child>?) : this(activity, childList)

    constructor(activity: MainActivity, context: Context, childList: List<Child>?) :
        this(childList, { activity.supportFragmentManager.setFragmentResult(CHILD_PICKED, Bundle()) })

    class ViewHolder(val binding: ItemStudentNamesBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemStudentNamesBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = with(holder.binding) {
        val child = children[position]
        studentInitials.text = child.childInitials
        studentName.text = child.studentName
        studentClassName.text = child.className
        selectedImage.visibility = if (child.selected) View.VISIBLE else View.GONE
        root.setOnClickListener { pick(child) }
    }

    override fun getItemCount() = children.size

    private fun pick(child: Child) {
        val preferences = SharedPreferencesManager.getInstance()
        val user = preferences.user ?: return
        user.childList?.forEach { it.selected = it.id == child.id }
        user.settings = child.settings
        preferences.user = user
        children.forEach { it.selected = it.id == child.id }
        notifyDataSetChanged()
        onChildPicked()
    }

    companion object {
        /** The fragment result the main screen gets when a child is picked. */
        const val CHILD_PICKED = "child_picked"
    }
}
