/*
 * Shows the attachments of one gallery album in a RecyclerView, as an image cell or a video cell
 * depending on each attachment's document type. Every cell finds its source the same way: the
 * local uri when one is set, otherwise the server host joined with the attachment's relative url.
 * Glide loads the picture or thumbnail, and its callbacks switch between the progress bar and the
 * error text. The host activity decides which of two view models gets clicks: image taps go to its
 * onImageClicked, and a video play tap hands a lazily built player bundle to its player manager.
 */
package quateza.app.schoolapp.adapters

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView

import quateza.app.schoolapp.R
import quateza.app.schoolapp.network.RetrofitClient
import quateza.app.schoolapp.network.models.GalleryAlbumAttachment
import quateza.app.schoolapp.network.models.files.Document
import quateza.app.schoolapp.ui.galleryScreen.viewModel.GalleryViewModel
import quateza.app.schoolapp.ui.newGalleryPost.view.NewPostDetailsActivity
import quateza.app.schoolapp.ui.newGalleryPost.viewModel.NewPostDetailsViewModel
import quateza.app.schoolapp.utils.PlayerData

/**
 * albumPosition defaults to 0 and is used only as the tag on video play buttons.
 */
class GalleryAlbumAdapter(
    private val galleryAlbumAttachmentList: List<GalleryAlbumAttachment>,
    public val context: Context,
    private val albumPosition: Int = 0
) : RecyclerView.Adapter<GalleryAlbumAdapter.BaseAlbumViewHolder>() {

    /**
     * After init exactly one of these two is non-null. The click handlers call both through safe
     * calls, so only the one for the current host acts.
     */
    var galleryViewModel: GalleryViewModel? = null
    var newPostDetailsViewModel: NewPostDetailsViewModel? = null

    init {
        if (context is NewPostDetailsActivity) {
            newPostDetailsViewModel = ViewModelProvider(context).get(NewPostDetailsViewModel::class.java)
        } else {
            // Any context other than a NewPostDetailsActivity must be an AppCompatActivity, or
            // this cast throws and the adapter cannot be built.
            galleryViewModel = ViewModelProvider(context as AppCompatActivity).get(GalleryViewModel::class.java)
        }
    }

    /**
     * Codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    companion object {
        private const val IMAGE_TYPE = 1
        private const val VIDEO_TYPE = 2
    }

    /**
     * An unknown view type falls back to an image cell, so a holder is always returned.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseAlbumViewHolder {
        return when (viewType) {
            IMAGE_TYPE -> getImageViewHolder(parent)
            VIDEO_TYPE -> getVideoViewHolder(parent)
            else -> getImageViewHolder(parent)
        }
    }
    private fun getVideoViewHolder(parent: ViewGroup): BaseAlbumViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_gallery_album_video, parent, false)
        return VideoViewHolder(view)
    }
    private fun getImageViewHolder(parent: ViewGroup): BaseAlbumViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_gallery_album_image, parent, false)

        return ImageViewHolder(view)
    }
    /**
     * Only the IMAGE document type maps to an image cell. Every other type, a null one included,
     * is shown as a video cell.
     */
    override fun getItemViewType(position: Int): Int {
        return if (galleryAlbumAttachmentList[position].documentType == Document.FileType.IMAGE) IMAGE_TYPE else VIDEO_TYPE
    }
    override fun getItemCount(): Int {
        return galleryAlbumAttachmentList.size
    }

    override fun onBindViewHolder(viewHolder: BaseAlbumViewHolder, position: Int) {
        when (viewHolder) {
            is ImageViewHolder -> {
                handleDisplayImageView(viewHolder, position)
            }
            is VideoViewHolder -> {
                handleDisplayVideoView(viewHolder, position)
            }
        }
    }

    private fun handleDisplayVideoView(viewHolder: VideoViewHolder, position: Int) {
        viewHolder.handleSetupVideo(position)
        // The tag is the albumPosition given to the whole adapter, not the item position, so every
        // video cell in one adapter carries the same tag.
        viewHolder.playButtonImageView.tag = albumPosition
    }

    private fun handleDisplayImageView(viewHolder: ImageViewHolder, position: Int) {
        // Holders are recycled, so the error text and loader are reset here. Otherwise a cell
        // whose earlier load failed would keep showing its error while the new image loads.
        viewHolder.errorMessageTextView.visibility = View.GONE
        viewHolder.loadingProgressBar.visibility = View.VISIBLE

        // Example: with uri null and url "/files/a.jpg", the image comes from BASE_HOST followed
        // directly by "/files/a.jpg". The url is appended as it is, with no separator added.
        val imageUrl = if (galleryAlbumAttachmentList[position].uri != null) {
            galleryAlbumAttachmentList[position].uri.toString()
        } else RetrofitClient.BASE_HOST + galleryAlbumAttachmentList[position].url

        // Hide the loader once the image is loaded, show the error text if loading fails
        Glide.with(viewHolder.itemView.context).load(imageUrl)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    viewHolder.loadingProgressBar.visibility = View.GONE
                    viewHolder.errorMessageTextView.visibility = View.VISIBLE
                    // Both callbacks return false, so Glide goes on with its default handling and
                    // still sets the loaded drawable, or any error drawable, on the target.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    viewHolder.loadingProgressBar.visibility = View.GONE
                    return false
                }
            }).centerCrop().into(viewHolder.photoImageView)

        // The listener captures the position it was bound with. The gallery view model receives
        // the server url, while the new-post view model receives the local uri as text.
        viewHolder.photoImageView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                galleryViewModel?.onImageClicked(galleryAlbumAttachmentList[position].url)
                newPostDetailsViewModel?.onImageClicked(galleryAlbumAttachmentList[position].uri.toString())
            }
        })
    }

    /**
     * Views shared by both cell kinds. Both layouts need these ids, because a missing view would
     * fail the non-null property types when the holder is created.
     */
    open class BaseAlbumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val errorMessageTextView: TextView = itemView.findViewById(R.id.textView_error_message)
        val loadingProgressBar: ProgressBar = itemView.findViewById(R.id.progressBar_loading)
    }

    class ImageViewHolder(itemView: View) : BaseAlbumViewHolder(itemView) {
        val photoImageView: ImageView = itemView.findViewById(R.id.imageView_photo)
    }
    /**
     * Declared inner so it can read the adapter's attachment list and view models while binding.
     */
    inner class VideoViewHolder(itemView: View) : BaseAlbumViewHolder(itemView) {
        val adapterVideoView: PlayerView = itemView.findViewById(R.id.videoView)
        val thumbnailImageView: ImageView = itemView.findViewById(R.id.image_thumbnail)
        val playButtonImageView: ImageView = itemView.findViewById<ImageView>(R.id.ic_play_button)
        private val fullscreenIcon: ImageView = itemView.findViewById(R.id.exo_fullscreen_icon)

        /**
         * Puts the cell back in its idle state, showing the thumbnail and play button with the
         * player view hidden, since a recycled holder may still show an earlier playback. Media
         * sources are resolved the same way as images.
         */
        fun handleSetupVideo(position: Int) {
            adapterVideoView.visibility = View.GONE
            errorMessageTextView.visibility = View.GONE
            thumbnailImageView.visibility = View.VISIBLE
            playButtonImageView.visibility = View.VISIBLE
            loadingProgressBar.visibility = View.VISIBLE
            val mediaUrl = if (galleryAlbumAttachmentList[position].uri != null) {
                galleryAlbumAttachmentList[position].uri.toString()
            } else RetrofitClient.BASE_HOST + galleryAlbumAttachmentList[position].url

            loadVideoThumbnail(mediaUrl)
            // The player is built only when play is tapped, and then handed to the player manager.
            val playerData by lazy { PlayerData(
                itemView = itemView,
                player = SimpleExoPlayer.Builder(itemView.context).build(),
                playerView = adapterVideoView,
                errorMessageTextView = errorMessageTextView,
                loadingProgressBar = loadingProgressBar,
                thumbnailImageView = thumbnailImageView,
                playButtonImageView = playButtonImageView,
                fullScreenIcon = fullscreenIcon,
                mediaUrl = mediaUrl,
            ) }
            // The listener captures the lazy delegate. Repeated taps on one binding therefore pass
            // the same PlayerData and the same player, because the lazy value is built only once.
            // A new bind creates a new delegate, so its first tap builds a new player.
            playButtonImageView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    galleryViewModel?.playerManager?.setPlayer(playerData)
                    newPostDetailsViewModel?.playerManager?.setPlayer(playerData)
                }
            })
        }

        /**
         * Uses the same loader and error handling as image cells, but draws whatever Glide decodes
         * from the media url into the thumbnail view. Returning false again leaves Glide's default
         * handling in place.
         */
        private fun loadVideoThumbnail(filePath: String) {
            // Hide the loader once the thumbnail is loaded, show the error text if loading fails
            Glide.with(itemView.context).load(filePath).listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    loadingProgressBar.visibility = View.GONE
                    errorMessageTextView.visibility = View.VISIBLE
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    loadingProgressBar.visibility = View.GONE
                    return false
                }
            }).centerCrop()
                .into(thumbnailImageView)
        }
    }

}
