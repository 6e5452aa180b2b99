/*
 * Edits the free text of a message. Every field writes straight into viewModel.messageBody, so the
 * text is kept when the user goes back a step or the view is rebuilt. A file picked through
 * GetContent goes to the view model, whose notifyingFileInserted and notifyingFileList events
 * rebuild the attachment rows from attachmentList. submitButtonState enables the send button.
 */
package quateza.app.schoolapp.ui.messages.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import quateza.app.schoolapp.databinding.FragmentFreeTextMessageBinding
import quateza.app.schoolapp.databinding.ListItemFileAttachmentBinding
import quateza.app.schoolapp.ui.messages.viewModel.ComposeNewMessageViewModel
import quateza.app.schoolapp.utils.FileUtils

/**
 * Written text: topic, message, an optional link and attachments. A reply has no topic; only a
 * teacher's new message chooses whether the receivers may reply.
 */
class FreeTextMessageFragment : Fragment() {
    private lateinit var binding: FragmentFreeTextMessageBinding
    private val viewModel by lazy { ViewModelProvider(requireActivity())[ComposeNewMessageViewModel::class.java] }

    /**
     * Registered as the fragment is constructed, as the Activity Result API requires registration
     * before the fragment starts. A cancelled pick yields null and is ignored.
     */
    private val pickFile = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri == null) return@registerForActivityResult
        // onFileSelected takes no argument, so the uri and the name are handed over through these
        // fields first.
        viewModel.fileUri = uri
        viewModel.fileName = FileUtils.getFileName(requireContext(), uri)
        viewModel.onFileSelected()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentFreeTextMessageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.isUserOrTemplateScreen = false
        val newMessage = viewModel.baseMessage == null
        binding.topicEditText.visibility = if (newMessage) View.VISIBLE else View.GONE
        // Only a teacher writing a new message can choose whether receivers may reply.
        binding.receiverCanReplyCheckBox.visibility = if (newMessage && viewModel.currentUser?.isTeacher == true) View.VISIBLE else View.GONE
        // The saved value is restored before the listener is attached.
        binding.receiverCanReplyCheckBox.isChecked = viewModel.messageBody.receiverCanReply
        binding.receiverCanReplyCheckBox.setOnCheckedChangeListener { _, checked -> viewModel.messageBody.receiverCanReply = checked }
        // The fields are filled before the text listeners are attached, so restoring them does not
        // write back into the body.
        binding.topicEditText.setText(viewModel.messageBody.topic)
        binding.messageEditText.setText(viewModel.messageBody.textMessage)
        binding.linkEditText.setText(viewModel.messageBody.link)
        // Blank input is stored as null: "  " → "" → null.
        binding.topicEditText.doAfterTextChanged { viewModel.messageBody.topic = it.toString().trim().ifEmpty { null } }
        // Unlike the topic and the link, the text goes untrimmed to the view model.
        binding.messageEditText.doAfterTextChanged { viewModel.onTextMessageChanged(it.toString()) }
        binding.linkEditText.doAfterTextChanged { viewModel.messageBody.link = it.toString().trim().ifEmpty { null } }
        binding.addAttachmentButton.setOnClickListener { pickFile.launch("*/*") }
        binding.sendMessageButton.setOnClickListener { viewModel.onSendMessageButtonClicked() }
        viewModel.submitButtonState.observe(viewLifecycleOwner) { binding.sendMessageButton.isEnabled = it }
        viewModel.notifyingFileInserted.observe(viewLifecycleOwner) { showAttachments() }
        viewModel.notifyingFileList.observe(viewLifecycleOwner) { showAttachments() }
        showAttachments()
        // The restored text reached the body without going through the listeners, so the button
        // state is computed here once.
        viewModel.updateSubmitButtonState()
    }

    private fun showAttachments() {
        // Each refresh rebuilds all the rows from the view model's list.
        binding.attachmentsContainer.removeAllViews()
        for (document in viewModel.attachmentList) {
            val row = ListItemFileAttachmentBinding.inflate(layoutInflater, binding.attachmentsContainer, true)
            row.listItemFileName.text = document.title
            row.listItemEdit.visibility = View.GONE
            // The bar is visible only while the document is downloading.
            row.itemFileProgressBar.visibility = if (document.isDownloading) View.VISIBLE else View.GONE
            row.listItemNormalFileImageView.setImageDrawable(FileUtils.getFileTypeDrawable(requireContext(), FileUtils.getFileType(document, requireContext())))
            // A tap on the file icon previews the file; the close icon removes it from the
            // message.
            row.listItemNormalFileImageView.setOnClickListener { viewModel.previewFile(document) }
            row.listItemClose.setOnClickListener { viewModel.onAttachmentRemoved(document) }
        }
    }
}
