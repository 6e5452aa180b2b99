package quateza.app.schoolapp.base

import android.view.View
import androidx.fragment.app.Fragment

/** A tab of the main screen; the main screen asks it to reload when its data may have changed. */
abstract class BaseFragment : Fragment() {
    abstract fun getScreenName(): String
    abstract fun getFragmentBinding(): View
    abstract fun getBaseViewModel(): BaseViewModel
    abstract fun reloadDataInFragmentParent(showSkeleton: Boolean)
}
