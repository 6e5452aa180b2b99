/*
 * Decides how the app starts. If required split APKs are missing, it shows only a blocking
 * reinstall dialog. Otherwise it inflates the splash layout, gets SplashScreenViewModel, calls
 * startSplash and observes navigateTo. Each TargetActivity value that navigateTo delivers starts
 * exactly one activity. viewModel is lateinit and is assigned only on the normal path, so
 * setupObservers must run after that assignment.
 */
package quateza.app.schoolapp.ui.splashScreen.view

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.play.core.missingsplits.MissingSplitsManagerFactory
import quateza.app.schoolapp.BuildConfig
import quateza.app.schoolapp.R
import quateza.app.schoolapp.databinding.ActivitySplashBinding
import quateza.app.schoolapp.getMainIntent
import quateza.app.schoolapp.getPhoneNumberIntent
import quateza.app.schoolapp.getWalkThroughIntent
import quateza.app.schoolapp.ui.home.view.MainActivity
import quateza.app.schoolapp.ui.splashScreen.view_model.SplashScreenViewModel
import quateza.app.schoolapp.ui.splashScreen.view_model.TargetActivity

class SplashScreenActivity : AppCompatActivity() {

    private lateinit var viewModel: SplashScreenViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val manager = MissingSplitsManagerFactory.create(this)
        // Installed without required split APKs: only offer a reinstall
        if (manager.isMissingRequiredSplits) {
            showMissingRequiredSplitsDialog()
        } else {
            val binding = DataBindingUtil.setContentView<ActivitySplashBinding>(
                this, R.layout.activity_splash
            )
            viewModel = ViewModelProvider(this).get(SplashScreenViewModel::class.java)

            // When this build-time flag is set, the image and its text are set to GONE, so they
            // take no layout space.
            if (BuildConfig.hidePharosLogo) {
                binding.imageView3.visibility = View.GONE
                binding.textView3.visibility = View.GONE
            }
            // The view model's result reaches this activity only through navigateTo, which is
            // observed below.
            viewModel.startSplash()

            setupObservers()

        }
    }

    private fun showMissingRequiredSplitsDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.app_installation_failed_title))
        // The body string is a format pattern, and the app name fills its placeholder.
        val message = String.format(
            getString(R.string.app_installation_failed_body),
            getString(R.string.app_name)
        )
        builder.setMessage(message)
        // Reinstall opens the store listing through an ACTION_VIEW intent. It then calls
        // finishAndRemoveTask, which also takes the task off the recents list.
        builder.setPositiveButton(getString(R.string.reinstall_button_text)) { _, _ ->
            val marketIntent = Intent(Intent.ACTION_VIEW)
            marketIntent.data = Uri.parse("http://play.google.com/store/apps/details?id=APP_PACKAGE_ID_PLACEHOLDER")
            startActivity(marketIntent)
            finishAndRemoveTask()
        }
        builder.setNeutralButton(getString(R.string.close_button_text)) { _, _ ->
            finishAndRemoveTask()
        }
        // The dialog is not cancelable, so back presses and outside taps cannot dismiss it, and
        // both buttons end the task.
        builder.setCancelable(false)
        val dialog = builder.create()
        dialog.show()
        // getButton returns the buttons only after show() has built the dialog's views, so the
        // recoloring must come after show().
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLUE)
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(Color.BLUE)
    }

    private fun setupObservers() {
        // The observer is bound to this activity's lifecycle. Only WALK_THROUGH and PHONE_NUMBER
        // get their own screens. MAIN and every other target, such as GRADES, open the main screen
        // on HOME_TAB.
        viewModel.navigateTo.observe(this, Observer { target ->
            when (target) {
                TargetActivity.MAIN -> startActivity(getMainIntent(Intent(), this, MainActivity.HOME_TAB))
                TargetActivity.PHONE_NUMBER -> startActivity(
                    getPhoneNumberIntent(
                        Intent(), this
                    )
                )

                TargetActivity.WALK_THROUGH -> startActivity(
                    getWalkThroughIntent(
                        Intent(), this
                    )
                )

                else -> startActivity(getMainIntent(Intent(), this, MainActivity.HOME_TAB))
            }
        })
    }
}
