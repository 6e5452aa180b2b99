/*
 * Shows the signed-in user's children in a bottom sheet list for one of several host screens. Each
 * host-specific constructor builds a StudentsListAdapter from the stored user's childList. The
 * list passes the host activity in, plus the context for six of the hosts. The adapter is then
 * attached to the RecyclerView when the view is created. onCreateView inflates the binding before
 * wiring the list and the close button. onViewCreated then forces the sheet open. A sheet built
 * through the empty constructor has no adapter and dismisses itself as soon as its view is built.
 */
package quateza.app.schoolapp.ui.home.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import quateza.app.schoolapp.R
import quateza.app.schoolapp.adapters.StudentsListAdapter
import quateza.app.schoolapp.databinding.BottomSheetStudentsNameLayoutBinding
import quateza.app.schoolapp.ui.exam.view.activity.ExamsActivity
import quateza.app.schoolapp.ui.filesScreen.view.FilesActivity
import quateza.app.schoolapp.ui.galleryScreen.view.GalleryActivity
import quateza.app.schoolapp.ui.groupsScreen.GroupsActivity
import quateza.app.schoolapp.ui.homework.view.HomeworkActivity
import quateza.app.schoolapp.ui.myPayments.view.MyPaymentsActivity
import quateza.app.schoolapp.ui.notifications.view.NotificationListActivity
import quateza.app.schoolapp.ui.paymentsHistory.view.PaymentsHistoryActivity
import quateza.app.schoolapp.ui.vote.view.activity.VotesActivity
import quateza.app.schoolapp.utils.BottomSheetUtils
import quateza.app.schoolapp.utils.SharedPreferencesManager

class StudentNamesBottomSheet : BottomSheetDialogFragment {
    /**
     * Assigned in onCreateView; setupRecyclerView and setupListeners dereference it with !! and
     * must run only after inflation.
     */
    private var binding: BottomSheetStudentsNameLayoutBinding? = null
    private var adapter: StudentsListAdapter? = null

    constructor(activity: MainActivity, context: Context) {
        // The !! throws NullPointerException when no user is stored in SharedPreferencesManager.
        adapter = StudentsListAdapter(activity, context, SharedPreferencesManager.instance.user!!.childList)
    }

    constructor(activity: HomeworkActivity, context: Context) {
        adapter = StudentsListAdapter(activity, context, SharedPreferencesManager.instance.user!!.childList)
    }

    constructor(activity: FilesActivity, context: Context) {
        adapter = StudentsListAdapter(activity, context, SharedPreferencesManager.instance.user!!.childList)
    }

    constructor(activity: MyPaymentsActivity, context: Context) {
        adapter = StudentsListAdapter(activity, context, SharedPreferencesManager.instance.user!!.childList)
    }

    constructor(activity: PaymentsHistoryActivity, context: Context) {
        adapter = StudentsListAdapter(activity, context, SharedPreferencesManager.instance.user!!.childList)
    }

    constructor(activity: GroupsActivity, context: Context) {
        adapter = StudentsListAdapter(activity, context, SharedPreferencesManager.instance.user!!.childList)
    }

    constructor(activity: GalleryActivity, context: Context) {
        // For this host and the three below it, the context argument is accepted but not passed to
        // the adapter.
        adapter = StudentsListAdapter(activity, SharedPreferencesManager.instance.user!!.childList)
    }

    constructor(activity: VotesActivity, context: Context) {
        adapter = StudentsListAdapter(activity, SharedPreferencesManager.instance.user!!.childList)
    }

    constructor(activity: NotificationListActivity, context: Context) {
        adapter = StudentsListAdapter(activity, SharedPreferencesManager.instance.user!!.childList)
    }

    constructor(activity: ExamsActivity, context: Context) {
        adapter = StudentsListAdapter(activity, SharedPreferencesManager.instance.user!!.childList)
    }

    /**
     * The framework uses this constructor when it recreates the fragment, leaving adapter null so
     * the sheet closes itself.
     */
    constructor()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflation must come first because both setup calls read binding.
        binding = DataBindingUtil.inflate(inflater, R.layout.bottom_sheet_students_name_layout, container, false)
        setupRecyclerView()
        setupListeners()
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast assumes the dialog is the BottomSheetDialog created by
        // BottomSheetDialogFragment.
        BottomSheetUtils.expandBottomSheet(view, dialog as BottomSheetDialog)
    }

    private fun setupListeners() {
        binding!!.bottomSheetCloseButton.setOnClickListener {
            dismiss()
        }
    }

    fun setupRecyclerView() {
        // Without a context or adapter there is nothing to show, so the sheet closes instead of
        // rendering an empty list.
        if (context == null || adapter == null) {
            dismiss()
            return
        }
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding!!.bottomSheetRecyclerView.layoutManager = layoutManager
        // Adds a vertical divider between rows; each call adds another decoration, so this should
        // run once per view.
        binding!!.bottomSheetRecyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        binding!!.bottomSheetRecyclerView.adapter = adapter
    }
}
