/*
 * Helpers for UI tests under Robolectric, where nothing is laid out or drawn by itself. They read
 * the texts a user would see. They lay a RecyclerView out at a fixed size so its rows are bound,
 * and they scroll or tap those rows. They give the active network internet access and drain the
 * main looper so posted work runs. The row helpers lay the list out first, so callers need no
 * separate layout step.
 */
package quateza.app.schoolapp.ui

import android.view.View
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The texts the user sees under this view (shown text views, in order). */
fun View.shownTexts(): List<String> = when {
    // isShown is false when this view or any ancestor is not visible, so hidden subtrees give
    // nothing.
    !isShown -> emptyList()
    // Only empty texts are dropped; a whitespace-only text is kept.
    this is TextView -> listOf(text.toString()).filter { it.isNotEmpty() }
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).shownTexts() }
    else -> emptyList()
}

/** Lays the list out tall enough to show its rows. */
fun RecyclerView.layoutTall(height: Int = 8000) = apply {
    // Exact specs force a 1080-pixel-wide layout of the given height, so the list binds every row
    // that fits; 8000 pixels holds a long list.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, height)
}

/** Scrolls a screen-high list to its end, as a user's swipe would. */
fun RecyclerView.scrollToEnd() = layoutTall(800).scrollBy(0, 100_000)

/** The list's row at [position] (after laying the list out). */
fun RecyclerView.row(position: Int): View = layoutTall().findViewHolderForAdapterPosition(position)!!.itemView

/** Taps the list's row at [position] where the row reacts. */
fun RecyclerView.tapRow(position: Int) = row(position).clickable()!!.performClick()

/** This view or the first one inside it that reacts to a tap. */
private fun View.clickable(): View? = if (hasOnClickListeners()) this
    else (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).clickable() } }

/** Robolectric's network has no capabilities; a device's reaches the internet. */
fun internetCapability() {
    // The capability is set on the active network, so code that checks connectivity sees the
    // device online.
    val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    val capabilities = ShadowNetworkCapabilities.newInstance()
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
}

/** Runs what is due on the main looper (layout passes, posted work). */
fun idle() = shadowOf(android.os.Looper.getMainLooper()).idle()

