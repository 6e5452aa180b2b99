/*
 * Builds the bottom-sheet list of names that the category picker uses. namesList inflates a
 * RecyclerView of single-text rows and reports the tapped position. The picker maps its categories
 * to names and passes that position to the form's view model as the new category index.
 */
package quateza.app.schoolapp.ui.filesScreen.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import quateza.app.schoolapp.databinding.BottomSheetCategoryFilterLayoutBinding
import quateza.app.schoolapp.databinding.ListItemCategoryBinding
import quateza.app.schoolapp.network.models.files.Category
import quateza.app.schoolapp.ui.addFiles.fileFormViewModel

/** The categories to choose from; a tap makes it the file's category (the form then closes this). */
class CategoryNamesBottomSheet(private val categories: List<Category> = emptyList()) : BottomSheetDialogFragment() {
    /**
     * Names are mapped in list order, so a tapped position is also the index into categories. The
     * default argument gives a no-argument constructor, so a sheet re-created by the fragment
     * manager lists nothing.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        namesList(inflater, container, categories.map { it.name }) { position ->
            requireActivity().fileFormViewModel().onSubjectCategoryChanged(position)
        }
}

/** A bottom sheet's list of [names]; a tap gives the tapped position. */
fun namesList(inflater: LayoutInflater, container: ViewGroup?, names: List<String?>, onClick: (Int) -> Unit): View {
    // Only the RecyclerView of the inflated layout is kept and returned as the view.
    val list = BottomSheetCategoryFilterLayoutBinding.inflate(inflater, container, false).bottomSheetItemsRecyclerView
    list.layoutManager = LinearLayoutManager(inflater.context)
    list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = names.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(ListItemCategoryBinding.inflate(inflater, parent, false).root) {}

        // The row layout's root must be a TextView, or the cast below fails; a null name shows as
        // empty text.
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as android.widget.TextView).text = names[position]
            // The position is read at tap time rather than captured at bind time, so a row keeps
            // the right index if the adapter shifts it.
            holder.itemView.setOnClickListener { onClick(holder.bindingAdapterPosition) }
        }
    }
    return list
}
