/*
 * Shows one paged list of messages, inbox or sent, as its argument says. loadPage asks the server
 * for page pageNumber of LIMIT items. Its callback appends the rows, moves pageNumber on and
 * decides from the page size whether more pages exist; the scroll listener calls loadPage again
 * near the end of the list. The loading flag lets only one request run at a time, and a reload
 * starts again from page 1, whose answer replaces the list instead of adding to it.
 */
package quateza.app.schoolapp.ui.messages.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import quateza.app.schoolapp.base.BaseFragment
import quateza.app.schoolapp.base.BaseNetworkCallback
import quateza.app.schoolapp.base.BaseViewModel
import quateza.app.schoolapp.base.PagedScrollListener
import quateza.app.schoolapp.databinding.FragmentMessagesInboxBinding
import quateza.app.schoolapp.databinding.FragmentMessagesSentBinding
import quateza.app.schoolapp.network.models.MessageInbox
import quateza.app.schoolapp.ui.messages.MessagesAdapter
import retrofit2.Response

/** The user's received ([inbox]) or sent messages, newest first, a page at a time; a row opens its thread. */
class MessagesListFragment : BaseFragment() {
    companion object {
        private const val INBOX_KEY = "inbox"
        const val LIMIT = 10

        fun newInstance(inbox: Boolean) = MessagesListFragment().apply { arguments = bundleOf(INBOX_KEY to inbox) }
    }

    /**
     * Read from the arguments that newInstance set, so it survives re-creation; MessagesFragment
     * reads it to restore the tab.
     */
    val inbox get() = requireArguments().getBoolean(INBOX_KEY)
    private lateinit var list: RecyclerView
    private lateinit var viewModel: BaseViewModel
    private val messages = ArrayList<MessageInbox>()
    private var pageNumber = 1
    private var lastPageReached = false
    private var loading = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        list = if (inbox) FragmentMessagesInboxBinding.inflate(inflater, container, false).messagesInboxRecyclerView
        else FragmentMessagesSentBinding.inflate(inflater, container, false).messagesSentRecyclerView
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = MessagesAdapter(messages, inbox)
        // When the listener fires is up to PagedScrollListener. Here it only triggers loadPage,
        // whose flags drop calls that come too early or after the end.
        list.addOnScrollListener(object : PagedScrollListener(1) {
            override fun onLoadMore() = loadPage()
        })
        getBaseViewModel().showMessage.observe(viewLifecycleOwner) { Toast.makeText(context, it, Toast.LENGTH_LONG).show() }
        return list
    }

    /** Starts again from the first page, so a message sent or received meanwhile shows. */
    override fun onResume() {
        super.onResume()
        reloadDataInFragmentParent(false)
    }

    override fun reloadDataInFragmentParent(showSkeleton: Boolean) {
        // Resetting lastPageReached lets loadPage run again after the end was reached. The old
        // rows stay until page 1 arrives and clears them.
        pageNumber = 1
        lastPageReached = false
        loadPage()
    }

    private fun loadPage() {
        if (loading || lastPageReached) return
        loading = true
        if (inbox) viewModel.networkService.getMessagesInbox(pageNumber, LIMIT).enqueue(pageCallback { it.messages })
        else viewModel.networkService.getMessagesSent(pageNumber, LIMIT).enqueue(pageCallback { it.messages })
    }

    /**
     * One callback serves both endpoints: messagesOf pulls the message list out of whichever
     * response type the call returns. Success and both failure paths all clear loading, so a
     * failed page can be requested again.
     */
    private fun <T> pageCallback(messagesOf: (T) -> List<MessageInbox>) = object : BaseNetworkCallback<T>(requireContext(), viewModel) {
        override fun onSuccessful(response: Response<T>) {
            val page = messagesOf(response.body()!!)
            if (pageNumber == 1) messages.clear()
            messages.addAll(page)
            list.adapter!!.notifyDataSetChanged()
            // With LIMIT 10, a page of 7 sets lastPageReached and stops further loads. A full page
            // of 10 leaves it false even when nothing follows, so one more request then returns an
            // empty page.
            lastPageReached = page.size < LIMIT
            pageNumber++
            loading = false
        }

        override fun onErrorMessage(code: Int, message: String) {
            super.onErrorMessage(code, message)
            loading = false
        }

        override fun onNetworkError() {
            super.onNetworkError()
            loading = false
        }
    }

    override fun getScreenName(): String = MessagesListFragment::class.java.simpleName
    override fun getFragmentBinding(): View = list
    override fun getBaseViewModel(): BaseViewModel {
        // Also assigns viewModel, which loadPage uses; onCreateView calls this before any page is
        // loaded.
        viewModel = ViewModelProvider(this)[BaseViewModel::class.java]
        return viewModel
    }
}
