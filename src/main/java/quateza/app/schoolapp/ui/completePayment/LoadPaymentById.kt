/*
 * Fetches one payment by id for the view model that implements this interface, and passes the
 * result to observers through notifyPaymentLoaded. The loading flag is raised before the request
 * is queued and lowered in each of the three callback paths shown. Server and network failures go
 * to the model's showMessage event, not to notifyPaymentLoaded.
 */
package quateza.app.schoolapp.ui.completePayment

import android.app.Application
import quateza.app.schoolapp.R
import quateza.app.schoolapp.base.BaseNetworkCallback
import quateza.app.schoolapp.base.BaseViewModel
import quateza.app.schoolapp.common.SingleLiveEvent
import quateza.app.schoolapp.network.deserializer.PaymentResponse
import quateza.app.schoolapp.network.models.Payment
import retrofit2.Response

interface LoadPaymentById {
    val notifyPaymentLoaded: SingleLiveEvent<Payment>

    fun sendRefreshPayment(id: Long) {
        // Implementers are expected to be view models
        val model = this as BaseViewModel
        model.loadingDialogLiveEvent.value = true

        model.networkService.getPayment(id)?.enqueue(object : BaseNetworkCallback<PaymentResponse>(
            model.getApplication<Application>(),
            model
        ) {
            override fun onSuccessful(response: Response<PaymentResponse>) {
                // A response whose body or payment is null emits nothing, but the loading flag is
                // still cleared on the next line.
                response.body()?.payment?.let { notifyPaymentLoaded.value = it }
                model.loadingDialogLiveEvent.value = false
            }

            override fun onErrorMessage(code: Int, message: String) {
                model.showMessage.value = message
                model.loadingDialogLiveEvent.value = false
            }

            override fun onNetworkError() {
                // The base handling runs first, then the dialog is hidden and the localized
                // network error text is shown.
                super.onNetworkError()
                model.loadingDialogLiveEvent.value = false
                model.showMessage.value =
                    model.getApplication<Application>().resources.getString(R.string.network_error)
            }

        })
    }
}
