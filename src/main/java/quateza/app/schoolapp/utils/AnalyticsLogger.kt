/*
 * Turns user events, screen views and survived errors into timestamped lines in the app's local
 * log through LogFileUtils. Events are enum constants nested in a group object, and the group's
 * name prefixes each constant's name. AnalyticsLogger keeps the application context from
 * initialize and drops every line until it has one.
 */
package quateza.app.schoolapp.utils

import android.content.Context
import java.util.Date

/** What the user does, written to the app's log (there is no analytics service). */
interface AnalyticsEvent {
    val name: String

    object Main {
        enum class Action : AnalyticsEvent { quiz, calendar, topSelector, notifications, gallery, groups, files, homework, votes }
    }

    object Gallery {
        enum class Action : AnalyticsEvent { topSelector, back }
    }

    object AddFiles {
        enum class Action : AnalyticsEvent { back }
    }
}

object AnalyticsLogger {
    private var context: Context? = null

    /** Called once by the Application; until then nothing is written. */
    fun initialize(context: Context) {
        // Keeps the application context rather than the caller's, so a screen passed in is not
        // held by this object.
        this.context = context.applicationContext
    }

    /**
     * For a constant of Main.Action, the enclosing class is Main, so Main.Action.quiz logs "Event:
     * Main.quiz".
     */
    fun logEvent(event: AnalyticsEvent) = log("Event: ${event.javaClass.enclosingClass?.simpleName}.${event.name}")

    /** A screen shows: logged with its group and display name from ScreenNames.json, else its [screenName]. */
    fun logScreenView(screenName: String) {
        val context = context ?: return
        // A screen that is missing from the map, or a map that cannot be loaded, logs just the
        // given name.
        val names = ScreenNamesUtils.getInstance(context)?.screens?.get(screenName) ?: listOf(screenName)
        log("Screen: ${names.joinToString(" / ")}")
    }

    /**
     * Every line passes through here; while context is null the text is silently dropped.
     */
    internal fun log(text: String) {
        context?.let { LogFileUtils.writeToLogFile(it, "${Date()} $text\n") }
    }
}

/** Errors the app survives, written to the app's log (there is no Crashlytics). */
object CrashlyticsUtils {
    /**
     * Writes the whole stack trace, causes included, as one log entry.
     */
    fun logNonFatalException(throwable: Throwable) = AnalyticsLogger.log("Non-fatal: ${throwable.stackTraceToString()}")
}
