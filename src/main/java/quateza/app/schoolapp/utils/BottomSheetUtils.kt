/*
 * Forces a bottom sheet dialog fully open, posting the change so it runs after the view's pending
 * layout and the behaviour acts on a measured sheet.
 */
package quateza.app.schoolapp.utils

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

object BottomSheetUtils {
    /** Opens the sheet fully once [view] is laid out, and closes it in one step. */
    fun expandBottomSheet(view: View, dialog: BottomSheetDialog) {
        view.post {
            // With skipCollapsed, a drag down hides the sheet without stopping at the collapsed
            // height.
            dialog.behavior.skipCollapsed = true
            dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
