package quateza.app.schoolapp.service

import quateza.app.schoolapp.network.NetworkServiceUtils

/** The session's headers that every homework upload sends, with the [extra] fields it needs. */
fun NetworkServiceUtils.homeworkUploadParams(vararg extra: Pair<String, String>): Map<String, String> =
    mapOf("access-token" to accessToken.orEmpty(), "uid" to uid.orEmpty(), "client" to client.orEmpty()) + extra
