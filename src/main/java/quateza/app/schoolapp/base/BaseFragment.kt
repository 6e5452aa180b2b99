/*
 * Declares what a main-screen tab must provide: a name for analytics, its root view, its view
 * model, and a reload that takes a skeleton flag.
 */
package quateza.app.schoolapp.base

import android.view.View
import androidx.fragment.app.Fragment
import quateza.app.schoolapp.utils.AnalyticsLogger

/**
 * A tab of the main screen; the main screen asks it to reload when its data may have changed. Its
 * view is logged when it shows.
 */
abstract class BaseFragment : Fragment() {
    abstract fun getScreenName(): String
    abstract fun getFragmentBinding(): View
    abstract fun getBaseViewModel(): BaseViewModel
    abstract fun reloadDataInFragmentParent(showSkeleton: Boolean)

    override fun onResume() {
        super.onResume()
        AnalyticsLogger.logScreenView(getScreenName())
    }
}
