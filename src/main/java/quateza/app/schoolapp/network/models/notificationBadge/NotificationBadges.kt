/*
 * Models unread counts per module, from a single module up to the home, messages, calendar and
 * grades groups with a total. NotificationHomeBadge starts every module at zero with empty subject
 * lists, so a caller can replace only the badges it receives.
 */
package quateza.app.schoolapp.network.models.notificationBadge

/** A module's unread notifications; absent modules count 0. */
open class NotificationBadge(val id: Int = 0, val name: String = "", var count: Int = 0)

/** A module whose unread notifications are also counted per subject. */
class SubjectsNotificationBadges(id: Int, name: String, count: Int, val subjects: List<NotificationBadge>) :
    NotificationBadge(id, name, count)

/** Quizzes and assignments together. */
class NotificationExamsBadge(
    val quizzes: SubjectsNotificationBadges,
    val assignments: SubjectsNotificationBadges,
    val name: String
)

class NotificationCalendarBadge(
    val violations: NotificationBadge,
    val events: NotificationBadge,
    val vacations: NotificationBadge
)

/** The badges of the home screen's module tabs and bell. */
class NotificationHomeBadge {
    var homeworkNotificationBadges = NotificationBadge()
    var homeworkSubjectNotificationBadges = noSubjects()
    var notificationExamsBadge = NotificationExamsBadge(noSubjects(), noSubjects(), "Exams")
    var filesNotificationBadges = noSubjects()
    var galleryNotificationBadges = NotificationBadge()
    var voteNotificationBadges = NotificationBadge()
    var notificationListBadges = NotificationBadge()
    var paymentNotificationBadges = NotificationBadge()

    /**
     * Returns a new zero badge on each call, so the home badge's fields never share one instance.
     */
    private fun noSubjects() = SubjectsNotificationBadges(0, "", 0, emptyList())
}

/**
 * totalUnreadCount is passed in as it is, not summed from the other badges.
 */
class NotificationBadges(
    val home: NotificationHomeBadge,
    val messages: NotificationBadge,
    val calendar: NotificationCalendarBadge,
    val grades: NotificationBadge,
    val totalUnreadCount: Int
)
