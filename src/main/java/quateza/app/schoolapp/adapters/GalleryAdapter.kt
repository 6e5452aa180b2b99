/*
 * Binds a list of gallery albums to cards, each holding a horizontal, page-snapping carousel of
 * attachments with a dot indicator and a page counter. The outer adapter creates a new
 * GalleryAlbumAdapter per album on each full bind. Each album's carousel position is cached in
 * scrollStateRecyclerViewHashMap, keyed by the album's adapter position. The carousel's scroll
 * listener writes to that cache, and the next bind reads it back to restore both the scroll and
 * the counter text. Row clicks for delete, retry and like go to a GalleryViewModel scoped to the
 * hosting activity.
 */
package quateza.app.schoolapp.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import java.util.HashMap
import me.relex.circleindicator.CircleIndicator2
import quateza.app.schoolapp.R
import quateza.app.schoolapp.extensions.orFalse
import quateza.app.schoolapp.network.models.GalleryAlbum
import quateza.app.schoolapp.ui.galleryScreen.viewModel.GalleryViewModel
import quateza.app.schoolapp.utils.DateUtils
import quateza.app.schoolapp.utils.LocalizationUtils
import quateza.app.schoolapp.utils.SharedPreferencesManager
import quateza.app.schoolapp.utils.TextViewUtils

/**
 * The context passed in must be an AppCompatActivity, because the view model is taken from that
 * activity's scope.
 */
