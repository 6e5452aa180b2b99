package quateza.app.schoolapp.ui.shared.uploadFiles

import android.net.Uri
import java.io.File

/** What a screen's picker hands to its view model: one file ([setFileDetails] then [onFileSelected]) or several. */
interface UploadFileViewModel {
    fun setFileDetails(uri: Uri)
    fun onFilesSelected(files: ArrayList<Uri>)
    /** The file set by [setFileDetails], or the camera's picture, was picked. */
    fun onFileSelected()

    /** An empty file for the camera's picture (BaseViewModel has it). */
    fun createImageFile(): File
}
