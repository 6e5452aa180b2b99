/*
 * Reads ScreenNames.json from the app assets into a shared static map keyed by screen, where each
 * value holds the group name and then the display text. getInstance and getScreenNamesUtils both
 * parse the file into that companion map. Every ScreenNamesUtils instance exposes the same map
 * through screens.
 */
package quateza.app.schoolapp.utils

import android.content.Context
import com.fasterxml.jackson.databind.ObjectMapper
import java.io.IOException

class ScreenNamesUtils {
    val screens: Map<String, List<String>>
        get() = Companion.screens

    companion object {
        private var instance: ScreenNamesUtils? = null
        val screens: MutableMap<String, List<String>> = LinkedHashMap()

        /**
         * Returns instance when it is set, and otherwise re-reads and re-parses the asset through
         * getScreenNamesUtils.
         */
        fun getInstance(context: Context): ScreenNamesUtils? {
            return instance ?: getScreenNamesUtils(context)
        }

        /**
         * Returns null after logging an unreadable asset, leaving the map as it was. readTree sits
         * outside the try, so malformed JSON throws to the caller.
         */
        fun getScreenNamesUtils(context: Context): ScreenNamesUtils? {
            val jsonString: String
            try {
                jsonString = context.assets.open("ScreenNames.json").bufferedReader().use { it.readText() }
            } catch (ioException: IOException) {
                CrashlyticsUtils.logNonFatalException(ioException)
                return null
            }
            // Each top-level field groups screen classes, mapped to their display names
            val root = ObjectMapper().readTree(jsonString)
            val groupIterator = root.fieldNames()
            while (groupIterator.hasNext()) {
                val groupName = groupIterator.next()
                val group = root[groupName]
                val screenIterator = group.fieldNames()
                while (screenIterator.hasNext()) {
                    val screenKey = screenIterator.next()
                    val items: MutableList<String> = ArrayList()
                    items.add(groupName)
                    items.add(group[screenKey].asText())
                    // Keys are shared across groups, so a duplicate screen key in a later group
                    // overwrites the earlier entry. For example, {"Home": {"MainActivity": "Home
                    // screen"}} yields ["Home", "Home screen"].
                    screens[screenKey] = items
                }
            }
            return ScreenNamesUtils()
        }
    }
}
