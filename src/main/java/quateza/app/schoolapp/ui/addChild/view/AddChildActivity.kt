/*
 * Runs the add-child screen. Each edit of the school code is trimmed and sent to
 * AddChildViewModel. The model's LiveData then sets the submit button's enabled state, shows an
 * error dialog, or opens the main screen's home tab once a child is added. The button and the
 * keyboard's done action both submit through the same model method. The view model field is set
 * only inside getBaseViewModel, so that must run before setupObservers reads it.
 */
package quateza.app.schoolapp.ui.addChild.view

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import quateza.app.schoolapp.R
import quateza.app.schoolapp.getMainIntent
import quateza.app.schoolapp.base.BaseActivity
import quateza.app.schoolapp.databinding.ActivityAddChildBinding
import quateza.app.schoolapp.ui.addChild.viewModel.AddChildViewModel
import quateza.app.schoolapp.ui.home.view.MainActivity
import quateza.app.schoolapp.utils.DialogUtils
import quateza.app.schoolapp.utils.setEnabled

class AddChildActivity : BaseActivity() {
    private lateinit var binding: ActivityAddChildBinding
    private lateinit var viewModel: AddChildViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        // The binding is created before super.onCreate because getActivityBinding reads this
        // lateinit field and would throw if asked for the root earlier.
        binding =
            DataBindingUtil.setContentView(this, R.layout.activity_add_child)
        super.onCreate(savedInstanceState)
        setupObservers()
        initializeListeners()

    }

    private fun initializeListeners() = binding.apply {
        addChildBackArrow.setOnClickListener { onBackPressed() }

        schoolCodeEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Every edit sends the trimmed text, so leading or trailing spaces never reach the
                // model.
                viewModel.onSchoolCodeEditTextChanged(s?.trim().toString())
            }

        })
        with(binding) {
            // submits the school code from the keyboard's done action
            schoolCodeEditText.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE && addChildSubmitButton.isEnabled) {
                    viewModel.onSubmitButtonClicked(this@AddChildActivity)
                    true
                } else false
            }
        }
        addChildSubmitButton.setOnClickListener {
            viewModel.onSubmitButtonClicked(this@AddChildActivity)
        }

    }

    private fun setupObservers() {
        viewModel.apply {

            isSubmitButtonEnabled.observe(this@AddChildActivity, Observer {
                binding.addChildSubmitButton.setEnabled(it, true)
            })

            // Each emission opens the main screen on its home tab; this activity is not finished
            // here.
            childAddedSuccessfully.observe(this@AddChildActivity, Observer {
                startActivity(
                    getMainIntent(Intent(), this@AddChildActivity, MainActivity.HOME_TAB)
                )
            })
            showMessage.observe(this@AddChildActivity, Observer {
                DialogUtils.showErrorDialog(
                    binding.root,
                    it
                )
            })

        }
    }

    override fun getScreenName() = AddChildActivity::class.java.simpleName

    /**
     * ViewModelProvider returns the same instance for this activity across configuration changes,
     * and the apply block stores it in the field that the observers and listeners use.
     */
    override fun getBaseViewModel(): AddChildViewModel =
        ViewModelProvider(this).get(AddChildViewModel::class.java).apply {
            viewModel = this
        }

    override fun getActivityBinding(): View {
        return binding.root
    }


}
