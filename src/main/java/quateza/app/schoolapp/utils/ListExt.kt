/*
 * List helpers that report "no match" as null rather than -1, so a failed search does nothing
 * instead of indexing out of range.
 */
package quateza.app.schoolapp.utils

/** Replaces the first element that matches [predicate] with [item]; does nothing when none does. */
fun <T> MutableList<T>.replaceFirstIf(item: T, predicate: (T) -> Boolean) {
    // Replaces only the first match; any later matches stay as they were.
    val index = indexOfFirstOrNull(predicate) ?: return
    this[index] = item
}

/** The index of the first element that matches [predicate], or null when none does. */
fun <T> List<T>.indexOfFirstOrNull(predicate: (T) -> Boolean): Int? =
    indexOfFirst(predicate).takeIf { it >= 0 }
