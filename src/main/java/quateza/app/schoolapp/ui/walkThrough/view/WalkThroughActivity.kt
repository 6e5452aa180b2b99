/*
 * Shows the first-run introduction. Its start button stores in preferences that the walkthrough
 * was seen and then opens the phone-number screen, so later launches of the splash skip straight
 * to sign-in or the main screen.
 */
package quateza.app.schoolapp.ui.walkThrough.view

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import quateza.app.schoolapp.R
import quateza.app.schoolapp.databinding.ActivityWalkthroughBinding
import quateza.app.schoolapp.getPhoneNumberIntent
import quateza.app.schoolapp.utils.SharedPreferencesManager

/** The first-run introduction; leaving it marks it seen, so the splash moves on to sign-in next time. */
class WalkThroughActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<ActivityWalkthroughBinding>(this, R.layout.activity_walkthrough)
        binding.walkthroughStartButton.setOnClickListener {
            SharedPreferencesManager.getInstance().setWalkThroughVisited(true)
            startActivity(getPhoneNumberIntent(Intent(), this))
        }
    }
}
