/*
 * Binds each ClassItem to a row that shows its title, a localized student count and a wrapping
 * list of subject chips. Clicking a row passes the class id, as a string, and its title to
 * onClassroomClicked. updateList swaps in a new list and redraws every row.
 */
package quateza.app.schoolapp.ui.classesScreen

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import quateza.app.schoolapp.R
import quateza.app.schoolapp.databinding.ItemClassBinding
import quateza.app.schoolapp.utils.LocalizationUtils
import quateza.app.schoolapp.utils.SharedPreferencesManager

class ClassesAdapter(
    private var classesList:List<ClassItem>,
    private val onClassroomClicked:(String,String)->Unit
): RecyclerView.Adapter<ClassesAdapter.ClassesViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int):ClassesViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_class, viewGroup, false)
        return ClassesViewHolder(view)
    }

    override fun onBindViewHolder(holder:ClassesViewHolder, position: Int) {
        val item = classesList[position]
        val studentsCountString = item.studentsCount.toString()
        with(holder.itemView){
            holder.binding.classTitle.text = item.title
            var numberOfStudentsText: String = studentsCountString
            // For Arabic the digits are converted and separate cases apply. A count of 0 shows the
            // no_students text, and 1 or 2 show only the plural string with no number. A count of
            // 3 or more puts the converted number before the plural, so 5 becomes the Arabic
            // digit, a space and the plural. Other languages always put the plain number, a space
            // and the plural.
            val studentsText: String = if (SharedPreferencesManager.getInstance().language == "ar") {
                numberOfStudentsText = LocalizationUtils.convertNumbersToArabic(studentsCountString)
                if (studentsCountString == "0") {
                    resources.getString(R.string.no_students)
                } else if (studentsCountString.toLong() >= 1 && studentsCountString.toLong() <= 2) {
                    resources.getQuantityString(
                        R.plurals.numberOfStudents,
                        item.studentsCount
                    )
                } else {
                    numberOfStudentsText + " " + resources.getQuantityString(
                        R.plurals.numberOfStudents,
                        item.studentsCount
                    )
                }
            } else {
                studentsCountString + " " + resources.getQuantityString(
                    R.plurals.numberOfStudents,
                    item.studentsCount
                )
            }
            holder.binding.studentsNumber.text = studentsText
            // The subject chips wrap across rows. The layout manager and adapter are only set when
            // the class has subjects; otherwise a recycled row's adapter is removed.
            if(item.subjects.isNotEmpty()){
                // A new FlexboxLayoutManager is created on each bind, laying the chips out left to
                // right and wrapping them onto new rows.
                holder.binding.subjectsRecyclerView.layoutManager = FlexboxLayoutManager(context).apply {
                    flexDirection = FlexDirection.ROW
                }
                holder.binding.subjectsRecyclerView.adapter = SubjectsAdapter(item.subjects)
            } else {
                holder.binding.subjectsRecyclerView.adapter = null
            }
            holder.itemView.setOnClickListener{
                // The item is looked up by the bound position when the click happens, not when the
                // row is bound.
                onClassroomClicked.invoke(classesList[position].id.toString(),classesList[position].title)
            }
        }

    }


    override fun getItemCount(): Int {
        return classesList.size
    }

    fun updateList(classes: List<ClassItem>) {
        classesList = classes
        // No diff is computed, so every visible row is rebound.
        notifyDataSetChanged()
    }

    inner class ClassesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The item_class layout must be a data binding layout; otherwise bind returns null and the
         * assertion throws.
         */
        var binding: ItemClassBinding = DataBindingUtil.bind(itemView)!!
    }
}
