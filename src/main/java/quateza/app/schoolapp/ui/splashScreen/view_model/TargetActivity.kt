/*
 * Lists the destinations that the splash flow can route to, each with a module name string. The
 * splash activity opens dedicated screens only for WALK_THROUGH and PHONE_NUMBER.
 */
package quateza.app.schoolapp.ui.splashScreen.view_model

enum class TargetActivity(val moduleName: String) {
    WALK_THROUGH("walk_through"),
    PHONE_NUMBER("phone_number"),
    MAIN("main"),
    HOMEWORK("Homework"),
    SUBJECT_HOMEWORK("SubjectHomework"),
    QUIZZES("Quizzes"),
    ASSIGNMENTS("Assignments"),
    FILES("Documents"),
    PAYMENT("Fees"),
    GALLERY("Gallery"),
    VOTES("Votes"),
    GROUPS("Groups"),
    MESSAGES("Messages"),
    ABSENCE("Violations"),
    EVENTS("Events"),
    VACATIONS("Vacations"),
    GRADES("Grades"),
    NOTIFICATIONS("Notifications")
}
