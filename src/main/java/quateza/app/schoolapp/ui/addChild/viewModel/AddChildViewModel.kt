/*
 * Holds the add-child form's state. The typed code enables the submit button, and a successful
 * request stores the returned children on the saved user and fires childAddedSuccessfully once.
 */
package quateza.app.schoolapp.ui.addChild.viewModel

import android.app.Activity
import android.app.Application
import androidx.lifecycle.MutableLiveData
import quateza.app.schoolapp.base.BaseNetworkCallback
import quateza.app.schoolapp.base.BaseViewModel
import quateza.app.schoolapp.common.SingleLiveEvent
import quateza.app.schoolapp.network.deserializer.ChildResponse
import retrofit2.Response

/** A parent adds a child by the school code the school gave them. */
class AddChildViewModel(application: Application) : BaseViewModel(application) {
    val isSubmitButtonEnabled = MutableLiveData(false)
    val childAddedSuccessfully = SingleLiveEvent<Void?>()
    private var schoolCode = ""

    fun onSchoolCodeEditTextChanged(code: String) {
        schoolCode = code
        isSubmitButtonEnabled.value = code.isNotEmpty()
    }

    /** The server answers with all the parent's children; they replace the stored ones, keeping the selected child. */
    fun onSubmitButtonClicked(activity: Activity) {
        networkService.parentEndPoints!!.addChild(networkService.accessToken, networkService.uid, networkService.client, schoolCode)
            .enqueue(object : BaseNetworkCallback<ChildResponse>(activity, this) {
                override fun onSuccessful(response: Response<ChildResponse>) {
                    val user = sharedPreferencesManager.user!!
                    val children = response.body()!!.children
                    // The previously selected child keeps the selection if it is still in the
                    // answer; otherwise the first child is selected. With old selection 4, the
                    // answer [7, 4] keeps 4 and the answer [7] picks 7.
                    val selectedId = user.childList?.firstOrNull { it.selected }?.id
                    val selected = children.firstOrNull { it.id == selectedId } ?: children.firstOrNull()
                    selected?.selected = true
                    user.childList = children
                    // An empty answer selects no one, and the user keeps the old settings.
                    user.settings = selected?.settings ?: user.settings
                    sharedPreferencesManager.user = user
                    childAddedSuccessfully.call()
                }
            })
    }
}
