/*
 * Binds a RecyclerView to a file's viewers, showing each viewer's name and a viewed or not-viewed
 * label. The whole list is swapped in through setFileViewersList.
 */
package quateza.app.schoolapp.ui.checkViewers

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import quateza.app.schoolapp.R
import quateza.app.schoolapp.databinding.ItemFileViewerBinding
import quateza.app.schoolapp.network.deserializer.FileViewer

/** A file's viewers: each name and whether they viewed it. */
class ViewersAdapter(private var viewers: List<FileViewer>) : RecyclerView.Adapter<ViewersAdapter.ViewerViewHolder>() {

    class ViewerViewHolder(val binding: ItemFileViewerBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Replaces the list and redraws every row, since no per-item change is computed.
     */
    fun setFileViewersList(viewers: List<FileViewer>) {
        this.viewers = viewers
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewerViewHolder(ItemFileViewerBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewerViewHolder, position: Int) {
        holder.binding.viewerNameTextView.text = viewers[position].name
        // The viewed flag picks between the viewed and not-viewed strings.
        holder.binding.viewerStatusTextView.setText(if (viewers[position].viewed) R.string.viewed else R.string.not_viewed)
    }

    override fun getItemCount() = viewers.size
}
