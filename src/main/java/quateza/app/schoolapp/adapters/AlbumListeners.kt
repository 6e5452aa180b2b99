/*
 * Listeners for a gallery album row; each holds the row's view holder and reaches the
 * GalleryAdapter and its view model through it.
 */
package quateza.app.schoolapp.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The like icon of an album row (its tag is the row's position): like or unlike the album. */
class LikeAlbumClickListener(private val holder: GalleryAdapter.GalleryViewHolder) : View.OnClickListener {
    /**
     * A tag that is not an Int, or a holder not bound to a GalleryAdapter, makes the cast throw.
     */
    override fun onClick(view: View) {
        (holder.bindingAdapter as GalleryAdapter).viewModel.handleLikeOrDislikeAlbum(view.tag as Int)
    }
}

/** An album's attachment pager: once it settles on a page, the row keeps that page and updates its counter. */
class AlbumScrollListener(private val holder: GalleryAdapter.GalleryViewHolder) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Only settling counts, so pages passed mid-fling are not saved.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        holder.pagerSnapHelper.findSnapView(recyclerView.layoutManager)?.let {
            holder.saveScrollStateAndNotifyLastAttachmentItem(it, recyclerView)
        }
    }
}
