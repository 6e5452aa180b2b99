/*
 * Edits an existing shared Document through the BaseFileFormViewModel form. displayExistsFile
 * loads currentDocument into the file list and the time pickers, and the change handlers keep the
 * submit button state current. onSubmitButtonClicked writes the form back into the same Document
 * and sends it with updateDocument. A 404 is routed to the already-deleted dialog, and success is
 * reported through fileUpdatedSuccessfully.
 */
package quateza.app.schoolapp.ui.editFile.viewModel

import android.app.Application
import java.util.Calendar
import quateza.app.schoolapp.base.BaseNetworkCallback
import quateza.app.schoolapp.common.SingleLiveEvent
import quateza.app.schoolapp.network.models.files.Document
import quateza.app.schoolapp.ui.addFiles.viewModel.BaseFileFormViewModel
import quateza.app.schoolapp.utils.Constants
import quateza.app.schoolapp.utils.DateUtils
import retrofit2.Response

/** Edits a shared file's name (or a link's name and address), category and available-from time. */
open class FileEditViewModel(application: Application) : BaseFileFormViewModel(application) {
    /**
     * While null, displayExistsFile and onSubmitButtonClicked do nothing.
     */
    var currentDocument: Document? = null
    /** The server's message when the file was deleted meanwhile. */
    val showFileAlreadyDeletedDialog = SingleLiveEvent<String>()
    /**
     * Fired once the update request succeeds.
     */
    val fileUpdatedSuccessfully = SingleLiveEvent<Void?>()

    /** Whether this edits a library file. */
    protected open val isLibraryFile = false

    /** Puts the document's file in the list (a link's fields are filled by the screen) and its time in the pickers. */
    fun displayExistsFile() {
        val document = currentDocument ?: return
        if (fileType.value != Constants.AddFileType.LINK) {
            filesList.add(document)
            notifyingFileListLiveData.call()
        }
        // Keeps the calendar's default when the document has no available-from time.
        document.availableFrom?.let { availableFromCalendar.timeInMillis = it.millis }
    }

    override fun onFileNameChanged(fileName: String) {
        this.fileName = fileName
        // Editing needs no add-link step, so a name change re-checks submit directly.
        updateStateSubmitButton()
    }

    override fun updateStateOfAddLinkButton() = updateStateSubmitButton()

    /** A category name, and for a link its name and address. */
    override fun updateStateSubmitButton() {
        val link = fileType.value == Constants.AddFileType.LINK
        // A file needs only a category name. A link also needs a non-blank name and URL, so a link
        // with a category and a name but no URL stays disabled.
        submitButtonState()?.value = !currentCategory?.name.isNullOrBlank() &&
            (!link || (fileName.isNotBlank() && !currentFileLinkUrl.isNullOrBlank()))
    }

    override fun setFileDateTime() {
        onDateUpdated(availableFromCalendar[Calendar.YEAR], availableFromCalendar[Calendar.MONTH], availableFromCalendar[Calendar.DAY_OF_MONTH])
        onTimeUpdated(availableFromCalendar[Calendar.HOUR_OF_DAY], availableFromCalendar[Calendar.MINUTE])
    }

    override fun isExistingCategory() = categoryOptionNewNameSelected.value != true

    fun onSubmitButtonClicked() {
        val document = currentDocument ?: return
        if (fileType.value == Constants.AddFileType.LINK) {
            // The Document is changed in place, so these edits stay on currentDocument even if the
            // request fails.
            document.title = fileName
            document.link = currentFileLinkUrl
            // linkName also receives the URL.
            document.linkName = currentFileLinkUrl
        }
        document.category = currentCategory
        document.availableFrom = DateUtils.convertCalendarToDateTime(availableFromCalendar)
        networkService.updateDocument(document, isExistingCategory(), isLibraryFile)
            .enqueue(object : BaseNetworkCallback<Void>(getApplication(), this) {
                override fun onSuccessful(response: Response<Void>) = fileUpdatedSuccessfully.call()

                override fun onErrorMessage(code: Int, message: String) {
                    // A 404 means the file is gone: the server's message goes to the dialog, and
                    // other errors use the default handling.
                    if (code == 404) showFileAlreadyDeletedDialog.value = message else super.onErrorMessage(code, message)
                }
            })
    }
}
