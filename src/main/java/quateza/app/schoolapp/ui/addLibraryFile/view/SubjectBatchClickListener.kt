/*
 * Opens the subject-batch bottom sheet from the library form. It also provides a predicate that
 * matches the batch already marked selected.
 */
package quateza.app.schoolapp.ui.addLibraryFile.view

import android.view.View
import quateza.app.schoolapp.network.models.files.SubjectBatch
import quateza.app.schoolapp.ui.addLibraryFile.SubjectBatchesBottomSheet

/** Opens the subject batch choice on the library form. */
class SubjectBatchClickListener(private val activity: LibraryFileAddActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        // The sheet is shown on the activity's fragment manager under a fixed tag.
        SubjectBatchesBottomSheet().show(activity.supportFragmentManager, "SubjectBatchesBottomSheet")
    }
}

/** The batch already chosen. */
object SelectedIndexPredicate : (SubjectBatch?) -> Boolean {
    /**
     * A null batch counts as not selected.
     */
    override fun invoke(subjectBatch: SubjectBatch?) = subjectBatch?.isSelected == true
}
