package quateza.app.schoolapp.ui.addHomework

import android.app.Activity
import android.content.Intent
import android.net.Uri
import java.io.File
import org.robolectric.Shadows.shadowOf
import quateza.app.schoolapp.StandInSchool
import schoolserver.SchoolServer

/** Test helper for the homework screens. */
object HomeworkScreens {
    /** Signs [login] in, after clearing the library statics an earlier test's Application left (see FilesScreen.open). */
    fun signIn(server: SchoolServer, login: String) {
        StandInSchool.signIn(server, login)
    }

    /** Answers the file picker [activity] opened with [file]. */
    fun pick(activity: Activity, file: File) =
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
}
