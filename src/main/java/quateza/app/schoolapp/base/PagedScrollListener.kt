package quateza.app.schoolapp.base

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page when a list scrolls to within [threshold] rows of its end, or shows its end
 * unscrolled, as when a page doesn't fill it (a layout that changes the shown rows calls this with dy 0).
 */
abstract class PagedScrollListener(private val threshold: Int) : RecyclerView.OnScrollListener() {
    abstract fun onLoadMore()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        if ((dy > 0 || layoutManager.itemCount > 0 && !recyclerView.canScrollVertically(1)) && layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - 1 - threshold) onLoadMore()
    }
}
