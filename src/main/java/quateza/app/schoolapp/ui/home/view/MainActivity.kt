/*
 * Hosts one fragment at a time in mainContainer and switches tabs with fragment transactions. Home
 * replaces the content with no back-stack entry, while messages, calendar and settings are pushed,
 * so back returns home. The screen also opens the child or classroom picker, and it reloads the
 * header and the current fragment when the picker signals a change. It refreshes badge counts on
 * every resume. It opens an announcement attachment once the storage permission answer arrives.
 */
package quateza.app.schoolapp.ui.home.view

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import quateza.app.schoolapp.R
import quateza.app.schoolapp.base.BaseActivity
import quateza.app.schoolapp.base.BaseFragment
import quateza.app.schoolapp.databinding.ActivityMainBinding
import quateza.app.schoolapp.extensions.orFalse
import quateza.app.schoolapp.ui.calendar.view.CalendarFragment
import quateza.app.schoolapp.ui.home.viewModel.HomeViewModel
import quateza.app.schoolapp.ui.settings.SettingsFragment
import quateza.app.schoolapp.ui.messages.view.MessagesFragment

/** The signed-in user's main screen; its tabs fill [ActivityMainBinding.mainContainer]. */
class MainActivity : BaseActivity() {
    companion object {
        /**
         * Intent extra holding the tab to open on a fresh start, as one of the TAB values below.
         */
        const val TAB_KEY = "tab"
        const val HOME_TAB = 0
        const val MESSAGES_TAB = 1
        const val CALENDAR_TAB = 2
    }

    lateinit var binding: ActivityMainBinding
    private lateinit var viewModel: HomeViewModel
    /**
     * The open picker, kept so the dismiss signal can close it.
     */
    private var studentNamesBottomSheet: BottomSheetDialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The binding and tab listeners are set before super.onCreate because getActivityBinding
        // reads the binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        // The settings tab shows over the home tab; the home tab goes back to it.
        binding.mainSettingsTab.setOnClickListener {
            // Skips the transaction when settings is already shown, so repeated taps do not stack
            // copies.
            if (supportFragmentManager.findFragmentById(R.id.mainContainer) !is SettingsFragment)
                supportFragmentManager.beginTransaction().replace(R.id.mainContainer, SettingsFragment()).addToBackStack(null).commit()
        }
        binding.mainMessagesTab.setOnClickListener { goToTab(MESSAGES_TAB, false, "", "") }
        // Popping everything, inclusive, removes every pushed tab and leaves the home fragment,
        // which was added without an entry.
        binding.mainHomeTab.setOnClickListener { supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE) }
        // viewModel is assigned during this call, through getBaseViewModel, so the observer below
        // must come after it.
        super.onCreate(savedInstanceState)
        // Another child was picked: the tab shows that child's data.
        viewModel.dismissBottomSheet?.observe(this) {
            studentNamesBottomSheet?.dismiss()
            viewModel.handleDisplayHeaderUserData()
            (supportFragmentManager.findFragmentById(R.id.mainContainer) as? BaseFragment)?.reloadDataInFragmentParent(true)
        }
        // Runs only on a fresh start; after re-creation the fragment manager restores the shown
        // tab itself.
        if (savedInstanceState == null) goToTab(intent.getIntExtra(TAB_KEY, HOME_TAB), false, "", "")
    }

    override fun onResume() {
        super.onResume()
        // Counts are fetched on every resume, so they catch up after a module screen closes.
        viewModel.loadNotificationBadgesCount()
    }

    override fun getBaseViewModel(): HomeViewModel {
        viewModel = ViewModelProvider(this)[HomeViewModel::class.java]
        return viewModel
    }

    override fun getActivityBinding(): View = binding.root
    override fun getScreenName(): String = MainActivity::class.java.simpleName

    /** The parent's child picker; a teacher's classroom and subject picker, as in the gallery. */
    fun openStudentsNameDialog() {
        // A null user counts as not a teacher and gets the child picker.
        if (viewModel.user?.isTeacher.orFalse()) {
            studentNamesBottomSheet = ClassroomSubjectsBottomSheet(viewModel)
            studentNamesBottomSheet?.show(supportFragmentManager, CLASSROOM_SUBJECTS_BOTTOM_SHEET)
            return
        }
        studentNamesBottomSheet = StudentNamesBottomSheet(this, this)
        studentNamesBottomSheet?.show(supportFragmentManager, "StudentNamesBottomSheet")
    }

    /**
     * Shows tab [tab] (0 home, 1 messages, 2 calendar); the calendar opens on [date] (a CalendarDay.toDateString())
     * with [moduleName]'s items when [showModule]. Back from another tab returns home.
     */
    fun goToTab(tab: Int, showModule: Boolean, moduleName: String, date: String) {
        // Every tab replaces what is in mainContainer. For example, goToTab(2, true, "Homework",
        // d) pushes a calendar opened on d with homework items, and back then returns home.
        val transaction = supportFragmentManager.beginTransaction()
        when (tab) {
            CALENDAR_TAB -> transaction.replace(R.id.mainContainer, CalendarFragment.newInstance(showModule, moduleName, date))
                .addToBackStack(null)
            MESSAGES_TAB -> transaction.replace(R.id.mainContainer, MessagesFragment()).addToBackStack(null)
            else -> transaction.replace(R.id.mainContainer, HomeFragment.newInstance())
        }
        // commit is asynchronous, so the new fragment appears once the transaction runs.
        transaction.commit()
    }

    /** An announcement's attachment waited for the storage permission: it opens now. */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Any permission answer, whatever its request code, is taken as the answer for the pending
        // attachment.
        val attachment = viewModel.attachmentClicked ?: return
        // Cleared first, so a later answer cannot reopen it and a refused permission drops it.
        viewModel.attachmentClicked = null
        if (permissionToWriteGranted(grantResults)) viewModel.onAttachmentClicked(attachment)
    }
}
