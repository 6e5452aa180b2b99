package quateza.app.schoolapp.ui.filesScreen.view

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

/** Plays the video at extra "file_url" (a server address or a local uri) under its name, extra "file_name". */
class VideoPlayerActivity : BaseActivity() {
    private lateinit var binding: ActivityVideoPlayerBinding
    private lateinit var player: SimpleExoPlayer

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_video_player)
        super.onCreate(savedInstanceState)
        binding.videoName.text = intent.getStringExtra("file_name")
        player = SimpleExoPlayer.Builder(this).build()
        binding.playerView.player = player
        intent.getStringExtra("file_url")?.let { player.setMediaItem(MediaItem.fromUri(it)) }
        player.prepare()
        player.play()
    }

    override fun onDestroy() {
        super.onDestroy()
        player.release()
    }

    override fun getBaseViewModel(): BaseViewModel = ViewModelProvider(this).get(BaseViewModel::class.java)
    override fun getActivityBinding(): View = binding.root
    override fun getScreenName(): String = VideoPlayerActivity::class.java.simpleName
}
