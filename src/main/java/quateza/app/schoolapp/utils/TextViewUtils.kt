/*
 * Writes a post's author name in bold, followed by its description, into the first TextView among
 * the layout's direct children.
 */
package quateza.app.schoolapp.utils

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children

/** Writes a post's text into the first TextView of [layout]: the author's name in bold, then the description. */
class TextViewUtils(private val context: Context, private val layout: ConstraintLayout) {
    fun setDescriptionAndAuthorName(description: String, authorName: String) {
        // Searches direct children only; when there is no TextView, nothing happens.
        val textView = layout.children.filterIsInstance<TextView>().firstOrNull() ?: return
        textView.text = SpannableStringBuilder(authorName).apply {
            // The span covers only authorName's length, so the appended description stays normal;
            // no space is added between the two.
            setSpan(StyleSpan(Typeface.BOLD), 0, authorName.length, 0)
            append(description)
        }
    }
}
