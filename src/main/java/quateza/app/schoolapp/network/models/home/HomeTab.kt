/*
 * Holds one home tab's kind, icon drawable, display name and module name.
 */
package quateza.app.schoolapp.network.models.home

import androidx.annotation.DrawableRes

data class HomeTab(val type: Type, @DrawableRes val iconResourceId: Int, val name: String, val moduleName: String) {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it.
     */
    var notificationCount = 0

    enum class Type {
        HOMEWORK,
        FILES,
        GALLERY,
        VOTES,
        GROUPS,
        NOTIFICATIONS,
        EXAMS,
        PAYMENTS
    }
}
