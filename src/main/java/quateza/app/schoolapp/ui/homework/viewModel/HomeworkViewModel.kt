/*
 * Loads the user's homework page by page and holds the shown list in homeworkList. Each request
 * asks for LIMIT items after the last one shown, keyed by id in image mode or by due date in
 * subject mode. A page shorter than LIMIT marks the end. The load counter and an identity check on
 * the shown list drop late answers so they cannot mix lists.
 */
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
    /** Each first page counts; answers asked for before the latest first page are dropped. */
    private var load = 0
    private var lastPageReached = false
    /** A next page is on its way; no other is asked for until it answers. */
    private var nextPageOnItsWay = false

    /** The first page, or with [nextPage] the one after the homework shown, while pages are left. */
    fun loadHomework(nextPage: Boolean) {
        // A first page always goes ahead, even while a next page is pending.
        if (nextPage && (lastPageReached || nextPageOnItsWay)) return
        val shown = if (nextPage) homeworkList.value.orEmpty() else emptyList()
        val last = shown.lastOrNull()
        if (isHomeworkByImage) networkService.getHomework(last?.id?.toString(), LIMIT).into(shown, nextPage) { it.homeworkList }
        else networkService.getHomeworkBySubject(null, last?.dueDate?.toString(), LIMIT).into(shown, nextPage) { it.homeworkList }
    }

    /** A next page's answer is dropped too where the list has changed since it was asked for. */
    private fun <T> Call<T>.into(shown: List<Homework>, nextPage: Boolean, page: (T) -> List<Homework>) {
        // Only a first page bumps load. Say a next page is asked for with load 1, then the parent
        // picks another child: the first page makes load 2, and the older answer, still holding 1,
        // is dropped.
        val current = if (nextPage) load else ++load
        if (nextPage) nextPageOnItsWay = true
        enqueue(object : BaseNetworkCallback<T>(getApplication(), this@HomeworkViewModel) {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                // Cleared on every answer or failure, dropped ones too, so scrolling can ask
                // again.
                if (nextPage) nextPageOnItsWay = false
                super.onResponse(call, response)
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                if (nextPage) nextPageOnItsWay = false
                super.onFailure(call, t)
            }

            override fun onSuccessful(response: Response<T>) {
                if (current != load || nextPage && homeworkList.value.orEmpty() !== shown) return
                val homework = page(response.body()!!)
                // With LIMIT 10, a page of 10 keeps paging on; a page of 7 ends it.
                lastPageReached = homework.size < LIMIT
                homeworkList.value = shown + homework
            }
        })
    }

    /** A teacher deletes a homework of the subject; the list drops it. */
    fun deleteHomework(homework: Homework) {
        networkService.deleteHomeworkBySubject(homework.id.toInt())?.enqueue(object : BaseNetworkCallback<Void>(getApplication(), this) {
            override fun onSuccessful(response: Response<Void>) {
                // Filtering makes a new list, so a next page asked for before the delete fails the
                // identity check and is dropped.
                homeworkList.value = homeworkList.value.orEmpty().filter { it.id != homework.id }
            }
        })
    }
}
