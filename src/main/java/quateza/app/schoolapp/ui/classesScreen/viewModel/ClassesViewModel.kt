/*
 * Supplies the classroom list for ClassesActivity, first from the stored user profile and later
 * from the network. The init block fills classesLiveData synchronously, so a value exists as soon
 * as the view model is built, and loadClasses then picks the local or remote source. Both paths
 * map classroom records into ClassItem objects, and remote failures go to showMessage without
 * changing the list.
 */
package quateza.app.schoolapp.ui.classesScreen.viewModel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import quateza.app.schoolapp.R
import quateza.app.schoolapp.base.BaseNetworkCallback
import quateza.app.schoolapp.base.BaseViewModel
import quateza.app.schoolapp.network.deserializer.ClassesResponse
import quateza.app.schoolapp.ui.classesScreen.ClassItem
import retrofit2.Response

class ClassesViewModel(application: Application) : BaseViewModel(application) {

    var classesLiveData = MutableLiveData<List<ClassItem>>()

    init {
        enablePullToRefresh()
        loadClassesLocally()
    }

    fun loadClasses(fromPref: Boolean) {
        if (fromPref) loadClassesLocally()
        else loadClassesRemotely()
    }

    private fun loadClassesRemotely() {
        // The request runs asynchronously, and if getTeacherSettingsAndClasses returns null the
        // safe call skips it and the list stays as it was.
        this.networkService.getTeacherSettingsAndClasses()
            ?.enqueue(object : BaseNetworkCallback<ClassesResponse>(getApplication(), this) {
                override fun onSuccessful(response: Response<ClassesResponse>) {
                    // A successful response replaces the whole list, and a null name becomes the
                    // text null through the string template.
                    classesLiveData.value =
                        response.body()?.classrooms!!.map { classroom ->
                            ClassItem(
                                "${classroom.name}",
                                classroom.numStudents!!,
                                classroom.subjectsList!!,
                                classroom.id.toLong()
                            )
                        }
                }

                override fun onErrorMessage(code: Int, message: String) {
                    showMessage.value = message
                }

                override fun onNetworkError() {
                    showMessage.value = getApplication<Application>().getString(R.string.network_error)
                }

            })
    }

    /**
     * distinctBy keeps the first entry for each classroom id, so entries for ids 5, 5 and 7 give
     * two items, with the first id-5 entry supplying that classroom's data.
     */
    private fun loadClassesLocally() {
        // One item per classroom, even when the teacher has several subjects in it
        this.classesLiveData.value = this.sharedPreferencesManager.user!!.classroomSubjects!!
            .distinctBy { it.classroom!!.id }
            .map { classSubject ->
                ClassItem(
                    "${classSubject.classroom?.name}",
                    classSubject.classroom?.numStudents!!,
                    classSubject.classroom!!.subjectsList!!,
                    classSubject.classroom!!.id.toLong()
                )
            }
    }
}
