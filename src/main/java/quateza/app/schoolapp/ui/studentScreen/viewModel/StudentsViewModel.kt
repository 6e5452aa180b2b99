/*
 * Fetches the students of the classroom held in classroomId and publishes them as StudentItem rows
 * through studentsLiveData. Server and network failures go to showMessage as text instead.
 */
package quateza.app.schoolapp.ui.studentScreen.viewModel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import quateza.app.schoolapp.R
import quateza.app.schoolapp.base.BaseNetworkCallback
import quateza.app.schoolapp.base.BaseViewModel
import quateza.app.schoolapp.network.deserializer.StudentsInClassroomResponse
import quateza.app.schoolapp.ui.studentScreen.StudentItem

import retrofit2.Call
import retrofit2.Response

class StudentsViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Must be set before loadStudents, which dereferences it with !!.
     */
    var classroomId: String? = null
    var studentsLiveData =
        MutableLiveData<List<StudentItem>>()

    fun loadStudents() {
        val call: Call<StudentsInClassroomResponse>? = networkService.getStudents(
            false,
            false,
            classroomId!!,
            true
        )
        // The request runs asynchronously, and results reach the screen only through the LiveData
        // values set in these callbacks. If getStudents returns null, nothing is enqueued and
        // nothing is published.
        call?.enqueue(object : BaseNetworkCallback<StudentsInClassroomResponse>(
            getApplication<Application>(),
            this@StudentsViewModel
        ) {
            override fun onSuccessful(response: Response<StudentsInClassroomResponse>) {
                // Each audience entry becomes one StudentItem of name, position and short name, in
                // list order. A null field becomes the text "null" through toString.
                studentsLiveData.setValue(response.body()?.audienceList!!.map {
                    StudentItem(
                        it.name.toString(),
                        it.position.toString(),
                        it.shortName.toString()
                    )
                })
            }

            override fun onErrorMessage(code: Int, message: String) {
                showMessage.setValue(message)
            }

            override fun onNetworkError() {
                // With no response there is no server text, so a string resource supplies the
                // message.
                showMessage.setValue(getApplication<Application>().getString(R.string.network_error))
            }
        })
    }
}
