package quateza.app.schoolapp.ui.messages.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import quateza.app.schoolapp.base.BaseFragment
import quateza.app.schoolapp.base.BaseViewModel
import quateza.app.schoolapp.databinding.FragmentMessagesBinding

/** The main screen's messages tab: where a new message starts. */
class MessagesFragment : BaseFragment() {
    private lateinit var binding: FragmentMessagesBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMessagesBinding.inflate(inflater, container, false)
        binding.composeNewMessageButton.setOnClickListener { startActivity(Intent(requireContext(), ComposeNewMessageActivity::class.java)) }
        return binding.root
    }

    override fun getScreenName(): String = MessagesFragment::class.java.simpleName
    override fun getFragmentBinding(): View = binding.root
    override fun getBaseViewModel(): BaseViewModel = ViewModelProvider(this)[BaseViewModel::class.java]
    override fun reloadDataInFragmentParent(showSkeleton: Boolean) {}
}
