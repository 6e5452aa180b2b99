/*
 * Turns the notification-count JSON into a NotificationCountResponse. Every entry of
 * notifications_badges is first indexed by its name in a HashMap, and then named modules are
 * pulled out of that map and grouped into home, exams and calendar badges. Four module names
 * (Documents, Quizzes, Assignments and SubjectHomework) are built with a per-subject breakdown,
 * and all other modules become plain badges. Any module missing from the JSON is filled with a
 * newly built default badge, so no slot of the result is null. The map is filled completely before
 * any lookup, so the order of JSON entries matters only when two entries share a name.
 */
package quateza.app.schoolapp.network.deserializer.notificationBadge

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode

import java.io.IOException

import quateza.app.schoolapp.network.models.notificationBadge.NotificationBadge
import quateza.app.schoolapp.network.models.notificationBadge.NotificationBadges
import quateza.app.schoolapp.network.models.notificationBadge.NotificationCalendarBadge
import quateza.app.schoolapp.network.models.notificationBadge.NotificationExamsBadge
import quateza.app.schoolapp.network.models.notificationBadge.NotificationHomeBadge
import quateza.app.schoolapp.network.models.notificationBadge.SubjectsNotificationBadges

class NotificationCountResponseDeserializer : JsonDeserializer<NotificationCountResponse>() {
    @Throws(IOException::class)
    override fun deserialize(jsonParser: JsonParser, context: DeserializationContext): NotificationCountResponse {
        val jsonNode = jsonParser.codec.readTree<JsonNode>(jsonParser)

        // An absent total_unread_count falls back to 0, and Jackson's asInt also gives 0 for a
        // value it cannot read as a number.
        val totalUnreadCount = jsonNode?.get("total_unread_count")?.asInt() ?: 0

        val notificationsArray = jsonNode?.get("notifications_badges")
        val notificationBadgeMap: HashMap<String, NotificationBadge> = HashMap()
        // Each entry must carry id, name and unread_count, because get returns null for an absent
        // field and these calls are not null-guarded. A missing notifications_badges array just
        // leaves the map empty. If two entries share a name, only the later one stays in the map.
        notificationsArray?.forEach { node ->
            val moduleID = node.get("id").asInt()
            val moduleName = node.get("name").asText()
            val unReadCount = node.get("unread_count").asInt()
            val subjectNode = node.get("subjects")
            addNotificationBadgeToMap(notificationBadgeMap, moduleID, moduleName, unReadCount, subjectNode)
        }

        // Homework is read as a plain badge, while its per-subject counterpart is kept under the
        // separate SubjectHomework key.
        val notificationHomeworkBadge: NotificationBadge = getNotificationBadge(notificationBadgeMap, "Homework")
        val subjectNotificationBadges = getModuleWithSubjectNotificationBadge(notificationBadgeMap, "SubjectHomework")
        val notificationFileBadge = getModuleWithSubjectNotificationBadge(notificationBadgeMap, "Documents")
        val quizzesNotificationBadge = getModuleWithSubjectNotificationBadge(notificationBadgeMap, "Quizzes")
        val assignmentsNotificationBadge = getModuleWithSubjectNotificationBadge(notificationBadgeMap, "Assignments")
        // Example: a Quizzes entry {id 3, unread_count 2, subjects [Math 2]} comes back as that
        // subject badge. An absent Assignments entry comes back as a default badge wrapped with an
        // empty subject list. Both are then grouped under the label Exams.
        val notificationExamsBadge = NotificationExamsBadge(quizzesNotificationBadge, assignmentsNotificationBadge, "Exams")

        val galleryNotificationBadge = getNotificationBadge(notificationBadgeMap, "Gallery")
        val votesNotificationBadge = getNotificationBadge(notificationBadgeMap, "Votes")
        val listNotificationBadge = getNotificationBadge(notificationBadgeMap, "Notifications")

        val messagesNotificationBadge = getNotificationBadge(notificationBadgeMap, "Messages")

        val vacationNotificationBadge = getNotificationBadge(notificationBadgeMap, "Vacations")
        val eventsNotificationBadge = getNotificationBadge(notificationBadgeMap, "Events")
        val violationNotificationBadge = getNotificationBadge(notificationBadgeMap, "Violations")
        // Calendar groups three plain badges, and the constructor takes them in the order
        // violations, events, vacations.
        val calendarNotificationBadge = NotificationCalendarBadge(violationNotificationBadge, eventsNotificationBadge, vacationNotificationBadge)
        val notificationGradesBadge = getNotificationBadge(notificationBadgeMap, "Grades")
        val notificationPaymentBadge = getNotificationBadge(notificationBadgeMap, "Fees")

        val notificationHomeBadge = NotificationHomeBadge()
        notificationHomeBadge.homeworkNotificationBadges = notificationHomeworkBadge
        notificationHomeBadge.homeworkSubjectNotificationBadges = subjectNotificationBadges
        notificationHomeBadge.notificationExamsBadge = notificationExamsBadge
        notificationHomeBadge.filesNotificationBadges = notificationFileBadge
        notificationHomeBadge.galleryNotificationBadges = galleryNotificationBadge
        notificationHomeBadge.voteNotificationBadges = votesNotificationBadge
        notificationHomeBadge.notificationListBadges = listNotificationBadge
        notificationHomeBadge.paymentNotificationBadges = notificationPaymentBadge

        // Messages, calendar, grades and the total sit beside the home badge rather than inside
        // it. The total is taken straight from the JSON and is not summed from the modules.
        val notificationBadges = NotificationBadges(notificationHomeBadge, messagesNotificationBadge, calendarNotificationBadge, notificationGradesBadge, totalUnreadCount)
        return NotificationCountResponse(notificationBadges)
    }

