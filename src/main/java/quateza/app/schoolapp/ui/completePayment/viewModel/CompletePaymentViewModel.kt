/*
 * Backs the screen where a user completes a fee payment, choosing among online, bank and cash
 * methods according to the user's settings and the payment's state. Receipt files from the camera
 * or a picker are first staged in fileName and fileUri, then appended to attachmentList, and each
 * change is reported through single-shot events. On submit, an online payment only signals
 * navigation. Otherwise the attachments are copied to the cache and sent as one multipart upload,
 * whose id is recorded in a list shared through BaseViewModel. Attachments can also be previewed:
 * local ones open directly, and the others raise a download event.
 */
package quateza.app.schoolapp.ui.completePayment.viewModel

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.lifecycle.MutableLiveData
import net.gotev.uploadservice.data.UploadNotificationAction
import net.gotev.uploadservice.data.UploadNotificationConfig
import net.gotev.uploadservice.data.UploadNotificationStatusConfig
import net.gotev.uploadservice.extensions.getCancelUploadIntent
import net.gotev.uploadservice.placeholders.Placeholder
import net.gotev.uploadservice.protocols.multipart.MultipartUploadRequest
import quateza.app.schoolapp.R
import quateza.app.schoolapp.base.BaseUploadViewModel
import quateza.app.schoolapp.base.BaseViewModel
import quateza.app.schoolapp.common.SingleLiveEvent
import quateza.app.schoolapp.extensions.orFalse
import quateza.app.schoolapp.network.RetrofitClient
import quateza.app.schoolapp.network.models.Payment
import quateza.app.schoolapp.network.models.PaymentMethod
import quateza.app.schoolapp.network.models.PaymentMethod.BANK
import quateza.app.schoolapp.network.models.PaymentMethod.CASH
import quateza.app.schoolapp.network.models.PaymentMethod.ONLINE
import quateza.app.schoolapp.network.models.files.Document
import quateza.app.schoolapp.network.models.isOverDuePayment
import quateza.app.schoolapp.ui.addFiles.DownloadLibraryFileViewModel
import quateza.app.schoolapp.ui.addFiles.PreviewFileViewModel
import quateza.app.schoolapp.ui.completePayment.LoadPaymentById
import quateza.app.schoolapp.ui.shared.uploadFiles.UploadFileViewModel
import quateza.app.schoolapp.utils.FileUtils
import quateza.app.schoolapp.utils.NotificationHelperUtils
import quateza.app.schoolapp.utils.indexOfFirstOrNull

