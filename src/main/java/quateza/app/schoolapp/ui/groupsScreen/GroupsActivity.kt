/*
 * Shows the groups layout under the base activity, with a plain BaseViewModel and no data of its
 * own.
 */
package quateza.app.schoolapp.ui.groupsScreen

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import quateza.app.schoolapp.R
import quateza.app.schoolapp.base.BaseActivity
import quateza.app.schoolapp.base.BaseViewModel
import quateza.app.schoolapp.databinding.ActivityGroupsBinding

/** The groups: a screen the home screen opens; it holds what its callers use. */
class GroupsActivity : BaseActivity() {
    private lateinit var binding: ActivityGroupsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate because getActivityBinding reads the lateinit binding, which
        // throws if still unset.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_groups)
        super.onCreate(savedInstanceState)
    }

    override fun getBaseViewModel(): BaseViewModel = ViewModelProvider(this).get(BaseViewModel::class.java)
    override fun getActivityBinding(): View = binding.root
    override fun getScreenName(): String = GroupsActivity::class.java.simpleName
}
