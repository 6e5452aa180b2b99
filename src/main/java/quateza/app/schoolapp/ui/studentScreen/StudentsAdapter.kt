/*
 * Binds a list of StudentItem to item_student rows in a RecyclerView. Each row shows the name, the
 * nickname and a formatted ID. When the saved language is "ar", the ID first passes through
 * LocalizationUtils.convertNumbersToArabic. updateList swaps the whole list at once.
 */
package quateza.app.schoolapp.ui.studentScreen

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import quateza.app.schoolapp.R
import quateza.app.schoolapp.databinding.ItemStudentBinding
import quateza.app.schoolapp.utils.LocalizationUtils
import quateza.app.schoolapp.utils.SharedPreferencesManager

class StudentsAdapter(private var studentsList: List<StudentItem>) :
    RecyclerView.Adapter<StudentsAdapter.StudentsViewHolder>() {

    inner class StudentsViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The result of bind is forced non-null, so item_student must be a data binding layout.
         * Binding once here lets every later bind of this holder reuse it.
         */
        var binding: ItemStudentBinding = DataBindingUtil.bind(itemView)!!
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): StudentsViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(
            R.layout.item_student,
            viewGroup,
            false
        )
        return StudentsViewHolder(view)
    }

    override fun onBindViewHolder(holder: StudentsViewHolder, position: Int) {
        val item=studentsList[position]

        // The language is read from preferences on every bind, so a language change shows up in
        // each row the next time it is bound.
        val id =
            if (SharedPreferencesManager.getInstance().language== "ar")
                LocalizationUtils.convertNumbersToArabic(item.studentId)
            else
                item.studentId
        holder.binding.studentName.text = item.name
        holder.binding.nickName.text=item.nickName
        // R.string.id is a format pattern, and the ID, converted or not, fills its placeholder.
        holder.binding.StudentId.text = String.format(
            holder.itemView.context.getString(R.string.id),
            id
        )

    }

    override fun getItemCount(): Int {
        return studentsList.size
    }

    fun updateList(students: List<StudentItem>) {
        // The new list reference replaces the old one. notifyDataSetChanged then redraws every
        // row, since no per-item change set is computed.
        studentsList = students
        notifyDataSetChanged()

    }

}
