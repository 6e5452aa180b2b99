package quateza.app.schoolapp.ui.shared.uploadFiles

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import quateza.app.schoolapp.base.BaseActivity

/**
 * A screen that picks files for upload: the picker (files of [mimeTypes], "|"-separated, or a
 * camera picture written to cameraUri) answers with request code [PICK_FILES_REQUEST_CODE], and the
 * screen hands that answer to [readPickedFiles], which tells its [UploadFileViewModel].
 */
interface UploadFileView {
    fun initializeFilePicker(cameraUri: Uri, allowMultiple: Boolean = false, mimeTypes: String = "*/*") {
        val types = mimeTypes.split("|").toTypedArray()
        val files = Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
            .setType(if (types.size == 1) types[0] else "*/*")
            .putExtra(Intent.EXTRA_MIME_TYPES, types)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple)
        val camera = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        (this as Activity).startActivityForResult(
            Intent.createChooser(files, null).putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(camera)), PICK_FILES_REQUEST_CODE
        )
    }

    /** Several files, one file, or (no data) the camera's picture. */
    fun readPickedFiles(data: Intent?) {
        val viewModel = uploadFileViewModel()
        val clip = data?.clipData
        when {
            clip != null -> viewModel.onFilesSelected(ArrayList((0 until clip.itemCount).map { clip.getItemAt(it).uri }))
            data?.data != null -> {
                viewModel.setFileDetails(data.data!!)
                viewModel.onFileSelected()
            }
            else -> viewModel.onFileSelected()
        }
    }

    /** The screen's view model, which takes the picked files. */
    fun uploadFileViewModel(): UploadFileViewModel = (this as BaseActivity).getBaseViewModel() as UploadFileViewModel

    companion object {
        const val PICK_FILES_REQUEST_CODE = 2
    }
}