    /**
     * Chooses the badge type by an exact, case-sensitive name match. Only the four subject-bearing
     * modules read their subjects node, so a subjects array on any other module is ignored.
     * Writing into the map replaces any earlier badge stored under the same name.
     */
    private fun addNotificationBadgeToMap(
        notificationBadgeMap: MutableMap<String, NotificationBadge>,
        moduleID: Int,
        moduleName: String,
        unReadCount: Int,
        subjectsJsonNode: JsonNode?
    ) {
        val notificationBadge = if (moduleName == "Documents" ||
            moduleName == "Quizzes" ||
            moduleName == "Assignments" ||
            moduleName == "SubjectHomework"
        ) {
            SubjectsNotificationBadges(moduleID, moduleName, unReadCount, getSubjectListBadges(subjectsJsonNode))
        } else {
            NotificationBadge(moduleID, moduleName, unReadCount)
        }
        notificationBadgeMap[moduleName] = notificationBadge
    }

    /**
     * Always hands callers a SubjectsNotificationBadges. For these four names,
     * addNotificationBadgeToMap always stores the subject type, so the else branch runs only when
     * the module is absent. In that case the default badge's id, name and count are copied into a
     * new subject badge with an empty, mutable subject list.
     */
    private fun getModuleWithSubjectNotificationBadge(
        notificationBadgeMap: HashMap<String, NotificationBadge>,
        moduleName: String
    ): SubjectsNotificationBadges {
        val notificationBadge = getNotificationBadge(notificationBadgeMap, moduleName)
        return if (notificationBadge is SubjectsNotificationBadges) {
            notificationBadge
        } else {
            SubjectsNotificationBadges(notificationBadge.id, notificationBadge.name, notificationBadge.count, mutableListOf())
        }
    }

    /**
     * Builds one plain badge per subject, in array order, and a null subjects node yields an empty
     * list. As with modules, each subject must have id, name and unread_count.
     */
    private fun getSubjectListBadges(subjectsJsonNode: JsonNode?): List<NotificationBadge> {
        val subjectList = mutableListOf<NotificationBadge>()
        subjectsJsonNode?.forEach { node ->
            val moduleID = node.get("id").asInt()
            val moduleName = node.get("name").asText()
            val unReadCount = node.get("unread_count").asInt()
            subjectList.add(NotificationBadge(moduleID, moduleName, unReadCount))
        }
        return subjectList

    }

    /**
     * Returns the stored badge, or a new default NotificationBadge when the name is absent, so
     * each miss gets its own instance. The containsKey check keeps the !! from failing, since the
     * map is only ever given non-null badges.
     */
    private fun getNotificationBadge(notificationBadgeMap: HashMap<String, NotificationBadge>, moduleName: String)
            : NotificationBadge {
        return if (notificationBadgeMap.containsKey(moduleName)) {
            notificationBadgeMap[moduleName]!!
        } else {
            NotificationBadge()
        }
    }
}
