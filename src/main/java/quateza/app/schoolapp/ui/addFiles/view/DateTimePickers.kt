/*
 * Wraps the platform date and time pickers in dialog fragments. The callback interfaces' default
 * methods fill a fragment's fields and show it, and the fragment reports the picked values back
 * through the callback. A time earlier than minTime is raised to it, and the date picker's lowest
 * day comes from minDateMillis.
 */
package quateza.app.schoolapp.ui.addFiles.view

import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.format.DateFormat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import java.util.Calendar

interface TimePickerCallback {
    /** hourOfDay is on the 24-hour clock. */
    fun onTimeUpdated(hourOfDay: Int, minute: Int)

    /**
     * Shows a time picker at [calendar]'s time. With [minTime] (the picked day is today), an earlier
     * time is raised to [minTime]'s.
     */
    fun setupTimePickerFragment(callback: TimePickerCallback, calendar: Calendar, fragmentManager: FragmentManager, minTime: Calendar?) {
        val picker = TimePickerFragment()
        picker.callback = callback
        picker.calendar = calendar
        picker.minTime = minTime
        picker.show(fragmentManager, "TimePickerFragment")
    }
}

interface DatePickerCallback {
    /** month follows Calendar: 0 is January. */
    fun onDateUpdated(year: Int, month: Int, dayOfMonth: Int)

    /** Shows a date picker at [calendar]'s day that offers no day before [minDateMillis]'s. */
    fun setupDatePickerFragment(calendar: Calendar, fragmentManager: FragmentManager, minDateMillis: Long) {
        val picker = DatePickerFragment()
        // The receiver itself gets the date, while the time picker takes its callback as a
        // parameter.
        picker.callback = this
        picker.calendar = calendar
        picker.minDateMillis = minDateMillis
        picker.show(fragmentManager, "DatePickerFragment")
    }
}

class TimePickerFragment : DialogFragment() {
    var callback: TimePickerCallback? = null
    var calendar: Calendar = Calendar.getInstance()
    var minTime: Calendar? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        TimePickerDialog(requireContext(), { _, hourOfDay, minute ->
            val min = minTime
            // Times are compared as minutes after midnight, so 9:15 is 555. With minTime at 10:00
            // (600), a pick of 9:15 reports 10:00, and a pick of 10:30 is reported as it is.
            if (min != null && hourOfDay * 60 + minute < min[Calendar.HOUR_OF_DAY] * 60 + min[Calendar.MINUTE])
                callback?.onTimeUpdated(min[Calendar.HOUR_OF_DAY], min[Calendar.MINUTE])
            else callback?.onTimeUpdated(hourOfDay, minute)
        }, calendar[Calendar.HOUR_OF_DAY], calendar[Calendar.MINUTE], DateFormat.is24HourFormat(requireContext()))
}

class DatePickerFragment : DialogFragment() {
    var callback: DatePickerCallback? = null
    var calendar: Calendar = Calendar.getInstance()
    /**
     * FilesAddActivity passes the current time, so no past day can be chosen there.
     */
    var minDateMillis = 0L

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        DatePickerDialog(requireContext(), { _, year, month, dayOfMonth -> callback?.onDateUpdated(year, month, dayOfMonth) },
            calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH]
        ).apply { datePicker.minDate = minDateMillis }
}
