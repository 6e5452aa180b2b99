/*
 * Lists the home screen's tabs with icon, name and a count badge. setHomeTabs swaps the whole
 * list, while a change notified with a payload redraws only that row's badge and leaves its icon,
 * name and listener as they were.
 */
package quateza.app.schoolapp.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import quateza.app.schoolapp.databinding.ItemCardHomeScreenBinding
import quateza.app.schoolapp.network.models.home.HomeTab
import quateza.app.schoolapp.ui.home.viewModel.HomeViewModel

/** The home screen's module tabs, each with its unread count; a tap goes to the activity's HomeViewModel. */
class HomeMainTabsAdapter(private var tabs: List<HomeTab>, activity: FragmentActivity) :
    RecyclerView.Adapter<HomeMainTabsAdapter.TabViewHolder>() {

    private val viewModel = ViewModelProvider(activity)[HomeViewModel::class.java]

    class TabViewHolder(val binding: ItemCardHomeScreenBinding) : RecyclerView.ViewHolder(binding.root)

    fun setHomeTabs(tabs: List<HomeTab>) {
        this.tabs = tabs
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TabViewHolder(ItemCardHomeScreenBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
        val tab = tabs[position]
        holder.binding.homeTabIcon.setImageResource(tab.iconResourceId)
        holder.binding.homeTabName.text = tab.name
        // Captures this row's tab, and every full bind sets a new listener, so a recycled row
        // never acts on an older tab.
        holder.binding.root.setOnClickListener { viewModel.onHomeTabClicked(tab) }
        bindBadge(holder, tab)
    }

    /** A payload (a count change) rebinds only the badge. */
    override fun onBindViewHolder(holder: TabViewHolder, position: Int, payloads: MutableList<Any>) {
        // Without a payload this is a full bind; with one, for example after a count goes from 0
        // to 3, only the badge is redrawn.
        if (payloads.isEmpty()) onBindViewHolder(holder, position) else bindBadge(holder, tabs[position])
    }

    private fun bindBadge(holder: TabViewHolder, tab: HomeTab) {
        // Hidden at zero or below; the text is set either way, so it is already current when the
        // badge shows again.
        holder.binding.homeTabBadge.isVisible = tab.notificationCount > 0
        holder.binding.homeTabBadge.text = tab.notificationCount.toString()
    }

    override fun getItemCount() = tabs.size
}
