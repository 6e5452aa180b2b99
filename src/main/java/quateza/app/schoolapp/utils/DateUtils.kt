/*
 * Formats Joda DateTime values and converts between Calendar, DateTime and the calendar view's
 * CalendarDay. The instance method formats in the first locale of its context's configuration. The
 * companion helpers use either the device's default locale or its time format. CalendarDay counts
 * months from 0, so conversions shift the month by one in each direction.
 */
package quateza.app.schoolapp.utils

import android.content.Context
import android.text.format.DateFormat
import androidx.core.os.ConfigurationCompat
import com.prolificinteractive.materialcalendarview.CalendarDay
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import java.util.Calendar
import java.util.Locale

/** Dates as the screens show them; an instance formats in its context's locale. */
class DateUtils(private val context: Context) {
    /**
     * Uses the first configured locale, which can differ from Locale.getDefault used by
     * getDateFormatMessageItem.
     */
    fun formatDate(date: DateTime, pattern: String = DEFAULT_PATTERN): String =
        DateTimeFormat.forPattern(pattern).withLocale(ConfigurationCompat.getLocales(context.resources.configuration)[0]).print(date)

    companion object {
        private const val DEFAULT_PATTERN = "dd MMM yyyy"

        /** The calendar's time of day, in the device's 12- or 24-hour format. */
        fun convertCalendarDayToTime(context: Context, calendar: Calendar): String =
            DateFormat.getTimeFormat(context).format(calendar.time)

        // Keeps the instant but applies Joda's default time zone, not the calendar's own.
        fun convertCalendarToDateTime(calendar: Calendar) = DateTime(calendar.timeInMillis)

        /** [date] printed with [pattern]; "" without a date. */
        fun getDateFormatMessageItem(date: DateTime?, pattern: String): String =
            date?.let { DateTimeFormat.forPattern(pattern).withLocale(Locale.getDefault()).print(it) }.orEmpty()

        /** [month] is 1-based (Joda's); material-calendarview 1.4.3 counts months from 0. */
        fun getCalendarDay(year: Int, month: Int, day: Int): CalendarDay = CalendarDay.from(year, month - 1, day)
    }
}

/** The day as yyyy-MM-dd (month from 1). */
fun CalendarDay.toDateString(): String = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day)
