/*
 * Builds the settings tab from the stored user. Each row opens its own screen, and the rows for a
 * role are shown only to users with that role.
 */
package quateza.app.schoolapp.ui.settings

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import quateza.app.schoolapp.databinding.FragmentSettingsBinding
import quateza.app.schoolapp.ui.addChild.view.AddChildActivity
import quateza.app.schoolapp.ui.classesScreen.view.ClassesActivity
import quateza.app.schoolapp.ui.reportProblem.view.ReportProblemActivity
import quateza.app.schoolapp.utils.SharedPreferencesManager

/** The main screen's settings tab: a teacher's classes, a parent's adding a child, and reporting a problem. */
class SettingsFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentSettingsBinding.inflate(inflater, container, false)
        // Read once, when the view is created. With no stored user both role rows stay hidden,
        // while reporting a problem is always offered.
        binding.settingsMyClass.visibility =
            if (SharedPreferencesManager.getInstance().user?.isTeacher == true) View.VISIBLE else View.GONE
        // The listener is set even when the row is hidden; a GONE view receives no taps, so only
        // teachers reach ClassesActivity.
        binding.settingsMyClass.setOnClickListener { startActivity(Intent(context, ClassesActivity::class.java)) }
        binding.settingsAddChild.visibility =
            if (SharedPreferencesManager.getInstance().user?.isParent == true) View.VISIBLE else View.GONE
        binding.settingsAddChild.setOnClickListener { startActivity(Intent(context, AddChildActivity::class.java)) }
        binding.settingsReportProblem.setOnClickListener { startActivity(Intent(context, ReportProblemActivity::class.java)) }
        return binding.root
    }
}
