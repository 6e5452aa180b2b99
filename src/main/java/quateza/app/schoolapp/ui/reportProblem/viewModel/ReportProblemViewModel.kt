/*
 * Collects a problem report (free text plus attached files) and uploads it to Firebase Storage as
 * one zip archive. A file is first staged by setFileDetails or createURI, and then onFileSelected
 * turns it into a Document at the front of attachmentsList and tells the UI. Removing a file or
 * editing the text recomputes whether submit is enabled. uploadFileToFireBase copies attachments
 * to the cache and writes a text file of the problem with device and network details. It then zips
 * these with the app log and user data, uploads the zip, and reports progress, success and failure
 * through the SingleLiveEvents.
 */
package quateza.app.schoolapp.ui.reportProblem.viewModel

import android.app.Application
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import androidx.lifecycle.viewModelScope
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.ktx.storage
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import quateza.app.schoolapp.R
import quateza.app.schoolapp.base.BaseViewModel
import quateza.app.schoolapp.common.SingleLiveEvent
import quateza.app.schoolapp.network.models.files.Document
import quateza.app.schoolapp.ui.shared.uploadFiles.UploadFileViewModel
import quateza.app.schoolapp.utils.FileUtils
import quateza.app.schoolapp.utils.LogFileUtils
import quateza.app.schoolapp.utils.NetworkUtils

class ReportProblemViewModel(application: Application) : BaseViewModel(application),
    UploadFileViewModel {

    companion object {
        /**
         * Upload progress is scaled to this range: 512 of 2048 bytes sent gives 100 * 512 / 2048 =
         * 25.
         */
        const val PROGRESS_DIALOG_MAX_PERCENTAGE = 100
    }

    /**
     * The newest attachment sits at index 0 because onFileSelected inserts there.
     */
    val attachmentsList = ArrayList<Document>()
    /**
     * Carries the adapter position of the new item, which onFileSelected always sets to 0.
     */
    val notifyingFileInserted = SingleLiveEvent<Int>()
    val notifyingFileRemoved = SingleLiveEvent<Void>()
    val uploadProgress = SingleLiveEvent<Int>()
    val uploadSuccess = SingleLiveEvent<Void>()
    /**
     * Filled line by line by writeReportMessageFile, and deleted once the upload listeners are
     * attached.
     */
    val problemTextFile = File(getApplication<Application>().cacheDir, "Problem.txt")

    /**
     * Staged selection, read by onFileSelected, so setFileDetails or createURI has to run before
     * it.
     */
    private var fileUri: Uri? = null
    private var fileName: String = ""
    var problemEditText: String = ""


    var submitButtonStateLiveData  = SingleLiveEvent<Boolean>()

    fun onFileCloseIconClicked(file: Document) {
        attachmentsList.remove(file)
        notifyingFileRemoved.call()
        updateSubmitButtonState()
    }

    fun onProblemEditTextChanged(text: String) {
        problemEditText = text
        updateSubmitButtonState()
    }

    private fun updateSubmitButtonState() {
        // Submit is enabled by text or by at least one attachment; with empty text and no files it
        // is disabled.
        submitButtonStateLiveData.value = attachmentsList.isNotEmpty() || problemEditText.isNotEmpty()
    }

    internal  fun writeReportMessageFile() {

        // The problem line is skipped for empty text, so an attachment-only report still carries
        // the device lines.
        if (problemEditText.isNotEmpty())
            LogFileUtils.writeToFile(problemTextFile, "Problem: $problemEditText")

        LogFileUtils.writeToFile(problemTextFile, "Version: ${Build.VERSION.SDK_INT}" )
        LogFileUtils.writeToFile(problemTextFile, "Device: ${Build.DEVICE}")
        LogFileUtils.writeToFile(problemTextFile, "Model: ${Build.MODEL}")

        val networkDetails = NetworkUtils.getNetworkDetails(getApplication())

        if (networkDetails.isNotEmpty()) {
            LogFileUtils.writeToFile(problemTextFile, networkDetails)
        }
    }

    /**
     * The progress reset happens on the main thread before the file work moves to IO; the returned
     * Job lets callers wait on or cancel it.
     */
    fun uploadFileToFireBase(): Job = viewModelScope.launch {

        uploadProgress.value = 0

        withContext(Dispatchers.IO) {

            // Must precede building filesUris, because it swaps each document.uri for its cached
            // copy.
            copyFilesToCache()

            writeReportMessageFile()

            val filesUris = ArrayList<String>()

            attachmentsList.forEach {
                filesUris.add(it.uri!!.toString())
            }

            // A null user or field is rendered as the text "null" by the string template.
            val userData = "${user?.role} ${user?.firstName} ${user?.lastName} ${user?.phone} ${DateTime.now().toString("dd MMM yyyy, hh:mm a", Locale("en"))}"

            filesUris.add(Uri.fromFile(problemTextFile).toString())
            filesUris.add(Uri.fromFile(LogFileUtils.getLogFile(getApplication())).toString())
            val filePath = LogFileUtils.zip(getApplication(), filesUris, userData)!!

            val fileUri = Uri.fromFile(File(filePath))

            val fireStorage = Firebase.storage

            val storageRef = fireStorage.reference

            val fileRef: StorageReference =
                storageRef.child("goodShepherd Android logs/" + fileUri.lastPathSegment)

            val uploadTask = fileRef.putFile(fileUri)

            // Listeners are registered on Main so that the LiveData value assignments inside them
            // happen on the main thread.
            withContext(Dispatchers.Main){
                uploadTask.addOnFailureListener {
                    File(filePath).delete()
                    showMessage.value = getApplication<Application>().getString(R.string.open_quiz_alert)

                }.addOnSuccessListener {
                    File(filePath).delete()
                    uploadSuccess.call()

                }.addOnProgressListener {
                    val progress =
                        (PROGRESS_DIALOG_MAX_PERCENTAGE.toDouble() * it.bytesTransferred.toDouble() / it.totalByteCount.toDouble()).toInt()
                    uploadProgress.value = progress
                }
            }


            // This runs as soon as the listeners are registered, not when the upload ends; the zip
            // itself is deleted by the success or failure listener.
            filesUris.forEach { File(it).delete() }
            problemTextFile.delete()

        }
    }


    fun createURI(): Uri {
        // FileProvider resolves the returned URI through this package-based authority.
        val authority = getApplication<Application>().applicationContext.packageName + ".provider"
        val file = createImageFile()
        fileName = file.name
        fileUri = FileProvider.getUriForFile(getApplication(), authority, file)
        return fileUri!!
    }

    override fun setFileDetails(uri: Uri) {
        fileUri = uri
        fileName = FileUtils.getFileName(getApplication(), uri)
    }

    internal fun copyFilesToCache(){

        // The callback rewrites each document's uri in place to the cached copy.
        attachmentsList.forEach{ document ->

            val uri  = Uri.parse(document.uri.toString())

            // Point the attachment at its cached copy
            FileUtils.copyFileToCache(getApplication(), uri) { cachedUri ->
                document.uri = cachedUri
            }
        }

    }

    /**
     * Uses the staged fileName and fileUri, so it only adds the file last staged.
     */
    override fun onFileSelected() {
        val attachment = Document()
        attachment.title = this.fileName
        attachment.uri = this.fileUri
        attachment.type = FileUtils.getFileType(attachment, getApplication())
        attachmentsList.add(0, attachment)
        notifyingFileInserted.value = 0
        updateSubmitButtonState()
    }

    /**
     * Always false here, so this screen never asks for a logout.
     */
    override fun showLogoutDialogIfNotAuthenticated(): Boolean {
        return false
    }


}
