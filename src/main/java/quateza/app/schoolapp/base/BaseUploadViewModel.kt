/*
 * Adds the running upload ids, which BaseUploadActivity filters on, and a one-off request for a
 * progress dialog.
 */
package quateza.app.schoolapp.base

import android.app.Application
import quateza.app.schoolapp.common.SingleLiveEvent

/** A view model whose screen uploads files and follows its uploads by id. */
abstract class BaseUploadViewModel(application: Application) : BaseViewModel(application) {
    abstract val uploadingIdList: MutableList<String>
    val showProgressDialog = SingleLiveEvent<Boolean>()
}
