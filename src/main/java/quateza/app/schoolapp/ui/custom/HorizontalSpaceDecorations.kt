/*
 * Item decorations that space horizontal RecyclerView rows. The base class gives edge space at
 * both ends and a gap between items, and flips left and right for right-to-left layouts. The
 * subclasses only fix which widths are passed in. A separate decoration puts a fixed gap after
 * each item and above it.
 */
package quateza.app.schoolapp.ui.custom

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces a horizontal list's items: [edge] before the first and after the last, [between] after
 * every other one. Right-to-left layouts mirror it.
 */
open class HorizontalEdgeSpaceDecoration(private val edge: Int, private val between: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Views being removed have no adapter position, so they get no offsets.
        if (position == RecyclerView.NO_POSITION) return
        val start = if (position == 0) edge else 0
        // With 3 items, edge 16 and between 8: item 0 gets 16/8, item 1 gets 0/8 and item 2 gets
        // 0/16. A single item gets edge on both sides.
        val end = if (position == state.itemCount - 1) edge else between
        val rtl = parent.layoutDirection == View.LAYOUT_DIRECTION_RTL
        // In right-to-left layouts the start side is the right edge, so the two values swap.
        outRect.left = if (rtl) end else start
        outRect.right = if (rtl) start else end
    }
}

/** The homework cards, which page one at a time. */
class HorizontalHomeworkCardSpaceDecoration(edge: Int, between: Int) : HorizontalEdgeSpaceDecoration(edge, between)

/** The files, assessments and events cards. */
class HorizontalModuleCardSpaceDecoration(edge: Int, between: Int) : HorizontalEdgeSpaceDecoration(edge, between)

/** The module tabs spread evenly over the width: n tabs get n + 1 gaps of [space]. */
class HorizontalSpaceItemHomeTabsDecoration(space: Int) : HorizontalEdgeSpaceDecoration(space, space)

/** A fixed [horizontal] space after each item and [vertical] above it (for more tabs than fit). */
class HorizontalSpaceItemTypesDecoration(private val horizontal: Int, private val vertical: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.top = vertical
        // The gap goes on the trailing side, which is left in right-to-left layouts.
        if (parent.layoutDirection == View.LAYOUT_DIRECTION_RTL) outRect.left = horizontal else outRect.right = horizontal
    }
}
