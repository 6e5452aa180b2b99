package quateza.app.schoolapp.ui.shared.uploadFiles

import android.net.Uri

/** The view model of an [UploadFileView]: what the picker's result is handed to. */
interface UploadFileViewModel {
    /** The picked (or photographed) file, before [onFileSelected] adds it. */
    fun setFileDetails(uri: Uri)

    fun onFileSelected()

    /** Several files picked at once; screens that allow only one ignore this. */
    fun onFilesSelected(files: ArrayList<Uri>) {}
}
