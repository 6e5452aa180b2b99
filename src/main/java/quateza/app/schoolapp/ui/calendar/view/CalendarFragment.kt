/*
 * Shows a calendar opened on a given day, and optionally a module name above it. newInstance packs
 * the flags and the date into the arguments. onCreateView parses the date, or falls back to today,
 * and fills the views.
 */
package quateza.app.schoolapp.ui.calendar.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.prolificinteractive.materialcalendarview.CalendarDay
import quateza.app.schoolapp.databinding.FragmentCalendarBinding

/**
 * The main screen's calendar tab, opened on a day ("yyyy-MM-dd", as CalendarDay.toDateString()
 * writes it; today without one) and, when asked, naming the module whose items it shows.
 */
class CalendarFragment : Fragment() {
    companion object {
        private const val SHOW_MODULE = "show_module"
        private const val MODULE_NAME = "module_name"
        private const val DATE = "date"

        /**
         * date is expected as three dash-separated numbers: year, 1-based month and day.
         */
        fun newInstance(showModule: Boolean, moduleName: String, date: String) = CalendarFragment().apply {
            arguments = bundleOf(SHOW_MODULE to showModule, MODULE_NAME to moduleName, DATE to date)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentCalendarBinding.inflate(inflater, container, false)
        // A string without exactly three parts, including an empty one, falls back to today. A
        // non-numeric part makes toInt throw.
        val day = requireArguments().getString(DATE)?.split("-")?.takeIf { it.size == 3 }
            ?.let { (year, month, dayOfMonth) -> CalendarDay.from(year.toInt(), month.toInt() - 1, dayOfMonth.toInt()) }
            ?: CalendarDay.today()
        // CalendarDay's Date is converted to epoch milliseconds for the calendar view.
        binding.calendarView.date = day.date.time
        // When showModule is false, the module name text is left as the layout sets it.
        if (requireArguments().getBoolean(SHOW_MODULE)) binding.calendarModuleName.text = requireArguments().getString(MODULE_NAME)
        return binding.root
    }
}
