/*
 * Gives the compose screen's list requests one shared place to be sent, so each list loader only
 * states what to do with the answer.
 */
package quateza.app.schoolapp.ui.messages.viewModel

import android.app.Application
import quateza.app.schoolapp.R
import quateza.app.schoolapp.base.BaseNetworkCallback
import quateza.app.schoolapp.base.BaseViewModel
import quateza.app.schoolapp.common.SingleLiveEvent
import retrofit2.Call
import retrofit2.Response

/**
 * Sends [call] for the compose screen's lists: the answer goes to [onAnswer], a refusal or a failure
 * to [showMessage]. [viewModel] must be a BaseViewModel (its Application gives the texts).
 */
internal fun <T> enqueueListCall(viewModel: Any, call: Call<T>, showMessage: SingleLiveEvent<String>, onAnswer: (T) -> Unit) {
    // The cast throws ClassCastException for any other caller, which is why the interfaces require
    // their implementers to extend BaseViewModel.
    val app = (viewModel as BaseViewModel).getApplication<Application>()
    call.enqueue(object : BaseNetworkCallback<T>(app) {
        override fun onSuccessful(response: Response<T>) = onAnswer(response.body()!!)

        // Only the server's message is shown; the base handling is not called here.
        override fun onErrorMessage(code: Int, message: String) {
            showMessage.value = message
        }

        override fun onNetworkError() {
            showMessage.value = app.getString(R.string.network_error)
        }
    })
}
