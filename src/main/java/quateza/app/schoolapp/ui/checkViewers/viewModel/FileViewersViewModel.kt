/*
 * Holds a file's viewers and publishes either all of them or only those who viewed it. The setter
 * and the filter both write the same LiveData, which the screen observes.
 */
package quateza.app.schoolapp.ui.checkViewers.viewModel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import quateza.app.schoolapp.base.BaseViewModel
import quateza.app.schoolapp.network.deserializer.FileViewer

/** Who a file is for; the filter keeps only those who viewed it. */
class FileViewersViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Writable only here; the screen observes the read-only filteredViewersList.
     */
    private val filteredViewers = MutableLiveData<List<FileViewer>>()
    val filteredViewersList: LiveData<List<FileViewer>> = filteredViewers

    /** Setting the list shows all of it. */
    var viewersList: ArrayList<FileViewer> = ArrayList()
        set(value) {
            field = value
            // Publishes the full list so a newly set list appears unfiltered.
            filteredViewers.value = value
        }

    fun getFilterViewersList(isChecked: Boolean) {
        // Always filters from the full viewersList, so unchecking brings every viewer back.
        filteredViewers.value = if (isChecked) viewersList.filter { it.viewed } else viewersList
    }
}
