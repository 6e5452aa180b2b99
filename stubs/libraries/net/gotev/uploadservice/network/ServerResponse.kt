// Stand-in for net.gotev:uploadservice 4.x (not served by any registry here): the members the app calls.
package net.gotev.uploadservice.network

/** The server's answer to an upload. */
class ServerResponse(val code: Int, val body: ByteArray, val headers: Map<String, String>) {
    val bodyString: String get() = String(body)
    val isSuccessful: Boolean get() = code in 200..399
}
