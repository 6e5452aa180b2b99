/*
 * Manages inline video rows in a list. PlayerData bundles a row's ExoPlayer with the views around
 * it, and PlayerManager keeps at most one row active. setPlayer stops the previous row, swaps the
 * new row's thumbnail for its player view and starts playback. play and pause act on the active
 * row, stopPlayer brings back its thumbnail, and releasePlayer frees the active player when the
 * screen closes.
 */
package quateza.app.schoolapp.utils

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView

/** A video row: its player, the views around it and the video's address. */
data class PlayerData(
    val itemView: View,
    val player: SimpleExoPlayer,
    val playerView: PlayerView,
    val errorMessageTextView: TextView,
    val loadingProgressBar: ProgressBar,
    val thumbnailImageView: ImageView,
    val playButtonImageView: ImageView,
    val fullScreenIcon: ImageView,
    val mediaUrl: String
)

/** Plays one video of a list at a time: starting another stops the one playing. */
class PlayerManager {
    /**
     * The only active row; null when nothing has started, or after stopPlayer or releasePlayer.
     */
    private var current: PlayerData? = null

    fun setPlayer(playerData: PlayerData) {
        // Runs first, so the previous row is stopped and its thumbnail restored before current is
        // replaced.
        stopPlayer()
        current = playerData
        with(playerData) {
            thumbnailImageView.visibility = View.GONE
            playButtonImageView.visibility = View.GONE
            // Hides an error left over from an earlier failed attempt on this row.
            errorMessageTextView.visibility = View.GONE
            playerView.visibility = View.VISIBLE
            playerView.player = player
            // The listener drives this row's loading spinner and error text from player events.
            player.addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(state: Int) {
                    // Any state other than buffering, whether ready, ended or idle, hides the
                    // spinner.
                    loadingProgressBar.visibility = if (state == Player.STATE_BUFFERING) View.VISIBLE else View.GONE
                }

                // Shows the error text; the thumbnail and play button stay hidden until
                // stopPlayer.
                override fun onPlayerError(error: ExoPlaybackException) {
                    loadingProgressBar.visibility = View.GONE
                    errorMessageTextView.visibility = View.VISIBLE
                }
            })
            // prepare starts loading and play sets playWhenReady, so playback begins once enough
            // is buffered.
            player.setMediaItem(MediaItem.fromUri(mediaUrl))
            player.prepare()
            player.play()
        }
    }

    fun playPlayer() {
        // Does nothing when no row is active.
        current?.player?.play()
    }

    fun pausePlayer() {
        current?.player?.pause()
    }

    /** Stops the video playing and shows its thumbnail and play button again. */
    fun stopPlayer() {
        current?.run {
            // stop leaves the player reusable by a later setPlayer; only release frees it.
            player.stop()
            playerView.visibility = View.GONE
            loadingProgressBar.visibility = View.GONE
            thumbnailImageView.visibility = View.VISIBLE
            playButtonImageView.visibility = View.VISIBLE
        }
        current = null
    }

    /** Stops and frees the video's player (the screen is closing). */
    fun releasePlayer() {
        // current is read first because stopPlayer sets it to null.
        val playing = current
        stopPlayer()
        playing?.player?.release()
    }
}
