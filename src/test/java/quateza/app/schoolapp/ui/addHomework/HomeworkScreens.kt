package quateza.app.schoolapp.ui.addHomework

import android.app.Activity
import android.content.Intent
import android.net.Uri
import java.io.File
import org.robolectric.Shadows.shadowOf

/** Test helper for the homework screens. */
object HomeworkScreens {
    /** Answers the file picker [activity] opened with [file]. */
    fun pick(activity: Activity, file: File) =
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
}
