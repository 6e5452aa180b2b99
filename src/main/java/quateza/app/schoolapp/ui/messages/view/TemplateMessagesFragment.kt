/*
 * Draws the templates as radio buttons, and enables the send button, from the
 * ComposeNewMessageViewModel shared with the hosting activity. Taps go straight to the view model.
 * Each notifyTemplateResponse rebuilds the whole list, so the checked button always follows
 * messageBody.templateId rather than the radio buttons' own state.
 */
package quateza.app.schoolapp.ui.messages.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import quateza.app.schoolapp.databinding.FragmentTemplateMessagesBinding
import quateza.app.schoolapp.databinding.ListItemTemplateMessageBinding
import quateza.app.schoolapp.ui.messages.viewModel.ComposeNewMessageViewModel

/** A teacher picks one of the templates that suit the chosen recipients, and sends it. */
class TemplateMessagesFragment : Fragment() {
    private lateinit var binding: FragmentTemplateMessagesBinding
    /**
     * Scoped to the activity, so this fragment shares one instance, and one messageBody, with the
     * activity and with any other fragment that asks for it the same way.
     */
    private val viewModel by lazy { ViewModelProvider(requireActivity())[ComposeNewMessageViewModel::class.java] }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTemplateMessagesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The flag is set before the reload is requested, so it already holds while the templates
        // load.
        viewModel.isUserOrTemplateScreen = true
        viewModel.notifyTemplateResponse.observe(viewLifecycleOwner) { showTemplates() }
        viewModel.sendButtonEnabled.observe(viewLifecycleOwner) { binding.sendTemplateButton.isEnabled = it }
        binding.sendTemplateButton.setOnClickListener { viewModel.onSendMessageButtonClicked() }
        viewModel.reloadStudentsOrTemplates()
    }

    private fun showTemplates() {
        binding.templatesContainer.removeAllViews()
        for (template in viewModel.templateResponse.value.orEmpty()) {
            ListItemTemplateMessageBinding.inflate(layoutInflater, binding.templatesContainer, true).templateRadioButton.apply {
                text = template.text
                isChecked = template.id == viewModel.messageBody.templateId
                setOnClickListener { viewModel.onTemplateClicked(template) }
            }
        }
    }
}
