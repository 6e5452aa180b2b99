/*
 * Helpers shared by the homework tests. open signs a login in, builds HomeworkActivity and waits
 * until its list has rows. rows reads the first shown text of each list row, and row finds a
 * homework's row by matching its title among those texts. pick answers the last activity the given
 * Activity started with RESULT_OK and a file URI, so it must follow the tap that opens the picker.
 */
package quateza.app.schoolapp.ui.addHomework

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import quateza.app.schoolapp.R
import quateza.app.schoolapp.StandInSchool
import quateza.app.schoolapp.ui.filesScreen.FilesScreen.list
import quateza.app.schoolapp.ui.homework.view.HomeworkActivity
import quateza.app.schoolapp.ui.row
import quateza.app.schoolapp.ui.shownTexts
import schoolserver.SchoolServer

/** Test helper for the homework screens. */
object HomeworkScreens {
    /** Answers the file picker [activity] opened with [file]. */
    fun pick(activity: Activity, file: File) =
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))

    /** Signs [login] in and opens the Homework tab once its homework shows. */
    fun open(server: SchoolServer, login: String): HomeworkActivity {
        StandInSchool.signIn(server, login)
        val screen = Robolectric.buildActivity(HomeworkActivity::class.java).setup().get()
        // Waiting here means callers can read rows without racing the first load.
        StandInSchool.awaitMain { screen.list(R.id.homeworkRecyclerView).adapter!!.itemCount > 0 }
        return screen
    }

    /** The first text of each row of the Homework tab: a header's, or a homework's title. */
    fun rows(screen: HomeworkActivity): List<String> {
        val list = screen.list(R.id.homeworkRecyclerView)
        // Header rows are included, so list indexes line up with adapter positions.
        return (0 until list.adapter!!.itemCount).map { list.row(it).shownTexts().first() }
    }

    /** The row of the homework [title]. */
    fun row(screen: HomeworkActivity, title: String): View = screen.list(R.id.homeworkRecyclerView).row(rows(screen).indexOf(title))
}
