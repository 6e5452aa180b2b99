/*
 * Shows the students of one classroom in a list. onCreate reads the classroom id and name from the
 * intent extras and asks the view model to fetch the students. Observers on the view model's
 * LiveData then replace a shimmering skeleton with the real rows, or with an empty-state view.
 * Messages from the view model appear as toasts, and reloadData repeats the fetch, optionally with
 * a fresh skeleton.
 */
package quateza.app.schoolapp.ui.studentScreen.view

import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen

import quateza.app.schoolapp.R
import quateza.app.schoolapp.base.BaseActivity
import quateza.app.schoolapp.base.BaseViewModel
import quateza.app.schoolapp.databinding.ActivityListViewBinding
import quateza.app.schoolapp.ui.studentScreen.StudentItem
import quateza.app.schoolapp.ui.studentScreen.StudentsAdapter
import quateza.app.schoolapp.ui.studentScreen.viewModel.StudentsViewModel

class StudentsActivity : BaseActivity() {
    /**
     * Assigned only in getBaseViewModel, so reading it before that method has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: StudentsViewModel
    private var binding: ActivityListViewBinding? = null
    private var studentsAdapter: StudentsAdapter? = null
    private var studentsItemsSkeleton: SkeletonScreen? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        // The binding is set before super.onCreate because getActivityBinding dereferences it with
        // !! and would throw while it is still null.
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_list_view
        )
        super.onCreate(savedInstanceState)
        // When the authentication check fails, the method stops here, so no fetch, skeleton or
        // observers are set up for this screen.
        if (!viewModel.checkUserAuthentication()) {
            return
        }
        // The classId extra is required: a missing extras bundle or key throws here. It must be
        // assigned before loadStudents, which reads classroomId with !!.
        viewModel.classroomId = intent.extras!!.getString("classId")!!
        viewModel.loadStudents()
        initializeLayout()
        setupClickListeners()
        setupSkeleton()
        // The fetch starts before the observers attach. LiveData hands its latest value to an
        // observer when it attaches, so an early response is not lost.
        setupObservers()
    }

    private fun initializeLayout() {
        binding?.activityListViewToolbarTitle?.text = intent.extras!!.getString("className")
    }

    private fun setupClickListeners() {
        binding?.activityListViewBackArrow?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onBackPressed()
            }
        })
    }

    /**
     * Builds a fresh empty adapter and covers the list with 8 shimmering placeholder rows until
     * the students observer calls hide.
     */
    private fun setupSkeleton() {
        binding?.activityListViewRecyclerviewContainer?.visibility = View.VISIBLE
        binding?.activityListViewRecyclerviewContainer?.layoutManager = LinearLayoutManager(this)
        studentsAdapter = StudentsAdapter(emptyList())
        studentsItemsSkeleton = Skeleton.bind(binding?.activityListViewRecyclerviewContainer)
            .adapter(studentsAdapter)
            .shimmer(true)
            .color(R.color.skeleton_background)
            .load(R.layout.item_home_skeleton_view)
            .count(8)
            .show()
    }

    private fun setupObservers() {
        viewModel.studentsLiveData.observe(this, object : Observer<List<StudentItem>?> {
            override fun onChanged(studentItemList: List<StudentItem>?) {
                // Every emission ends the skeleton, even an empty one. A null or empty list shows
                // the not-found layout, and any other list hides it.
                studentsItemsSkeleton?.hide()
                if (studentItemList.isNullOrEmpty()) {
                    binding?.studentsNoFoundRelativeLayout?.visibility = View.VISIBLE
                } else {
                    binding?.studentsNoFoundRelativeLayout?.visibility = View.GONE
                }
                studentsAdapter!!.updateList(studentItemList!!)
            }
        })
        viewModel.showMessage.observe(this, object : Observer<String?> {
            override fun onChanged(s: String?) {
                Toast.makeText(this@StudentsActivity, s, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * With showSkeleton true, a new empty adapter and skeleton replace the old ones before the
     * fetch. Otherwise the current rows stay visible until the new list arrives.
     */
    override fun reloadData(showSkeleton: Boolean) {
        super.reloadData(showSkeleton)
        if (showSkeleton) {
            setupSkeleton()
        }
        viewModel.loadStudents()
    }

    override fun getScreenName(): String {
        return StudentsActivity::class.java.simpleName
    }

    override fun getBaseViewModel(): BaseViewModel {
        viewModel = ViewModelProvider(this).get(
            StudentsViewModel::class.java
        )
        return viewModel
    }

    /**
     * Relies on onCreate having assigned binding before this is called.
     */
    override fun getActivityBinding(): View {
        return binding!!.root
    }

    override fun enablePullToRefresh(): Boolean {
        return true
    }
}
