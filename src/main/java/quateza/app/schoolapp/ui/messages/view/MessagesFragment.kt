/*
 * Hosts two tabs over one container. A tap on Inbox or Sent puts a fresh MessagesListFragment for
 * that side into the container and recolors the tab titles, so the primary color always marks the
 * list shown. The compose button opens ComposeNewMessageActivity. The tab keeps no state of its
 * own: which list is shown lives only in the child fragment's arguments, which is why creating the
 * view reads it back.
 */
package quateza.app.schoolapp.ui.messages.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import quateza.app.schoolapp.R
import quateza.app.schoolapp.base.BaseFragment
import quateza.app.schoolapp.base.BaseViewModel
import quateza.app.schoolapp.databinding.FragmentMessagesBinding

/** The main screen's messages tab: the inbox and sent lists, and where a new message starts. */
class MessagesFragment : BaseFragment() {
    private lateinit var binding: FragmentMessagesBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMessagesBinding.inflate(inflater, container, false)
        binding.composeNewMessageButton.setOnClickListener { startActivity(Intent(requireContext(), ComposeNewMessageActivity::class.java)) }
        binding.messagesInboxTab.setOnClickListener { showList(true) }
        binding.messagesSentTab.setOnClickListener { showList(false) }
        // A re-created tab shows the list it showed.
        showList((childFragmentManager.findFragmentById(R.id.messagesListContainer) as? MessagesListFragment)?.inbox ?: true)
        return binding.root
    }

    private fun showList(inbox: Boolean) {
        // Uses replace rather than add, so the container holds one list at a time. Each call
        // builds a new fragment, which then loads from its first page.
        childFragmentManager.beginTransaction().replace(R.id.messagesListContainer, MessagesListFragment.newInstance(inbox)).commit()
        binding.messagesInboxTab.setTextColor(ContextCompat.getColor(requireContext(), if (inbox) R.color.colorPrimary else R.color.black))
        binding.messagesSentTab.setTextColor(ContextCompat.getColor(requireContext(), if (inbox) R.color.black else R.color.colorPrimary))
    }

    override fun getScreenName(): String = MessagesFragment::class.java.simpleName
    override fun getFragmentBinding(): View = binding.root
    override fun getBaseViewModel(): BaseViewModel = ViewModelProvider(this)[BaseViewModel::class.java]
    /**
     * There is nothing to reload here, because each list reloads itself when it is resumed.
     */
    override fun reloadDataInFragmentParent(showSkeleton: Boolean) {}
}
