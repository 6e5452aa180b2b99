package quateza.app.schoolapp.ui.home.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import quateza.app.schoolapp.R
import quateza.app.schoolapp.databinding.ActivityMainBinding

/** The signed-in user's main screen; its tabs fill [ActivityMainBinding.mainContainer]. */
class MainActivity : AppCompatActivity() {
    companion object {
        const val TAB_KEY = "tab"
    }

    lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
    }
}
