/*
 * Returns true only when the app is built with the "demo" flavor.
 */
package quateza.app.schoolapp.extensions

import quateza.app.schoolapp.BuildConfig

fun isDebug() = (BuildConfig.FLAVOR == "demo")
