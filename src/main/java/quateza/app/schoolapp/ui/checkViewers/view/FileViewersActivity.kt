/*
 * Shows the viewers of a file in a list built from a parcelable FileViewer list passed in the
 * intent under "file_viewers". The view model is created in getBaseViewModel. parseBaseIntentData
 * stores the intent list on it, and the recycler view adapter is then built from that stored list.
 * Toggling the filter switch asks the view model for a filtered list. Each list that
 * filteredViewersList emits replaces the adapter's contents and shows the empty-state text when it
 * has no items.
 */
package quateza.app.schoolapp.ui.checkViewers.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import quateza.app.schoolapp.R
import quateza.app.schoolapp.base.BaseActivity
import quateza.app.schoolapp.base.BaseViewModel
import quateza.app.schoolapp.databinding.ActivityCheckFileViewersBinding
import quateza.app.schoolapp.network.deserializer.FileViewer
import quateza.app.schoolapp.ui.checkViewers.ViewersAdapter
import quateza.app.schoolapp.ui.checkViewers.viewModel.FileViewersViewModel

class FileViewersActivity : BaseActivity() {
    private lateinit var binding: ActivityCheckFileViewersBinding
    private lateinit var viewModel: FileViewersViewModel
    private lateinit var viewersAdapter: ViewersAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        // The binding is inflated before super.onCreate, so it already exists if
        // getActivityBinding, which reads this lateinit field, is called during base setup.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_check_file_viewers)
        super.onCreate(savedInstanceState)
        initializeListeners()
        setupObservers()
    }
    override fun parseBaseIntentData(intent: Intent?) {
        super.parseBaseIntentData(intent)
        // This needs viewModel to be set already by getBaseViewModel. If the extra is missing, the
        // null result fails the cast to ArrayList.
        viewModel.viewersList =
            intent?.getParcelableArrayListExtra<FileViewer>("file_viewers") as ArrayList<FileViewer>
        setupRecyclerView()
    }
    private fun initializeListeners() {
        binding.activityFileViewerBackArrow.setOnClickListener {
            onBackPressed()
        }
        binding.filterViewersSwitch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.getFilterViewersList(isChecked)
        }
    }
    private fun setupObservers() {
        viewModel.filteredViewersList.observe(this) { list ->
            viewersAdapter.setFileViewersList(list)
            binding.emptyFileViewerListTextView.visibility =
                if (list.isEmpty()) View.VISIBLE else View.GONE
        }
    }
    private fun setupRecyclerView() {
        binding.fileViewerRecyclerView.layoutManager = LinearLayoutManager(this)
        viewersAdapter = ViewersAdapter(
            viewModel.viewersList
        )
        binding.fileViewerRecyclerView.adapter = viewersAdapter
    }
    override fun getScreenName(): String {
        return FileViewersActivity::class.java.simpleName
    }

    override fun getBaseViewModel(): BaseViewModel {
        viewModel = ViewModelProvider(this)[FileViewersViewModel::class.java]
        return viewModel
    }

    override fun getActivityBinding(): View {
        return binding.root
    }
}
