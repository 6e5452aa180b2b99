/*
 * Describes a form's view model that receives picked files: one Uri through setFileDetails and
 * then onFileSelected, or a whole batch through onFilesSelected.
 */
package quateza.app.schoolapp.ui.shared.uploadFiles

import android.net.Uri
import java.io.File

/** A form's view model that takes picked files to upload. */
interface UploadFileViewModel {
    /** One file picked; [onFileSelected] then adds it. */
    fun setFileDetails(uri: Uri)
    /**
     * Adds the Uri given to setFileDetails, so it must be called after that.
     */
    fun onFileSelected()
    /** Several files picked at once; screens that take one file ignore this. */
    fun onFilesSelected(files: ArrayList<Uri>) {}

    /** An empty file for the camera's picture (BaseViewModel has it). */
    fun createImageFile(): File
}
