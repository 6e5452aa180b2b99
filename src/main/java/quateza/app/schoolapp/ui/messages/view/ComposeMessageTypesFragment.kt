/*
 * Lists the message options the school allows and passes the chosen position to
 * onMessageOptionClicked.
 */
package quateza.app.schoolapp.ui.messages.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import quateza.app.schoolapp.databinding.FragmentComposeMessageTypesBinding
import quateza.app.schoolapp.databinding.ListItemMessageOptionBinding
import quateza.app.schoolapp.ui.messages.viewModel.ComposeNewMessageViewModel

/** A teacher's choice between a template and free text, as the school allows. */
class ComposeMessageTypesFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val viewModel = ViewModelProvider(requireActivity())[ComposeNewMessageViewModel::class.java]
        val settings = viewModel.currentUser?.settings
        val binding = FragmentComposeMessageTypesBinding.inflate(inflater, container, false)
        // Set on every creation; the recipient step sets it back to true.
        viewModel.isUserOrTemplateScreen = false
        viewModel.messageOptionList.forEachIndexed { position, option ->
            // Position 0 is the template option (see onMessageOptionClicked).
            val allowed = if (position == 0) settings?.teacherSendTemplate else settings?.teacherSendFreeText
            // An option shows only when its setting is true, so null settings show neither.
            // Positions come from the full list, so hiding the template does not shift free text's
            // index.
            if (allowed == true) ListItemMessageOptionBinding.inflate(inflater, binding.messageOptionsContainer, true).messageOptionTextView.apply {
                text = option
                setOnClickListener { viewModel.onMessageOptionClicked(position) }
            }
        }
        return binding.root
    }
}