class GalleryAdapter(
    private var galleryAlbumList: List<GalleryAlbum>, context: Context
) : RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder>() {

    /**
     * The cast throws ClassCastException for any other kind of context. Sharing the activity's
     * GalleryViewModel lets row clicks reach the screen's state.
     */
    var viewModel = ViewModelProvider(context as AppCompatActivity).get(GalleryViewModel::class.java)

    /**
     * Maps an album's adapter position to the attachment index last shown in its carousel. A
     * missing key means index 0.
     */
    var scrollStateRecyclerViewHashMap: HashMap<Int, Int> = HashMap()

    /**
     * Replacing the list also clears every cached carousel position, because the old keys point at
     * album positions that may no longer match.
     */
    fun setAlbumsItems(galleryAlbumList: List<GalleryAlbum>) {
        this.galleryAlbumList = galleryAlbumList
        scrollStateRecyclerViewHashMap = HashMap()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): GalleryViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_gallery, parent, false)
        return GalleryViewHolder(view)
    }

    override fun getItemCount(): Int {
        return galleryAlbumList.size
    }

    override
    /**
     * Sets only the description and author text. The payload overload below calls this through
     * super before it does its own binding.
     */
    fun onBindViewHolder(viewHolder: GalleryViewHolder, position: Int) {

        val authorName = galleryAlbumList[position].authorName.trim()+" "
        val description = galleryAlbumList[position].description.trim()
        // The text is set 50 ms later through the item view's message queue rather than at once.
        // The trailing space added to authorName is passed on as part of the value.
        viewHolder.itemView.postDelayed(
            { viewHolder.textViewUtils.setDescriptionAndAuthorName(description, authorName) },
        SMALL_DELAY)
        
    }

    override fun onBindViewHolder(
        holder: GalleryViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        super.onBindViewHolder(holder, position, payloads)
        // A true payload means only the like state of the album changed
        val onlyLikeIconWillChange = payloads.size >= 1 && payloads[0] as Boolean
            if (onlyLikeIconWillChange) {
                updateLikesViews(holder, position)
            } else {
                bindGalleryViewHolder(holder, position)
            }
    }

    /**
     * Performs the full rebind: page counter, carousel, title and delete icon, date, likes, and
     * then the upload state.
     */
    private fun bindGalleryViewHolder(viewHolder: GalleryViewHolder, position: Int) {

        setPageNumber(viewHolder.pageNumberTextView, position, galleryAlbumList[position].galleryAlbumAttachmentList.size )
        setupRecyclerView(viewHolder, position)
        setAlbumView(viewHolder.titleTextView, viewHolder.deleteAlbumIcon, position)
        setDate(viewHolder.dateTextView, position)
        updateLikesViews(viewHolder, position)

        // The overlay stays hidden only for an album that is neither uploading (uploadId set) nor
        // marked as failed.
        viewHolder.overlayScreen.visibility =
            if (galleryAlbumList[position].uploadId == null && !galleryAlbumList[position].isUploadingFailed)
                View.GONE
            else
                View.VISIBLE

        setupProgressView(viewHolder, position)

        setupErrorView(viewHolder, position)
    }

    /**
     * The percentage shows only while an upload is running and has not failed. For example, 42
     * becomes the format string filled with "42" and "%", then passed through number localization.
     */
    private fun setupProgressView(viewHolder: GalleryViewHolder, position: Int) {
        val currentAlbum = galleryAlbumList[position]
        if (currentAlbum.uploadId != null && !currentAlbum.isUploadingFailed) {
            viewHolder.progressViewLayout.visibility = View.VISIBLE
            viewHolder.progressTextView.text =
                LocalizationUtils.getInputNumberLocalizedFormat(
                String.format(
                    viewHolder.itemView.context.getString(R.string.format_percentage),
                    currentAlbum.uploadProgressPercentage.toString(), "%"
                )
            )
        } else {
            viewHolder.progressViewLayout.visibility = View.GONE
        }
    }

    /**
     * Each failed bind sets new listeners, so delete and retry always act on the album at the time
     * it was bound.
     */
    private fun setupErrorView(viewHolder: GalleryViewHolder, position: Int) {
        val currentGalleryItem = galleryAlbumList[position]
        if (!currentGalleryItem.isUploadingFailed) {
            viewHolder.errorViewLayout.visibility = View.GONE
        } else {
            viewHolder.errorViewLayout.visibility = View.VISIBLE
            viewHolder.deleteIcon.setOnClickListener { viewModel.onFailedPostDeleted(currentGalleryItem) }
            viewHolder.refreshIcon.setOnClickListener {
                viewModel.onFailedPostRefreshed(currentGalleryItem)
            }
        }
    }

    /**
     * Also serves as the whole update for a true payload, so a like change does not rebuild the
     * carousel.
     */
    private fun updateLikesViews(
        viewHolder: GalleryViewHolder,
        position: Int
    ) {
        setLikeIcon(viewHolder, position)
        setNumberOfLikes(viewHolder, position)
    }

    private fun setNumberOfLikes(
        viewHolder: GalleryViewHolder,
        position: Int,
    ) {
        viewHolder.numberOfLikesTextView.visibility = View.VISIBLE
        viewHolder.numberOfLikesTextView.text = LocalizationUtils.getInputNumberLocalizedFormat(galleryAlbumList[position].likes.toString())
        // The singular string is used only for exactly one like. Zero and every larger count use
        // the plural.
        viewHolder.likesWordTextView.text = viewHolder.itemView.context.getString(
            if (galleryAlbumList[position].likes == 1)
                R.string.like
            else
                R.string.likes
        )
    }


    private fun setDate(date: TextView, position: Int) {
        date.text = DateUtils(date.context).formatDate(galleryAlbumList[position].date)
    }


    private fun setLikeIcon(viewHolder: GalleryViewHolder, position: Int) {
        // The tag holds the bound position for code that reads it from the like icon, such as the
        // click listener set in the holder.
        viewHolder.likeAlbumImageView.tag = position
        viewHolder.likeAlbumImageView.setImageDrawable(
            ContextCompat.getDrawable(
                viewHolder.itemView.context,
                if (galleryAlbumList[position].isLiked)
                    R.drawable.ic_liked_gallery_album
                else
                    R.drawable.ic_like_gallery_album
            )
        )
    }

    /**
     * The delete icon appears only when the current user is a teacher and is the album's author. A
     * null user hides it, because orFalse turns the null into false.
     */
    private fun setAlbumView(
        titleTextView: TextView,
        deleteIcon: ImageView,
        position: Int,
    ) {
        val album = galleryAlbumList[position]
        titleTextView.text = album.title.trim()
        // Only the teacher who created the album may delete it
        deleteIcon.visibility = if (viewModel.user?.isTeacher.orFalse() && album.authorId == viewModel.user?.id)
            View.VISIBLE
        else
            View.GONE

        // The click sends the album id to the view model's delete event. Visibility alone controls
        // whether a user can reach this click.
        deleteIcon.setOnClickListener { viewModel.deleteAlbumLiveEvent.value = album.id }
    }


    /**
     * Each full bind creates a new attachment adapter, so any state inside the previous adapter is
     * discarded.
     */
    private fun setupRecyclerView(viewHolder: GalleryViewHolder, position: Int) {
        viewHolder.albumRecyclerView.adapter =
            GalleryAlbumAdapter(
                galleryAlbumList[position].galleryAlbumAttachmentList,
                viewHolder.itemView.context,
                position
            )

        // Attaching the snap helper sets the carousel's fling listener. The null check means it is
        // attached only on the first bind of this holder, since a second attach onto a set fling
        // listener throws.
        if (viewHolder.albumRecyclerView.onFlingListener  == null)
            viewHolder.pagerSnapHelper.attachToRecyclerView(viewHolder.albumRecyclerView)

        // A single attachment hides the dots. Every other count, including zero, shows them.
        if (galleryAlbumList[position].galleryAlbumAttachmentList.size == 1) {
            viewHolder.circleIndicator.visibility = View.GONE
        } else {
            showAndAttachCircleIndicatorToRecyclerView(viewHolder)
        }

        // Restores the cached index, or 0 if there is none, so a recycled card does not keep
        // another album's scroll position.
        val cachedScrollingPosition: Int = getItemCachedPosition(viewHolder.adapterPosition)
        viewHolder.albumRecyclerView.scrollToPosition(cachedScrollingPosition)

        // saveScrollStateAndNotifyLastAttachmentItem reads this tag to find the cache key. It must
        // be set before any scroll event for this bind arrives.
        viewHolder.albumRecyclerView.tag = viewHolder.adapterPosition
    }

    private fun showAndAttachCircleIndicatorToRecyclerView(viewHolder: GalleryViewHolder) {
        viewHolder.circleIndicator.visibility = View.VISIBLE
        viewHolder.circleIndicator.attachToRecyclerView(
            viewHolder.albumRecyclerView,
            viewHolder.pagerSnapHelper
        )
    }

    private fun getItemCachedPosition(position: Int): Int {
        return scrollStateRecyclerViewHashMap[position] ?: 0
    }


    /**
     * The counter is 1-based. A cached index of 2 in a 5-item album shows "3/5".
     */
    private fun setPageNumber(pageNumberTextView: TextView, position: Int, albumItemCount: Int) {
        pageNumberTextView.text = LocalizationUtils.getInputNumberLocalizedFormat(getFormatPageNumberDirection(getItemCachedPosition(position)+1, albumItemCount))
        setPageNumberVisibility(pageNumberTextView, albumItemCount)
    }

    /**
     * Arabic uses a backslash separator, so index 3 of 5 gives "3\5". All other languages give
     * "3/5".
     */
    private fun getFormatPageNumberDirection(itemPosition: Int, albumItemCount: Int): String {
        return if (SharedPreferencesManager.getInstance().language == "ar") {
            "$itemPosition\\$albumItemCount"
        } else {
            "$itemPosition/$albumItemCount"
        }
    }

    /**
     * Hides the counter only for exactly one attachment.
     */
    private fun setPageNumberVisibility(pageNumberTextView: TextView, albumItemCount: Int) {
        if (albumItemCount == 1) {
            pageNumberTextView.visibility = View.GONE
        } else {
            pageNumberTextView.visibility = View.VISIBLE
        }
    }

    /**
     * An inner class, so the holder can use the adapter's cache, view model and formatting
     * helpers.
     */
    inner class GalleryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val likeAlbumImageView = itemView.findViewById<ImageView>(R.id.ic_like_album)
        val titleTextView = itemView.findViewById<TextView>(R.id.textView_gallery_album_title)
        val pageNumberTextView = itemView.findViewById<TextView>(R.id.page_number)
        val albumRecyclerView: RecyclerView = itemView.findViewById(R.id.recyclerView_album)
        val circleIndicator: CircleIndicator2 = itemView.findViewById(R.id.circle_indicator)
        val dateTextView = itemView.findViewById<TextView>(R.id.textView_gallery_album_date)
        val description =
            itemView.findViewById<TextView>(R.id.list_item_gallery_description_textview)
        val authorName =
            itemView.findViewById<TextView>(R.id.list_item_gallery_author_name_textview)

        val overlayScreen = itemView.findViewById<View>(R.id.overlayScreen)

        val progressViewLayout: LinearLayout = itemView.findViewById(R.id.progressViewLayout)
        val progressTextView: TextView = itemView.findViewById(R.id.progressTextView)

        val errorViewLayout: ConstraintLayout = itemView.findViewById(R.id.errorViewLayout)
        val refreshIcon: ImageView = itemView.findViewById(R.id.refreshIcon)
        val deleteIcon: ImageView = itemView.findViewById(R.id.deleteIcon)

        val deleteAlbumIcon = itemView.findViewById<ImageView>(R.id.icDeleteAlbum)

        val numberOfLikesTextView = itemView.findViewById<TextView>(R.id.textView_likes_count)
        val likesWordTextView = itemView.findViewById<TextView>(R.id.textView_likes)

        init {
            // The holder and its listeners are created once and reused across binds. The listeners
            // therefore find the current album through tags, not through captured positions.
            likeAlbumImageView.setOnClickListener(LikeAlbumClickListener(this))
            albumRecyclerView.layoutManager =
                LinearLayoutManager(
                    albumRecyclerView.context,
                    RecyclerView.HORIZONTAL, false
                )
            albumRecyclerView.setHasFixedSize(true)
            albumRecyclerView.addOnScrollListener(AlbumScrollListener(this))

        }

        /**
         * One snap helper per holder, attached to this holder's carousel in setupRecyclerView.
         */
        val pagerSnapHelper = PagerSnapHelper()
        val constraintLayout =
            itemView.findViewById<ConstraintLayout>(R.id.list_item_gallery_description_constraint_layout)
        /**
         * Works on the description layout. onBindViewHolder fills it through
         * setDescriptionAndAuthorName after a delay.
         */
        val textViewUtils: TextViewUtils = TextViewUtils(itemView.context, constraintLayout)

        /**
         * The value returned when the carousel has no child laid out yet. A counter update for it
         * is skipped.
         */
        private val defaultPosition: Int = -1

        /**
         * Updates the counter from the live scroll offset instead of the cache. It uses the
         * attachment adapter's current item count, so the adapter must be set.
         */
        private fun setPageNumberCountView(recyclerView: RecyclerView) {
            val itemPosition = getCurrentScrollingItemPosition(recyclerView)
            if (itemPosition != defaultPosition) {
                val albumItemCount = recyclerView.adapter!!.itemCount
                this@GalleryAdapter.setPageNumberVisibility(pageNumberTextView, albumItemCount)
                pageNumberTextView.text = LocalizationUtils.getInputNumberLocalizedFormat(
                    getFormatPageNumberDirection(
                        itemPosition + 1,
                        albumItemCount
                    )
                )
            }

        }

        /**
         * Turns the scroll offset into an index by dividing by the first child's width. An offset
         * of 2000 with 1000-wide pages gives 2. Integer division truncates any partial page.
         */
        private fun getCurrentScrollingItemPosition(recyclerView: RecyclerView):Int {
            return if (recyclerView.getChildAt(0) == null) {
                defaultPosition
            } else {
                return if (SharedPreferencesManager.getInstance().language == "ar")
                    getArabicCurrentScrollingItemPosition(recyclerView)
                else
                    recyclerView.computeHorizontalScrollOffset() / recyclerView.getChildAt(0)!!.width

            }
        }

        // In right-to-left layouts the offset is counted from the end of the scroll range
        private fun getArabicCurrentScrollingItemPosition(recyclerView: RecyclerView) =
            (recyclerView.computeHorizontalScrollRange() - recyclerView.getChildAt(0)!!.width - recyclerView.computeHorizontalScrollOffset()) / recyclerView.getChildAt(
                0
            )!!.width


        /**
         * Takes the index of the given view in the carousel and the album key stored in the
         * carousel's tag.
         */
        fun saveScrollStateAndNotifyLastAttachmentItem(view: View, recyclerView: RecyclerView) {
            val position: Int = recyclerView.layoutManager!!.getPosition(view)
            val recyclerViewAdapterPosition = recyclerView.tag as Int
            val lastScrollingPosition: Int? =
                scrollStateRecyclerViewHashMap[recyclerViewAdapterPosition]
            // Only when an earlier index exists and differs from the new one: the old attachment
            // is redrawn and the player is stopped. For example, cached 0 and new 1 refresh item
            // 0. The first scroll of an album has nothing cached, so it only stores the index.
            if (lastScrollingPosition != null && lastScrollingPosition != position) {
                val galleryAlbumAdapter =
                    recyclerView.adapter as GalleryAlbumAdapter
                galleryAlbumAdapter.notifyItemChanged(lastScrollingPosition)
                viewModel.playerManager.stopPlayer()
            }
            // Stores the new index so a later bind of this album restores it in setupRecyclerView
            // and setPageNumber.
            scrollStateRecyclerViewHashMap[recyclerViewAdapterPosition] = position

            setPageNumberCountView(recyclerView)

        }


    }

    companion object {
        /**
         * The delay in milliseconds before the description and author text are set.
         */
        private const val SMALL_DELAY = 50L
    }
}
