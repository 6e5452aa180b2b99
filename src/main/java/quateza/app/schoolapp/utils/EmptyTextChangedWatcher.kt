/*
 * Adapts TextWatcher so that subclasses implement only a no-argument onTextChanged, which
 * afterTextChanged calls once for each edit.
 */
package quateza.app.schoolapp.utils

import android.text.Editable
import android.text.TextWatcher

/** A TextWatcher that only reports that the text changed. */
abstract class EmptyTextChangedWatcher : TextWatcher {
    abstract fun onTextChanged()

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    /**
     * The framework's overload stays empty; it differs from the abstract one only by its
     * parameters.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) = onTextChanged()
}
