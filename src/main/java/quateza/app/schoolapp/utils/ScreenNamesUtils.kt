package quateza.app.schoolapp.utils

import android.content.Context
import com.fasterxml.jackson.databind.ObjectMapper
import java.io.IOException

class ScreenNamesUtils {
    val screens: Map<String, List<String>>
        get() = Companion.screens

    companion object {
        private var instance: ScreenNamesUtils? = null
        /**
         * Shared by every instance and refilled on each parse. Keys keep their JSON order.
         */
        val screens: MutableMap<String, List<String>> = LinkedHashMap()

        fun getInstance(context: Context): ScreenNamesUtils? {
            return instance ?: getScreenNamesUtils(context)
        }

        fun getScreenNamesUtils(context: Context): ScreenNamesUtils? {
            val jsonString: String
            try {
                // Returns null when the asset cannot be read. Malformed JSON below is not caught
                // and throws.
                jsonString = context.assets.open("ScreenNames.json").bufferedReader().use { it.readText() }
            } catch (ioException: IOException) {
                ioException.let { CrashlyticsUtils.logNonFatalException(it) }
                return null
            }
            // Each top-level field groups screen classes, mapped to their display names
            val root = ObjectMapper().readTree(jsonString)
            val iterator = root.fieldNames()
            while (iterator.hasNext()) {
                val fieldName = iterator.next()
                val fieldValue = root[fieldName]
                val iterator2 = fieldValue.fieldNames()
                while (iterator2.hasNext()) {
                    val fieldName2 = iterator2.next()
                    val items: MutableList<String> = ArrayList()
                    items.add(fieldName)
                    items.add(fieldValue[fieldName2].asText())
                    // A later entry with the same screen key overwrites an earlier one. Example:
                    // {"Home":{"MainActivity":"Main"}} gives screens["MainActivity"] =
                    // ["Home","Main"].
                    screens[fieldName2] = items
                }
            }
            return ScreenNamesUtils()
        }
    }
}
