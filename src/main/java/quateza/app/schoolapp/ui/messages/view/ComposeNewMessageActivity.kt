/*
 * Hosts the steps of writing a message, with all of them sharing one ComposeNewMessageViewModel.
 * parseBaseIntentData stores any base message, and onCreate picks the first step. From then on,
 * showSendMessageOptions swaps the step fragments. Sending runs through a confirmation dialog,
 * then onConfirmSendMessageClicked and a progress dialog. It ends in successEvent, which finishes
 * the activity, or in showMessage, which shows an error.
 */
package quateza.app.schoolapp.ui.messages.view

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import quateza.app.schoolapp.R
import quateza.app.schoolapp.base.BaseUploadActivity
import quateza.app.schoolapp.databinding.ActivityComposeNewMessageBinding
import quateza.app.schoolapp.network.models.DialogView
import quateza.app.schoolapp.network.models.base.BaseMessage
import quateza.app.schoolapp.ui.messages.viewModel.ComposeNewMessageViewModel
import quateza.app.schoolapp.utils.DialogUtils
import quateza.app.schoolapp.utils.openFileIntent

/**
 * Writes a new message, or with [BASE_MESSAGE_KEY] (a BaseMessage) a reply to it. A teacher picks
 * students (for their parents and/or themselves), then a template or free text; a parent or a
 * student picks a teacher or the administration and writes. Finishes with RESULT_OK once sent.
 */
class ComposeNewMessageActivity : BaseUploadActivity() {
    companion object {
        /**
         * The same value that MessagesAdapter and MessageThreadActivity use for the message extra.
         */
        const val BASE_MESSAGE_KEY = "base_message_key"
    }

    private lateinit var binding: ActivityComposeNewMessageBinding
    override lateinit var viewModel: ComposeNewMessageViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // binding is assigned before super.onCreate so that it is ready for getActivityBinding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_compose_new_message)
        super.onCreate(savedInstanceState)
        // When the user check fails, no listeners or steps are set up.
        if (!viewModel.checkUserAuthentication()) return
        binding.composeBackArrow.setOnClickListener { onBackPressed() }
        setupObservers()
        // After recreation, the fragment manager restores the current step, so adding a first step
        // again would stack a duplicate.
        if (savedInstanceState != null) return
        // A reply is written text to the message's sender.
        if (viewModel.baseMessage != null) viewModel.onMessageOptionClicked(1) else show(ComposeMessageStudentListFragment())
    }

    override fun parseBaseIntentData(intent: Intent?) {
        viewModel.baseMessage = intent?.getParcelableExtra<BaseMessage>(BASE_MESSAGE_KEY)
    }

    override fun setupObservers() {
        super.setupObservers()
        viewModel.showSendMessageOptions.observe(this) {
            // 1 shows the option choice, 2 shows the templates, and any other value shows free
            // text.
            show(when (it) {
                1 -> ComposeMessageTypesFragment()
                2 -> TemplateMessagesFragment()
                else -> FreeTextMessageFragment()
            })
        }
        // false means the link was rejected; true asks for confirmation, naming the author.
        viewModel.showConfirmationOrWarningDialog.observe(this) { confirm ->
            if (!confirm) DialogUtils.showErrorDialog(binding.root, getString(R.string.invalid_link))
            else DialogUtils.showDialog(DialogView(
                view = binding.root, message = getString(R.string.send_message_confirmation, viewModel.getAuthorName()),
                iAgreeButtonText = getString(R.string.send), onIAgreeClicked = { viewModel.onConfirmSendMessageClicked() },
                cancelText = getString(R.string.cancel)
            ))
        }
        // Kept in progressDialog so that the error path can dismiss it.
        viewModel.loadingDialogLiveEvent.observe(this) { progressDialog = ProgressDialog.show(this, null, getString(R.string.sending_message)) }
        viewModel.showMessage.observe(this) {
            progressDialog?.dismiss()
            DialogUtils.showErrorDialog(binding.root, it)
        }
        viewModel.successEvent.observe(this) { onSuccessEvent() }
        viewModel.navigateTo.observe(this) { openFileIntent(it) }
    }

    /** The message is sent (or its upload is done). */
    override fun onSuccessEvent() {
        super.onSuccessEvent()
        Toast.makeText(this, R.string.message_sent, Toast.LENGTH_SHORT).show()
        // Tells the caller that a message was sent.
        setResult(RESULT_OK)
        finish()
    }

    /** Shows the next step; back returns to the one before. */
    private fun show(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction().replace(R.id.composeFragmentContainer, fragment)
        // The first step is not put on the back stack, so back from it leaves the activity, while
        // back from later steps returns to the previous one.
        if (supportFragmentManager.findFragmentById(R.id.composeFragmentContainer) != null) transaction.addToBackStack(null)
        transaction.commit()
    }

    override fun getBaseViewModel(): ComposeNewMessageViewModel {
        viewModel = ViewModelProvider(this)[ComposeNewMessageViewModel::class.java]
        return viewModel
    }

    override fun getActivityBinding(): View = binding.root

    override fun getScreenName(): String = ComposeNewMessageActivity::class.java.simpleName
}
