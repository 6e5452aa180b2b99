/*
 * Shows the recipient list in the compose flow and records the choices in the view model that the
 * activity shares. On the first visit, when no audiences are loaded yet, it sets the default
 * recipient kinds and loads the list. When the user comes back to this step, it redraws the list
 * already loaded, so the earlier choices remain. Each notifyUsersResponse event rebuilds the rows.
 */
package quateza.app.schoolapp.ui.messages.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import quateza.app.schoolapp.R
import quateza.app.schoolapp.databinding.FragmentComposeMessageStudentListBinding
import quateza.app.schoolapp.databinding.ListItemStudentNameBinding
import quateza.app.schoolapp.ui.messages.viewModel.ComposeNewMessageViewModel
import quateza.app.schoolapp.ui.messages.viewModel.StudentListViewModel

/**
 * The recipients: a teacher's students, for their parents and/or themselves as the school allows;
 * a parent's or student's teachers and the administration.
 */
class ComposeMessageStudentListFragment : Fragment() {
    private lateinit var binding: FragmentComposeMessageStudentListBinding
    /**
     * Scoped to the activity, so choices made on this step remain when the user moves to later
     * steps and comes back.
     */
    private val viewModel by lazy { ViewModelProvider(requireActivity())[ComposeNewMessageViewModel::class.java] }
    /**
     * With no current user, the fragment takes the parent and student path.
     */
    private val isTeacher get() = viewModel.currentUser?.isTeacher == true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentComposeMessageStudentListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set again every time the view is created, because the later steps set it back to false.
        viewModel.isUserOrTemplateScreen = true
        viewModel.showListData = 1
        // A null value means the audiences were never loaded, so this is the first visit.
        val firstTime = viewModel.audiencesResponse.value == null
        if (isTeacher) setupRecipientKinds(firstTime)
        viewModel.notifyUsersResponse.observe(viewLifecycleOwner) { showRecipients() }
        viewModel.nextButtonEnabled.observe(viewLifecycleOwner) { binding.nextButton.isEnabled = it }
        // A teacher chooses between a template and free text next; the others write.
        binding.nextButton.setOnClickListener {
            // The value 1 makes the activity show ComposeMessageTypesFragment; option 1 is free
            // text, since position 0 is the template.
            if (isTeacher) viewModel.showSendMessageOptions.value = 1 else viewModel.onMessageOptionClicked(1)
        }
        if (firstTime) viewModel.reloadStudentsOrTemplates() else showRecipients()
    }

    private fun setupRecipientKinds(firstTime: Boolean) {
        val settings = viewModel.currentUser?.settings
        // Defaults are applied only on the first visit, so coming back does not overwrite the
        // teacher's choice.
        if (firstTime) viewModel.setDefaultRecipientKinds()
        binding.sendToParentsCheckBox.visibility = if (settings?.teacherSendMessageToParent == true) View.VISIBLE else View.GONE
        binding.sendToStudentsCheckBox.visibility = if (settings?.teacherSendMessageToStudents == true) View.VISIBLE else View.GONE
        // The boxes are checked before the listener is attached, so restoring them does not call
        // onRecipientKindsChanged.
        binding.sendToParentsCheckBox.isChecked = viewModel.messageBody.sendToParent
        binding.sendToStudentsCheckBox.isChecked = viewModel.messageBody.sendToStudent
        // Either box reports the state of both, so the view model always gets the full pair.
        val listener = CompoundButton.OnCheckedChangeListener { _, _ ->
            viewModel.onRecipientKindsChanged(binding.sendToParentsCheckBox.isChecked, binding.sendToStudentsCheckBox.isChecked)
        }
        binding.sendToParentsCheckBox.setOnCheckedChangeListener(listener)
        binding.sendToStudentsCheckBox.setOnCheckedChangeListener(listener)
    }

    private fun showRecipients() {
        binding.recipientsContainer.removeAllViews()
        for (audience in viewModel.audiencesResponse.value.orEmpty()) {
            val row = ListItemStudentNameBinding.inflate(layoutInflater, binding.recipientsContainer, true)
            // The row with ALL_ID shows a fixed label in place of its name.
            row.studentNameCheckBox.text = if (audience.id == StudentListViewModel.ALL_ID) getString(R.string.all_recipients) else audience.name
            row.studentNameCheckBox.isChecked = viewModel.isStudentSelected(audience)
            row.studentPositionTextView.text = audience.position
            row.root.setOnClickListener { if (isTeacher) viewModel.onStudentClicked(audience) else viewModel.onTeacherClicked(audience) }
        }
        // Enabled only once at least one user id is chosen. The nextButtonEnabled observer also
        // updates this state.
        binding.nextButton.isEnabled = !viewModel.messageBody.userIdList.isNullOrEmpty()
    }
}
