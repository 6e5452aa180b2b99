/*
 * Fetches payments through networkService and publishes them as LiveData for the screen to
 * observe: the overdue and due lists, the history payment, the next due payment and an empty flag.
 * It also implements DownloadFileViewModel so the history payment's receipts can be downloaded.
 * attachmentList reads those receipts from paymentHistoryLiveData, so it returns data only after
 * getPayments has succeeded.
 */
package quateza.app.schoolapp.ui.myPayments.viewModel

import android.app.Application
import android.content.Intent

import androidx.lifecycle.MutableLiveData

import quateza.app.schoolapp.R
import quateza.app.schoolapp.base.BaseNetworkCallback
import quateza.app.schoolapp.base.BaseViewModel
import quateza.app.schoolapp.common.SingleLiveEvent
import quateza.app.schoolapp.extensions.orFalse
import quateza.app.schoolapp.network.deserializer.PaymentsResponse
import quateza.app.schoolapp.network.models.HomeworkAttachment
import quateza.app.schoolapp.network.models.Payment
import quateza.app.schoolapp.ui.shared.downloadFiles.DownloadFileViewModel

import retrofit2.Response

class MyPaymentsViewModel(application: Application) : BaseViewModel(application),
    DownloadFileViewModel {
    val overDueListLiveData = MutableLiveData<ArrayList<Payment>>()
    val dueListLiveData = MutableLiveData<ArrayList<Payment>>()
    val paymentHistoryLiveData = MutableLiveData<Payment>()
    val nextDueLiveData = MutableLiveData<Payment>()
    val emptyLiveData = MutableLiveData<Boolean>()
    var isStudentChange: Boolean = false

    fun getPayments() {
        // If networkService.getPayments() returns null, the safe call skips enqueue and no
        // LiveData is updated.
        networkService.getPayments()?.enqueue(object: BaseNetworkCallback<PaymentsResponse>(getApplication(), this){
            override fun onSuccessful(response: Response<PaymentsResponse>) {
                // The body is read again for each field; if it is null, the four LiveData above
                // are set to null rather than left unchanged.
                overDueListLiveData.value = response.body()?.overduePaymentsList
                dueListLiveData.value = response.body()?.duePaymentsList
                paymentHistoryLiveData.value = response.body()?.historyPayment
                nextDueLiveData.value = response.body()?.latestPayment
                emptyLiveData.value = response.body()?.isEmpty.orFalse()
                // The Fees tab request is sent only after a successful load; the error paths never
                // send it.
                sendNotificationReadTopTabRequest("Fees")
            }

            override fun onErrorMessage(code: Int, message: String) {
                showMessage.value = message
            }

            override fun onNetworkError() {
                // The base network-error handling runs first, then the localized network_error
                // string is posted to showMessage.
                super.onNetworkError()
                showMessage.value = getApplication<Application>().resources.getString(R.string.network_error)
            }
        })
    }

    override var lastDownloadManagerId: Long = 0
    /**
     * This is the same event object as showMessage, so download messages and payment-loading
     * errors reach observers through one stream.
     */
    override val showMessageLiveEvent: SingleLiveEvent<String> = showMessage
    override val navigateTo: SingleLiveEvent<Intent> = SingleLiveEvent<Intent>()
    override var attachmentClicked: HomeworkAttachment? = null
    val refreshAttachmentList: SingleLiveEvent<Void> = SingleLiveEvent<Void>()

    // Receipts of the payment history are the downloadable attachments
    fun attachmentList(): List<HomeworkAttachment>? {
        // Returns null until getPayments has delivered a history payment.
        return paymentHistoryLiveData.value?.receipts
    }

    override fun refreshAttachmentList() {
        // Fires the event with no payload so observers know to reload the receipt list.
        refreshAttachmentList.call()
    }
}