class CompletePaymentViewModel(application: Application) : BaseUploadViewModel(application),
    UploadFileViewModel, LoadPaymentById,
    PreviewFileViewModel, DownloadLibraryFileViewModel {
    /**
     * Supplies the id in the upload URL, and its overdue state and paymentLink decide whether
     * online payment is offered.
     */
    var payment: Payment? = null
    /**
     * ONLINE sends completePayment to navigation instead of uploading. In the upload, CASH is sent
     * as "cash" and any other value as "bank".
     */
    var paymentMethodLiveData = MutableLiveData<PaymentMethod>()
    val notifyingFileInserted = SingleLiveEvent<Int>()
    val notifyingFileRemoved = SingleLiveEvent<Int>()
    val submitButtonState = MutableLiveData<Boolean>()
    val notifyingFileList = SingleLiveEvent<Void>()
    val navigateToOnlinePayment = SingleLiveEvent<Void>()
    /**
     * A list shared through BaseViewModel, so upload ids added in uploadPaymentsReceipts stay
     * visible outside this instance.
     */
    override val uploadingIdList = BaseViewModel.paymentsUploadingIdList
    override val notifyPaymentLoaded = SingleLiveEvent<Payment>()
    override var cacheMap: MutableMap<Uri, Uri?> = mutableMapOf()
    override val navigateTo = SingleLiveEvent<Intent>()

    val downloadFileLiveEvent = SingleLiveEvent<Document>()

    /**
     * The attachment most recently opened for preview. Its isDownloading flag drives the progress
     * shown in the list, and shouldSkipOpeningFile compares URIs against it.
     */
    var currentAttachment: Document? = null
    override var attachmentClicked: Document? = null

    override var lastDownloadManagerId = 0L

    /**
     * A document with a uri stops the previous attachment's loading flag, becomes current and is
     * opened. A document without one is passed to downloadFileLiveEvent for the view to fetch.
     */
    val previewFile: (Document) -> Unit = { document ->
        if (document.uri != null) {
            currentAttachment?.isDownloading = false
            currentAttachment = document
            openIntent(document.uri!!, document.title!!)
        } else {
            downloadFileLiveEvent.value = document
        }
    }
    override val showMessageLiveEvent = showMessage
    /**
     * Staging slot filled by createURI, setFileDetails or onFilesSelected and read by
     * addFileToList, so one of those must run before a file is added.
     */
    private var fileName = ""
    private var fileUri: Uri? = null
    val attachmentList = arrayListOf<Document>()

    override fun attachmentList(): ArrayList<Document> = attachmentList

    override fun refreshAttachmentList() {
        notifyingFileList.call()
    }

    override fun updateAttachmentProgressLoading(isLoading: Boolean) {
        currentAttachment?.isDownloading = isLoading
        notifyingFileList.call()
    }

    /**
     * Compares the string forms, so with no current attachment the left side is "null" and almost
     * any uri is skipped.
     */
    override fun shouldSkipOpeningFile(uri: Uri): Boolean =
        currentAttachment?.uri.toString() != uri.toString()

    /**
     * Counts the allowed methods, from 0 to 3; for example, bank and cash allowed but online
     * refused gives 2.
     */
    fun getAvailablePaymentMethods(): Int {
        var availablePaymentMethods = 0
        if (isBankPaymentAllowed()) availablePaymentMethods++
        if (isOnlinePaymentAllowed()) availablePaymentMethods++
        if (isCashPaymentAllowed()) availablePaymentMethods++
        return availablePaymentMethods
    }

    /**
     * Without a connection, only the network error message is shown and nothing is sent.
     */
    fun completePayment() {
        if (checkIfThereIsInternet()) {
            if (paymentMethodLiveData.value == ONLINE) startOnlinePayment()
            else uploadPaymentsReceipts()
        } else showMessage.value = getApplication<Application>().getString(R.string.network_error)
    }

    private fun startOnlinePayment() = navigateToOnlinePayment.call()

    /**
     * The cache copy runs inside the coroutine before the request is built, so the request reads
     * the cached URIs written back into attachmentList.
     */
    private fun uploadPaymentsReceipts() {
        showProgressDialog.call()
        launchUploadFileViewModelScope {
            copyFilesToCache()
            BaseViewModel.paymentsUploadingIdList.add(uploadPaymentsRequest())
        }
    }

    /**
     * Each auth header throws IllegalStateException when its value is null, before any upload
     * starts. Only attachments with a uri are added, all under ATTACHMENTS_KEY, and retries are
     * set to 0. Returns the id from startUpload.
     */
    fun uploadPaymentsRequest(): String {
        val url = RetrofitClient.API_HOST + "/fees/" + payment?.id + "/attach_receipt"
        val uploadRequest =
            MultipartUploadRequest(getApplication<Application>(), url, "POST").setMethod("POST").addHeader(
                "access-token",
                networkService.accessToken ?: throw IllegalStateException(
                    ""
                )
            ).addHeader(
                "uid",
                networkService.uid ?: throw IllegalStateException("")
            ).addHeader(
                "client",
                networkService.client ?: throw IllegalStateException("")
            ).addParameter(
                "payment_method",
                if (paymentMethodLiveData.value == CASH) "cash" else "bank"
            )
        uploadRequest.addParameter("student_id", studentId.toString())
        val attachmentFiles = attachmentList.filter { it.uri != null }
        attachmentFiles.forEach {
            uploadRequest.addFileToUpload(
                filePath = it.uri.toString(),
                parameterName = ATTACHMENTS_KEY,
                fileName = it.title,
            )
        }
        uploadRequest.setMaxRetries(0)
            .setNotificationConfig(getPaymentsNotificationConfigFactory())
        return uploadRequest.startUpload()
    }

    /**
     * Returns a factory that the upload service calls with a context and the upload id. The id is
     * needed so the progress notification's cancel action targets this upload.
     */
    private fun getPaymentsNotificationConfigFactory(): (
        context: Context,
        uploadId: String
    ) -> UploadNotificationConfig {
        return fun(
            context: Context,
            uploadId: String
        ): UploadNotificationConfig {
            return UploadNotificationConfig(
                notificationChannelId = NotificationHelperUtils.UPLOADING_CHANNEL_ID,
                isRingToneEnabled = false,
                progress = getProgressConfig(context, uploadId),
                success = getSuccessConfig(context),
                error = getErrorConfig(context),
                cancelled = getCancelConfig(context)
            )
        }
    }

    /**
     * Same text as the error notification, but it clears itself and sets no small icon.
     */
    private fun getCancelConfig(context: Context): UploadNotificationStatusConfig {
        return UploadNotificationStatusConfig(
            title = context.getString(
                R.string.failed_to_send_receipt_title
            ),
            message = context.getString(R.string.receipt_failed),
            largeIconResourceID = R.mipmap.ic_launcher_round,
            autoClear = true
        )
    }

    private fun getErrorConfig(context: Context): UploadNotificationStatusConfig {
        return UploadNotificationStatusConfig(
            title = context.getString(
                R.string.failed_to_send_receipt_title
            ),
            message = context.getString(R.string.receipt_failed),
            iconResourceID = R.drawable.ic_file_upload,
            largeIconResourceID = R.mipmap.ic_launcher_round
        )
    }

    private fun getSuccessConfig(context: Context): UploadNotificationStatusConfig {
        return UploadNotificationStatusConfig(
            title = context.getString(
                R.string.receipt_sent_successfully
            ),
            message = "",
            iconResourceID = R.drawable.ic_file_upload,
            largeIconResourceID = R.mipmap.ic_launcher_round
        )
    }

    /**
     * The message is the library's progress placeholder. The single action builds a cancel intent
     * for this uploadId.
     */
    private fun getProgressConfig(
        context: Context,
        uploadId: String
    ): UploadNotificationStatusConfig {
        return UploadNotificationStatusConfig(
            title = context.getString(R.string.sending_receipt),
            message = Placeholder.Progress.toString(),
            iconResourceID = R.drawable.ic_file_upload,
            largeIconResourceID = R.mipmap.ic_launcher_round,
            actions = arrayListOf(
                UploadNotificationAction(
                    icon = android.R.drawable.ic_menu_close_clear_cancel,
                    title = context.getString(R.string.cancel),
                    intent = context.getCancelUploadIntent(uploadId)
                )
            )
        )
    }

    /**
     * For each attachment with a uri, the file is copied to the cache, and the callback overwrites
     * attachment.uri with the cached URI.
     */
    private fun copyFilesToCache() {
        attachmentList.filter { it.uri != null }.forEach { attachment ->
            val selectedImage = Uri.parse(attachment.uri.toString())
            FileUtils.copyFileToCache(
                getApplication<Application>(),
                selectedImage
            ) { cachedUri -> attachment.uri = cachedUri }
        }
    }

    /**
     * Creates the image file and exposes it through FileProvider with the authority packageName
     * plus ".provider". Both name and uri are staged for a later onFileSelected.
     */
    fun createURI(): Uri {
        val file = createImageFile()
        fileName = file.name
        val uri =
            FileProvider.getUriForFile(
                getApplication<Application>(),
                getApplication<Application>().applicationContext.packageName + ".provider",
                file
            )
        fileUri = uri
        return uri
    }

    /**
     * Only stages the file; nothing is added until addFileToList runs.
     */
    override fun setFileDetails(uri: Uri) {
        fileUri = uri
        fileName = FileUtils.getFileName(
            getApplication<Application>(),
            uri
        )
    }

    /**
     * Each uri is staged and appended in turn, then one full-list refresh is signalled instead of
     * per-item insert events.
     */
    override fun onFilesSelected(files: java.util.ArrayList<Uri>) {
        files.forEach {
            fileUri = it
            fileName = FileUtils.getFileName(
                getApplication<Application>(),
                it
            )
            addFileToList()
        }
        notifyingFileList.call()
        updateStateSubmitButton()
    }

    /**
     * Reports the new item's position; for example, a list that grows to 3 items emits 2.
     */
    override fun onFileSelected() {
        addFileToList()
        notifyingFileInserted.value = attachmentList.size - 1
        updateStateSubmitButton()
    }

    /**
     * Submit is enabled when at least one attachment has a uri, or when the method is ONLINE,
     * which needs no receipt.
     */
    private fun updateStateSubmitButton() {
        if (attachmentList.any { it.uri != null } || paymentMethodLiveData.value == ONLINE) {
            submitButtonState.value = true
        } else {
            submitButtonState.value = false
        }
    }

    /**
     * title and uri are set before type, since getFileType receives this Document.
     */
    fun addFileToList() {
        val attachment = Document().apply {
            title = fileName
            uri = fileUri
            type =
                FileUtils.getFileType(this, getApplication<Application>())
        }

        attachmentList.add(attachment)
    }

    /**
     * The index is found before removal so the event carries the removed position. An unknown
     * document emits nothing, but the button state is still recomputed.
     */
    fun onAttachmentRemoved(document: Document) {
        val index = attachmentList.indexOfFirstOrNull { document == it }
        if (index != null) {
            attachmentList.remove(document)
            notifyingFileRemoved.value = index
        }
        updateStateSubmitButton()
    }

    /**
     * Priority is online, then bank; cash is the fallback even when the cash setting is false.
     */
    fun setDefaultPaymentMethod() {
        when {
            isOnlinePaymentAllowed() -> paymentMethodLiveData.value = ONLINE
            isBankPaymentAllowed() -> paymentMethodLiveData.value = BANK
            else -> paymentMethodLiveData.value = CASH
        }
        updateStateSubmitButton()
    }

    /**
     * Changing method drops every attachment without emitting a removal event, then recomputes the
     * button state.
     */
    fun onPaymentMethodChanged(method: PaymentMethod) {
        attachmentList.clear()
        paymentMethodLiveData.value = method
        updateStateSubmitButton()
    }

    /**
     * All three must hold: the user setting, the payment not overdue, and a non-null paymentLink.
     * With no payment, the link check makes this false.
     */
    fun isOnlinePaymentAllowed() = (getUser()?.settings?.isOnlinePaymentAllowed.orFalse() &&
            !payment?.isOverDuePayment().orFalse() &&
            payment?.paymentLink != null)


    fun isCashPaymentAllowed() = getUser()?.settings?.isCashPaymentAllowed.orFalse()

    fun isBankPaymentAllowed() = getUser()?.settings?.isBankPaymentAllowed.orFalse()

    companion object {
        // The same part name is used for every attached file in uploadPaymentsRequest.
        const val ATTACHMENTS_KEY = "attachments[]"
    }
}
