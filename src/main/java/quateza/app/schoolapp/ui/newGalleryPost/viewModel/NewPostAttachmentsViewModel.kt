/*
 * Keeps the attachment state for a new gallery post: a list of documents, the indexes of selected
 * ones in selection order, and which one is previewed. A single file is added after createURI or
 * setFileDetails stores a pending uri and name, which onFileSelected then turns into a Document.
 * onFilesSelected reuses the same pending fields for each uri. Each added file is marked selected
 * and becomes the preview, and the submit button is enabled only while something is selected.
 */
package quateza.app.schoolapp.ui.newGalleryPost.viewModel

import android.app.Application
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.lifecycle.MutableLiveData
import quateza.app.schoolapp.R
import quateza.app.schoolapp.base.BaseViewModel
import quateza.app.schoolapp.common.SingleLiveEvent
import quateza.app.schoolapp.network.models.files.Document
import quateza.app.schoolapp.ui.shared.uploadFiles.UploadFileViewModel
import quateza.app.schoolapp.utils.Constants
import quateza.app.schoolapp.utils.FileUtils
import java.io.File

class NewPostAttachmentsViewModel(application: Application) : BaseViewModel(application),
    UploadFileViewModel {
    /**
     * These pending values are read by addFileToList, so one of the setters must run before it.
     */
    private var fileUri: Uri? = null
    var isSubmitClicked = false
    private var fileName = ""

    var attachmentList = ArrayList<Document>()
    /**
     * These are indexes into attachmentList in the order they were selected, and the last one is
     * the default preview.
     */
    val sortedAttachmentsIndexes = ArrayList<Int>()
    val submitButtonState = MutableLiveData<Boolean>()
    val notifyFileListItemsInserted = SingleLiveEvent<Void>()
    val notifyFileListUpdated = SingleLiveEvent<Void>()

    var currentPreviewMediaIndex = MutableLiveData<Int>()

    fun createURI(): Uri {
        val photoFile: File = createImageFile()
        fileName = photoFile.name
        // The authority is the package name plus ".provider", which must match a FileProvider
        // declared for the app or getUriForFile throws.
        val photoURI: Uri = FileProvider.getUriForFile(
            getApplication(),
            "${getApplication<Application>().applicationContext.packageName}.provider",
            photoFile
        )
        fileUri = photoURI
        return photoURI
    }

    override fun setFileDetails(uri: Uri) {
        fileUri = uri
        fileName = FileUtils.getFileName(getApplication(), uri)
    }

    override fun onFilesSelected(files: ArrayList<Uri>) {
        // The check is all-or-nothing: with 28 attachments, picking 3 files gives 31 > 30 and adds
        // none, while picking 2 files adds both.
        if (attachmentList.size + files.size > MAX_ATTACHMENTS_NUMBER) {
            showMessage.value =
                getApplication<Application>().getString(R.string.maximum_number_error_message)
            return
        }

        for (uri in files) {
            fileUri = uri
            fileName = FileUtils.getFileName(getApplication(), uri)
            addFileToList()
        }
        notifyFileListItemsInserted.call()

        updateStateSubmitButton()

    }

    fun deleteFiles() {
        FileUtils.deleteFilesFromCache(getApplication<Application>(),
            attachmentList.map { file -> file.uri!! })
    }

    fun copyAttachmentsToCache() {
        attachmentList.forEach { attachment ->
            if (!File(
                    getApplication<Application>().cacheDir,
                    Constants.getUploadedCacheFilePath(
                        FileUtils.getFileName(
                            getApplication(), attachment.uri!!
                        )
                    )
                ).exists()
            ) {
                FileUtils.copyFileToCache(
                    getApplication(),
                    attachment.uri!!
                ) { cachedUri ->
                    attachment.uri = cachedUri
                }
            }
        }
    }

    override fun onFileSelected() {
        addFileToList()

        notifyFileListItemsInserted.call()

        updateStateSubmitButton()
    }

    private fun updateStateSubmitButton() {
        submitButtonState.value = sortedAttachmentsIndexes.isNotEmpty()
    }

    fun addFileToList() {
        val fileData = Document()
        fileData.title = fileName
        fileData.uri = fileUri
        fileData.type = FileUtils.getFileType(fileData, getApplication())
        attachmentList.add(fileData)
        // The new item is the last element, so its index is size - 1, and it is selected and
        // previewed at once.
        addToSortedAttachmentsIndexes(attachmentList.size - 1)
        updateCurrentPreviewMediaIndex()
    }

    fun setAttachmentsList(attachments: ArrayList<Document>) {
        // Restored attachments are appended and all marked selected, but only the last one becomes
        // the preview.
        for (attachment in attachments) {
            attachmentList.add(attachment)
            addToSortedAttachmentsIndexes(attachmentList.size - 1)
        }
        updateCurrentPreviewMediaIndex()
    }

    fun addToSortedAttachmentsIndexes(attachmentIndex: Int) {
        sortedAttachmentsIndexes.add(attachmentIndex)
    }

    private fun updateCurrentPreviewMediaIndex(position: Int? = null) {
        // With nothing selected, the preview index keeps its previous value.
        if (sortedAttachmentsIndexes.isEmpty()) {
            return
        }
        currentPreviewMediaIndex.value = position ?: sortedAttachmentsIndexes.last()
    }

    fun onAttachmentClicked(position: Int) {
        // Clicking an unselected item 2 selects and previews it, and clicking 2 again deselects it
        // so the preview falls back to the last remaining selection. Clicking a selected item that
        // isn't previewed only moves the preview.
        if (sortedAttachmentsIndexes.contains(position)) {
            // A second click on the item already previewed deselects it
            if (currentPreviewMediaIndex.value != null && currentPreviewMediaIndex.value == position) {
                sortedAttachmentsIndexes.remove(position)
                updateCurrentPreviewMediaIndex()
            } else {
                updateCurrentPreviewMediaIndex(position)
            }
        } else {
            addToSortedAttachmentsIndexes(position)
            updateCurrentPreviewMediaIndex(position)
        }
        // Every click fires this event so the list redraws its selection marks.
        notifyFileListUpdated.call()
        updateStateSubmitButton()
    }

    companion object {
        const val MAX_ATTACHMENTS_NUMBER = 30
    }
}
