package quateza.app.schoolapp.ui.home.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import quateza.app.schoolapp.R
import quateza.app.schoolapp.databinding.ActivityMainBinding
import quateza.app.schoolapp.ui.settings.SettingsFragment

/** The signed-in user's main screen; its tabs fill [ActivityMainBinding.mainContainer]. */
class MainActivity : AppCompatActivity() {
    companion object {
        const val TAB_KEY = "tab"
    }

    lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        // The settings tab shows over the home tab; the home tab goes back to it.
        binding.mainSettingsTab.setOnClickListener {
            if (supportFragmentManager.findFragmentById(R.id.mainContainer) !is SettingsFragment)
                supportFragmentManager.beginTransaction().replace(R.id.mainContainer, SettingsFragment()).addToBackStack(null).commit()
        }
        binding.mainHomeTab.setOnClickListener { supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE) }
    }
}
