/*
 * Shows the events list set from outside with setEventList; each row's tap goes to the hosting
 * activity's shared HomeViewModel.
 */
package quateza.app.schoolapp.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import quateza.app.schoolapp.databinding.EventsCardBinding
import quateza.app.schoolapp.network.models.Event
import quateza.app.schoolapp.ui.home.viewModel.HomeViewModel

/** The home screen's upcoming events: day, month and title; a tap shows that day in the calendar. */
class EventsAdapter(activity: FragmentActivity?) : RecyclerView.Adapter<EventsAdapter.EventViewHolder>() {

    /**
     * Shared with the activity and its fragments through ViewModelProvider; with a null activity
     * it stays null and taps do nothing.
     */
    private val viewModel = activity?.let { ViewModelProvider(it)[HomeViewModel::class.java] }
    private var events: List<Event> = emptyList()

    class EventViewHolder(val binding: EventsCardBinding) : RecyclerView.ViewHolder(binding.root)

    fun setEventList(events: List<Event>) {
        this.events = events
        // Redraws every row, since the new list is not compared with the old one.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        EventViewHolder(EventsCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
        val event = events[position]
        with(holder.binding) {
            // A null date leaves both day and month blank instead of failing, and the title is
            // still set.
            eventDay.text = event.date?.dayOfMonth()?.asText
            eventMonth.text = event.date?.monthOfYear()?.asShortText
            eventTitle.text = event.title
            root.setOnClickListener { viewModel?.onEventClicked(event) }
        }
    }

    override fun getItemCount() = events.size
}
