package quateza.app.schoolapp.extensions

import com.prolificinteractive.materialcalendarview.CalendarDay
import org.joda.time.DateTime
import org.joda.time.Days

fun DateTime.toCalendarDay(): CalendarDay = CalendarDay.from(year, monthOfYear, dayOfMonth)

/**
 * Both ends drop to midnight first, so 23:00 to next day's 01:00 counts as 1 day; whole calendar
 * days are counted, so a day made shorter by a clock change still counts.
 */
fun DateTime.getDaysDifference(dateTime: DateTime): Long {
    return Days.daysBetween(
        this.withTimeAtStartOfDay(), dateTime.withTimeAtStartOfDay()
    ).days.toLong()
}
