/*
 * Loads the payment history page by page, filtered by approval status, and keeps it in a LiveData
 * list for the screen to observe. loadPaymentsHistory resets paging on a first load and calls
 * sendPaymentsHistoryRequest, which asks for pageNumber with LIMIT items and the status query. Its
 * callbacks replace the list for page 1 or append to it for later pages, then clear the in-flight
 * flag through onPaymentPageLoaded or onPaymentPageFailed. onFilterChanged only stores the status
 * that the next request sends and fires filterChangedLiveEvent.
 */
package quateza.app.schoolapp.ui.paymentsHistory.viewModel

import android.app.Application
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import quateza.app.schoolapp.R
import quateza.app.schoolapp.base.BaseNetworkCallback
import quateza.app.schoolapp.base.BaseViewModel
import quateza.app.schoolapp.common.SingleLiveEvent
import quateza.app.schoolapp.network.deserializer.PaymentsHistoryResponse
import quateza.app.schoolapp.network.models.ApprovalStatus
import quateza.app.schoolapp.network.models.HomeworkAttachment
import quateza.app.schoolapp.network.models.Payment
import quateza.app.schoolapp.ui.shared.downloadFiles.DownloadFileViewModel
import quateza.app.schoolapp.utils.replaceFirstIf
import retrofit2.Response

class PaymentsHistoryViewModel(application: Application) : BaseViewModel(application),
    DownloadFileViewModel {
    var pageNumber: Int = 1
    /**
     * True while no page request is waiting for an answer; further pages are not requested until
     * it is true again.
     */
    private var isFinishedPaymentsRequest = true
    private var lastPageReached = false
    /** Counts first loads: an answer to a request sent before the latest first load is dropped. */
    private var firstLoads = 0
    val progressBarLoading = SingleLiveEvent<Boolean>()
    val paymentsHistoryListLiveData = MutableLiveData<MutableList<Payment>>()
    val notifyPaymentsList = SingleLiveEvent<Void>()
    val showFilterBottomSheet = SingleLiveEvent<Void>()
    override val showMessageLiveEvent: SingleLiveEvent<String> = showMessage
    override val navigateTo = SingleLiveEvent<Intent>()
    override var attachmentClicked: HomeworkAttachment? = null
    override var lastDownloadManagerId: Long = 0
    val refreshAttachmentList = SingleLiveEvent<Void>()
    var status: ApprovalStatus? = null
    val filterChangedLiveEvent = SingleLiveEvent<Void>()
    var clickedPayment: Payment? = null

    override fun onAttachmentClicked(homeworkAttachment: HomeworkAttachment, pendingPermission: Boolean) {
        super.onAttachmentClicked(homeworkAttachment, pendingPermission)
    }

    override fun onAttachmentDownloaded(intent: Intent) {
        super.onAttachmentDownloaded(intent)
    }

    /**
     * Gives the receipts of the payment last stored in clickedPayment, or null when no payment has
     * been stored.
     */
    fun attachmentList(): List<HomeworkAttachment>? {
        return clickedPayment?.receipts
    }

    override fun refreshAttachmentList() {
        refreshAttachmentList.call()
    }

    fun onFilterClicked() {
        showFilterBottomSheet.call()
    }

    fun loadPaymentsHistory(isFirstTimeLoading: Boolean = false) {
        if (shouldSkipLoading(isFirstTimeLoading))
            return
        if (isFirstTimeLoading) {
            pageNumber = 1
            lastPageReached = false
            firstLoads++
        }
        // The progress bar is shown only for further pages; a first load sets it to false.
        progressBarLoading.value = !isFirstTimeLoading

        sendPaymentsHistoryRequest()
    }

    private fun getRequestStatusQuery(): String {
        // A null status falls to the else branch and sends ALL.
        return when (status) {
            ApprovalStatus.APPROVED -> "admin_approved"
            ApprovalStatus.PENDING -> "admin_pending"
            ApprovalStatus.DECLINED -> "admin_declined"
            else -> ALL
        }
    }

    // Further pages are skipped while a request is running or after the last page was loaded
    private fun shouldSkipLoading(isFirstTimeLoading: Boolean) =
        !isFirstTimeLoading && (!isFinishedPaymentsRequest || lastPageReached)

    private fun sendPaymentsHistoryRequest() {
        isFinishedPaymentsRequest = false
        // The counter's value now is compared in each callback, so a reload started later makes
        // this answer be ignored.
        val load = firstLoads
        networkService.getPaymentsHistory(pageNumber, LIMIT, getRequestStatusQuery())
            ?.enqueue(object : BaseNetworkCallback<PaymentsHistoryResponse>(getApplication(), this) {
                override fun onSuccessful(response: Response<PaymentsHistoryResponse>) {
                    // Past this, pageNumber is still the page this request asked for.
                    if (load != firstLoads) return
                    val paymentsHistoryList = response.body()?.historyPaymentsList ?: arrayListOf()
                    // Page 1 replaces the whole list; for example, page 2 keeps the first 10 items
                    // and adds its own after them.
                    if (pageNumber == 1) {
                        paymentsHistoryListLiveData.value = paymentsHistoryList
                    } else {
                        // If the list was never set, the page is dropped here, but
                        // notifyPaymentsList still fires.
                        paymentsHistoryListLiveData.value?.addAll(paymentsHistoryList)
                        notifyPaymentsList.call()
                    }
                    onPaymentPageLoaded(paymentsHistoryList)
                }

                override fun onErrorMessage(errorCode: Int, errorMessage: String) {
                    if (load != firstLoads) return
                    showMessage.value = errorMessage
                    onPaymentPageFailed()
                }

                override fun onNetworkError() {
                    super.onNetworkError()
                    // super.onNetworkError runs even for a stale answer; only the message and
                    // state reset are skipped.
                    if (load != firstLoads) return
                    showMessage.value =
                        getApplication<Application>().resources.getString(R.string.network_error)
                    onPaymentPageFailed()
                }
            })
    }

    fun onPaymentCompleted(payment: Payment?) {
        payment ?: return
        // The first item with the same id is replaced in the existing list, so observers of the
        // LiveData are not told and notifyPaymentsList is fired instead.
        paymentsHistoryListLiveData.value?.replaceFirstIf(payment) { it.id == payment.id }
        notifyPaymentsList.call()
    }

    private fun onPaymentPageLoaded(paymentsHistoryList: List<Payment>) {
        // With LIMIT 10, a page of 10 items allows another page, while 7 items marks the last
        // page. pageNumber advances only on success, so after a failure the same page is requested
        // again.
        lastPageReached = paymentsHistoryList.size < LIMIT
        pageNumber++
        progressBarLoading.value = false
        isFinishedPaymentsRequest = true
    }

    private fun onPaymentPageFailed() {
        // Only the request state is reset: pageNumber and lastPageReached stay as they were.
        progressBarLoading.value = false
        isFinishedPaymentsRequest = true
    }

    fun onFilterChanged(approvalStatus: ApprovalStatus?) {
        status = approvalStatus
        filterChangedLiveEvent.call()
    }
    companion object {
        /**
         * Page size sent with each request and used to detect the last page.
         */
        const val LIMIT = 10
        const val ALL = "all"
    }

}
