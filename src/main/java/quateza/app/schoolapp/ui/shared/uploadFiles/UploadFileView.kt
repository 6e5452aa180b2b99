/*
 * Turns a file picker's result Intent into calls on the screen's UploadFileViewModel. The
 * implementer must be a BaseActivity whose base view model is an UploadFileViewModel, or the casts
 * throw.
 */
package quateza.app.schoolapp.ui.shared.uploadFiles

import android.content.Intent
import quateza.app.schoolapp.base.BaseActivity

/**
 * A screen that lets the user attach files (through BaseActivity.initializeFilePicker);
 * [readPickedFiles] hands the picker's answer to the screen's [UploadFileViewModel].
 */
interface UploadFileView {
    /** Several files, one file, or (no data) the camera's picture. */
    fun readPickedFiles(data: Intent?) {
        val viewModel = (this as BaseActivity).getBaseViewModel() as UploadFileViewModel
        val clip = data?.clipData
        when {
            // Every picked uri is collected in order into one list.
            clip != null -> viewModel.onFilesSelected(ArrayList((0 until clip.itemCount).map { clip.getItemAt(it).uri }))
            // setFileDetails runs first, so onFileSelected has this file's details. In the last
            // branch no uri arrives, and onFileSelected works from whatever details were set
            // before.
            data?.data != null -> {
                viewModel.setFileDetails(data.data!!)
                viewModel.onFileSelected()
            }
            else -> viewModel.onFileSelected()
        }
    }
}
