/*
 * Formats numbers for display: it turns ASCII digits into Arabic-Indic ones when the stored
 * language is "ar", and groups thousands with US separators.
 */
package quateza.app.schoolapp.utils

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/** Numbers in the app's language: Arabic-Indic digits when it is Arabic. */
object LocalizationUtils {
    fun convertNumbersToArabic(text: String): String =
        text.map { if (it in '0'..'9') '\u0660' + (it - '0') else it }.joinToString("")

    fun getInputNumberLocalizedFormat(text: String): String =
        if (SharedPreferencesManager.getInstance().language == "ar") convertNumbersToArabic(text) else text

    /** For example 1234567.5 → "1,234,567.5". */
    fun getThousandsNumberFormat(number: Double): String =
        DecimalFormat("#,##0.##", DecimalFormatSymbols(Locale.US)).format(number)
}
