// Stand-in for com.ethanhua:skeleton (not served by any registry here): the members the app calls.
// It shows the placeholder layout while data loads; the shimmer animation is left out.
package com.ethanhua.skeleton

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

// The library is Java, so callers may pass nullable views.
object Skeleton {
    @JvmStatic
    fun bind(recyclerView: RecyclerView?) = RecyclerViewSkeletonScreen.Builder(recyclerView!!)

    @JvmStatic
    fun bind(view: View?) = ViewSkeletonScreen.Builder(view!!)
}

interface SkeletonScreen {
    fun show()
    fun hide()
}

/** Shows [count] placeholder rows in a list; [hide] gives the list its own adapter back. */
class RecyclerViewSkeletonScreen private constructor(private val builder: Builder) : SkeletonScreen {
    class Builder(internal val recyclerView: RecyclerView) {
        internal var actualAdapter: RecyclerView.Adapter<*>? = null
        internal var count = 10
        @LayoutRes internal var layout = 0

        fun adapter(adapter: RecyclerView.Adapter<*>?) = apply { actualAdapter = adapter }
        /**
         * shimmer and color are accepted and ignored, so placeholder rows never animate, unlike
         * the library, which by default draws a shimmer over them.
         */
        fun shimmer(shimmer: Boolean) = this
        fun color(@ColorRes color: Int) = this
        fun count(count: Int) = apply { this.count = count }
        fun load(@LayoutRes layout: Int) = apply { this.layout = layout }
        fun show() = RecyclerViewSkeletonScreen(this).also { it.show() }
    }

    private class PlaceholderAdapter(private val layout: Int, private val count: Int) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object :
            RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        override fun getItemCount() = count
    }

    override fun show() {
        builder.recyclerView.adapter = PlaceholderAdapter(builder.layout, builder.count)
    }

    override fun hide() {
        builder.recyclerView.adapter = builder.actualAdapter
    }
}

/** Shows a placeholder layout in place of a view; [hide] puts the view back. */
class ViewSkeletonScreen private constructor(private val view: View, @LayoutRes layout: Int) : SkeletonScreen {
    class Builder(internal val view: View) {
        @LayoutRes internal var layout = 0

        /**
         * As in the list builder, shimmer and color do nothing here, where the library animates
         * the placeholder.
         */
        fun shimmer(shimmer: Boolean) = this
        fun color(@ColorRes color: Int) = this
        fun load(@LayoutRes layout: Int) = apply { this.layout = layout }
        fun show() = ViewSkeletonScreen(view, layout).also { it.show() }
    }

    private val placeholder: View = LayoutInflater.from(view.context).inflate(layout, view.parent as? ViewGroup, false)

    private fun swap(from: View, to: View) {
        val parent = from.parent as? ViewGroup ?: return
        val index = parent.indexOfChild(from)
        parent.removeViewAt(index)
        parent.addView(to, index, from.layoutParams)
    }

    override fun show() = swap(view, placeholder)
    override fun hide() = swap(placeholder, view)
}
