/*
 * Plays one video with ExoPlayer. The intent supplies the address, the title and the opener's
 * module name. A player exists only between onStart and onStop. Each return to the foreground
 * builds a new player that starts from the beginning, since no playback position is kept.
 */
package quateza.app.schoolapp.ui.filesScreen.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import quateza.app.schoolapp.R
import quateza.app.schoolapp.base.BaseActivity
import quateza.app.schoolapp.base.BaseViewModel
import quateza.app.schoolapp.databinding.ActivityVideoPlayerBinding

/**
 * Plays a video ("file_url", a web address or a local uri) titled "file_name"; "module_name" names
 * the screen that opened it.
 */
class VideoPlayerActivity : BaseActivity() {
    private lateinit var binding: ActivityVideoPlayerBinding
    private var player: SimpleExoPlayer? = null
    private var videoUrl: String? = null
    /**
     * Readable by other code but set only from the intent.
     */
    var moduleName: String? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_video_player)
        super.onCreate(savedInstanceState)
    }

    override fun parseBaseIntentData(intent: Intent?) {
        moduleName = intent?.getStringExtra("module_name")
        videoUrl = intent?.getStringExtra("file_url")
        binding.videoTitle.text = intent?.getStringExtra("file_name")
    }

    override fun onStart() {
        super.onStart()
        // With no address no player is built, and the player view stays empty.
        val url = videoUrl ?: return
        player = SimpleExoPlayer.Builder(this).build().also {
            binding.playerView.player = it
            it.setMediaItem(MediaItem.fromUri(url))
            it.prepare()
            it.playWhenReady = true
        }
    }

    override fun onStop() {
        // Releasing the player frees its resources while the screen is hidden, and clearing the
        // field lets onStart build the next one.
        player?.release()
        player = null
        super.onStop()
    }

    override fun getBaseViewModel(): BaseViewModel = ViewModelProvider(this).get(BaseViewModel::class.java)
    override fun getActivityBinding(): View = binding.root
    override fun getScreenName(): String = VideoPlayerActivity::class.java.simpleName
}
