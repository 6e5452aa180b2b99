package quateza.app.schoolapp.ui.homework.viewModel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import quateza.app.schoolapp.base.BaseNetworkCallback
import quateza.app.schoolapp.base.BaseViewModel
import quateza.app.schoolapp.network.models.Homework
import retrofit2.Call
import retrofit2.Response

/**
 * The user's homework (a parent's selected child's, a teacher's selected classroom's), by image
 * (paged by the last id) or by subject (paged by the last due date) as the settings say.
 */
class HomeworkViewModel(application: Application) : BaseViewModel(application) {
    companion object {
        private const val LIMIT = 10
    }

    val homeworkList = MutableLiveData<List<Homework>>()
    /** A parent picked another child here (home reloads for them). */
    var isStudentChange = false
    /** Each load counts; answers of an earlier one are dropped. */
    private var load = 0
    private var lastPageReached = false

    /** The first page, or with [nextPage] the one after the homework shown, while pages are left. */
    fun loadHomework(nextPage: Boolean) {
        if (nextPage && lastPageReached) return
        val shown = if (nextPage) homeworkList.value.orEmpty() else emptyList()
        val last = shown.lastOrNull()
        if (isHomeworkByImage) networkService.getHomework(last?.id?.toString(), LIMIT).into(shown) { it.homeworkList }
        else networkService.getHomeworkBySubject(null, last?.dueDate?.toString(), LIMIT).into(shown) { it.homeworkList }
    }

    private fun <T> Call<T>.into(shown: List<Homework>, page: (T) -> List<Homework>) {
        val current = ++load
        enqueue(object : BaseNetworkCallback<T>(getApplication(), this@HomeworkViewModel) {
            override fun onSuccessful(response: Response<T>) {
                if (current != load) return
                val homework = page(response.body()!!)
                lastPageReached = homework.size < LIMIT
                homeworkList.value = shown + homework
            }
        })
    }

    /** A teacher deletes a homework of the subject; the list drops it. */
    fun deleteHomework(homework: Homework) {
        networkService.deleteHomeworkBySubject(homework.id.toInt())?.enqueue(object : BaseNetworkCallback<Void>(getApplication(), this) {
            override fun onSuccessful(response: Response<Void>) {
                homeworkList.value = homeworkList.value.orEmpty().filter { it.id != homework.id }
            }
        })
    }
}
