package quateza.app.schoolapp.extensions

import com.prolificinteractive.materialcalendarview.CalendarDay
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime

fun DateTime.toCalendarDay(): CalendarDay = CalendarDay.from(year, monthOfYear, dayOfMonth)

/**
 * Both ends drop to midnight first, so 23:00 to next day's 01:00 counts as 1 day.
 */
fun DateTime.getDaysDifference(dateTime: DateTime): Long {
    return TimeUnit.MILLISECONDS.toDays(
        dateTime.withTimeAtStartOfDay().millis - this.withTimeAtStartOfDay().millis
    )
}
