/*
 * A bottom sheet that lists the stored user's classroom and subject pairs and marks the current
 * one. A tap saves the pair as the user's selection in shared preferences. It then raises
 * dismissBottomSheet on the screen's view model, which closes the sheet and reloads. The user is
 * read and written only through SharedPreferencesManager.
 */
package quateza.app.schoolapp.ui.home.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import quateza.app.schoolapp.R
import quateza.app.schoolapp.base.BaseViewModel
import quateza.app.schoolapp.databinding.BottomSheetStudentsNameLayoutBinding
import quateza.app.schoolapp.databinding.ItemClassroomSubjectBinding
import quateza.app.schoolapp.network.models.ClassroomSubject
import quateza.app.schoolapp.utils.BottomSheetUtils
import quateza.app.schoolapp.utils.SharedPreferencesManager

/**
 * A teacher's classrooms and subjects; picking one makes it the stored user's selection, then the
 * screen's [viewModel] gets dismissBottomSheet (it closes the sheet and reloads). Re-created
 * without a view model (the framework's no-argument constructor), it closes itself.
 */
class ClassroomSubjectsBottomSheet(private val viewModel: BaseViewModel? = null) : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = BottomSheetStudentsNameLayoutBinding.inflate(inflater, container, false)
        binding.bottomSheetTitle.setText(R.string.select_classroom)
        binding.bottomSheetCloseButton.setOnClickListener { dismiss() }
        val user = SharedPreferencesManager.getInstance().user
        // dismiss does not stop the view being built: the list is still set up, and it is empty
        // when there is no user.
        if (viewModel == null || user == null) dismiss()
        binding.bottomSheetRecyclerView.layoutManager = LinearLayoutManager(context)
        // The selection is read once here; the list is not redrawn after a pick, since the sheet
        // is closed then.
        binding.bottomSheetRecyclerView.adapter = Adapter(user?.classroomSubjects.orEmpty(), user?.classroomSubjectSelected)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A BottomSheetDialogFragment's dialog is a BottomSheetDialog, so this cast holds.
        BottomSheetUtils.expandBottomSheet(view, dialog as BottomSheetDialog)
    }

    private fun pick(classroomSubject: ClassroomSubject) {
        val preferences = SharedPreferencesManager.getInstance()
        // apply changes the stored user object and writes it back; with no stored user, nothing is
        // saved.
        preferences.user = preferences.user?.apply { classroomSubjectSelected = classroomSubject }
        // With no view model, or no dismissBottomSheet, the pick is saved but nothing else is
        // told.
        viewModel?.dismissBottomSheet?.value = true
    }

    private inner class Adapter(val items: List<ClassroomSubject>, val selected: ClassroomSubject?) :
        RecyclerView.Adapter<Adapter.Holder>() {
        inner class Holder(val binding: ItemClassroomSubjectBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemClassroomSubjectBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) = with(holder.binding) {
            val item = items[position]
            classroomName.text = item.classroom?.name
            subjectName.text = item.subject?.subjectName
            /**
             * Both ids must match. For example, an item with classroom 3 and subject 8 is marked
             * only if the selection has classroom 3 and subject 8. With no selection, an item
             * whose two ids are both null is marked too.
             */
            selectedImage.visibility =
                if (item.classroom?.id == selected?.classroom?.id && item.subject?.id == selected?.subject?.id) View.VISIBLE else View.GONE
            root.setOnClickListener { pick(item) }
        }

        override fun getItemCount() = items.size
    }
}
