/*
 * Wraps the badge counts that NotificationCountResponseDeserializer builds from the notifications
 * count answer.
 */
package quateza.app.schoolapp.network.deserializer.notificationBadge

import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import quateza.app.schoolapp.network.models.notificationBadge.NotificationBadges

@JsonDeserialize(using = NotificationCountResponseDeserializer::class)
class NotificationCountResponse(val notificationBadges: NotificationBadges)
