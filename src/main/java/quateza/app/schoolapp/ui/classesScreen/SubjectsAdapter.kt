/*
 * Shows a class's subjects as chips, one item_subject view per Subject, with the subject name as
 * its text. The list is set once in the constructor and is never replaced.
 */
package quateza.app.schoolapp.ui.classesScreen

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import quateza.app.schoolapp.R
import quateza.app.schoolapp.databinding.ItemSubjectBinding
import quateza.app.schoolapp.network.models.Subject

class SubjectsAdapter(
    private val subjectsList:List<Subject>
): RecyclerView.Adapter<SubjectsAdapter.SubjectsViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SubjectsViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_subject, viewGroup, false)
        return SubjectsViewHolder(view)
    }

    override fun onBindViewHolder(holder: SubjectsViewHolder, position: Int) {
        with(holder.itemView){
            holder.binding.subjectName.text = subjectsList[position].subjectName
        }
    }


    override fun getItemCount() = subjectsList.size

    inner class SubjectsViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Binds the inflated item_subject view. The non-null assertion throws if that layout has
         * no data binding.
         */
        var binding: ItemSubjectBinding = DataBindingUtil.bind(itemView)!!
    }
}
