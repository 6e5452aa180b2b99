/*
 * Fills in screen-change intents. Each helper takes an Intent from the caller, sets its target
 * class and extras, and returns that same Intent, so the caller can add more before starting it.
 * The main, phone-number and walkthrough screens get new-task and clear-task flags, which drop
 * every screen beneath them; the homework details screen gets no flags and keeps the back stack.
 */
package quateza.app.schoolapp

import android.content.Context
import android.content.Intent
import quateza.app.schoolapp.network.models.Homework
import quateza.app.schoolapp.ui.home.view.MainActivity
import quateza.app.schoolapp.ui.homeworkDetails.view.HomeworkDetailsActivity
import quateza.app.schoolapp.ui.phoneNumber.view.PhoneNumberActivity
import quateza.app.schoolapp.ui.walkThrough.view.WalkThroughActivity

// The screens the splash leads to start a new task, since the splash stays open otherwise.
private fun Intent.startingTask(context: Context, target: Class<*>): Intent =
    setClass(context, target).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

/** The main screen, opened on the tab [tab] (0 is home). */
fun getMainIntent(intent: Intent, context: Context, tab: Int): Intent =
    intent.startingTask(context, MainActivity::class.java).putExtra(MainActivity.TAB_KEY, tab)

/**
 * BaseActivity's session-ended dialog passes a fresh Intent here, so the user returns to sign-in
 * with nothing left behind.
 */
fun getPhoneNumberIntent(intent: Intent, context: Context): Intent =
    intent.startingTask(context, PhoneNumberActivity::class.java)

fun getWalkThroughIntent(intent: Intent, context: Context): Intent =
    intent.startingTask(context, WalkThroughActivity::class.java)

/** A homework's details; the screen gives a submission back under the same key. */
fun Intent.getHomeworkDetailsIntent(context: Context, homework: Homework): Intent =
    setClass(context, HomeworkDetailsActivity::class.java).putExtra(HomeworkDetailsActivity.HOMEWORK_KEY, homework)
