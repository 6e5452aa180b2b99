package quateza.app.schoolapp.ui.shared.uploadFiles

/** A screen that lets the user attach files (through BaseActivity.initializeFilePicker). */
interface UploadFileView
