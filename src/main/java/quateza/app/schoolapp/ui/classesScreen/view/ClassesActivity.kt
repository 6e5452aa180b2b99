/*
 * Shows the teacher's classrooms in a list and opens the student screen for a tapped classroom.
 * onCreate sets the layout and runs the base setup, then stops early if checkUserAuthentication
 * returns false; otherwise it wires the toolbar, observer and RecyclerView. List data flows from
 * ClassesViewModel.classesLiveData into ClassesAdapter, and pull-to-refresh reloads from the
 * network through reloadData.
 */
package quateza.app.schoolapp.ui.classesScreen.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import quateza.app.schoolapp.R
import quateza.app.schoolapp.base.BaseActivity
import quateza.app.schoolapp.base.BaseViewModel
import quateza.app.schoolapp.databinding.ActivityListViewBinding
import quateza.app.schoolapp.ui.classesScreen.ClassesAdapter
import quateza.app.schoolapp.ui.classesScreen.viewModel.ClassesViewModel
import quateza.app.schoolapp.ui.studentScreen.view.StudentsActivity

class ClassesActivity : BaseActivity() {

    private lateinit var viewModel: ClassesViewModel
    private var binding: ActivityListViewBinding? = null
    private var classesAdapter: ClassesAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The binding must exist before anything calls getActivityBinding, which dereferences it
        // with !!.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_list_view)
        super.onCreate(savedInstanceState)
        // viewModel is lateinit and only assigned in getBaseViewModel, so that method must have
        // run by this point or this access throws.
        if (!this.viewModel.checkUserAuthentication()) {
            return
        }
        initializeLayout()
        setupClickListeners()
        setupObservers()
        initializeRecycleView()
    }

    private fun initializeLayout() {
        binding?.activityListViewToolbarTitle?.text = getString(R.string.my_class)
    }

    private fun setupClickListeners() {
        binding?.activityListViewBackArrow?.setOnClickListener { onBackPressed() }
    }

    private fun setupObservers() {
        // LiveData delivers only once the activity is started, so this callback cannot fire before
        // initializeRecycleView has created classesAdapter.
        viewModel.classesLiveData.observe(this, Observer { classesAdapter!!.updateList(it!!) })
    }

    private fun initializeRecycleView() {
        val recyclerView = binding?.activityListViewRecyclerviewContainer
        // The initial list is the value the view model filled synchronously in its init block.
        classesAdapter =
            ClassesAdapter(viewModel.classesLiveData.value!!) { classId, className ->
                onClassroomClicked(classId, className)
            }
        recyclerView!!.apply {
            layoutManager = LinearLayoutManager(this@ClassesActivity)
            adapter = classesAdapter
        }
    }

    private fun onClassroomClicked(classId: String, className: String) {
        val classStudentsIntent = Intent(this, StudentsActivity::class.java)
        classStudentsIntent.putExtra("className", className)
        classStudentsIntent.putExtra("classId", classId)
        startActivity(classStudentsIntent)
    }

    /**
     * Refresh always goes to the network, and the result reaches the adapter later through the
     * observer.
     */
    override fun reloadData(showSkeleton: Boolean) {
        super.reloadData(showSkeleton)
        viewModel.loadClasses(false)

    }

    override fun getScreenName() = ClassesActivity::class.java.simpleName

    override fun getBaseViewModel(): BaseViewModel {
        viewModel = ViewModelProvider(this)[ClassesViewModel::class.java]
        return viewModel
    }

    override fun getActivityBinding(): View {
        return binding!!.root
    }

    override fun enablePullToRefresh() = true

}
