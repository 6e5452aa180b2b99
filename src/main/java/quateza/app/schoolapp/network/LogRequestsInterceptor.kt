/*
 * Logs each HTTP exchange passing through an OkHttp chain to a file via LogFileUtils. It writes
 * one entry for the request before it is sent and one for the response after it returns. The
 * request entry holds the method, URL, protocol, non-empty headers with sensitive values masked,
 * and the body text. The response entry holds the code, message, URL and elapsed milliseconds,
 * plus the body when its encoding is readable. The response body is read only from copies of its
 * buffer, so the caller still receives an unconsumed body.
 */
package quateza.app.schoolapp.network

import android.content.Context
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.util.concurrent.TimeUnit
import okhttp3.Connection
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.internal.http.HttpHeaders
import okio.Buffer
import okio.BufferedSource
import okio.GzipSource
import quateza.app.schoolapp.utils.LogFileUtils

class LogRequestsInterceptor(val context: Context) : Interceptor{

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Timing starts before the request entry is written, so the elapsed time includes writing
        // that log entry as well as the network round trip.
        val startNs = System.nanoTime()
        val connection: Connection? = chain.connection()
        var requestString =
            "--> ${request.method()} ${request.url()}${if (connection != null) " ${connection.protocol()}" else ""}\n"
        // Headers are appended in order; logHeader returns an empty string for an empty value, so
        // such headers leave no line.
        for (headerIndex in 0 until request.headers().size()) requestString += logHeader(
            request.headers(),
            headerIndex
        )

        val requestBody: RequestBody? = request.body()
        if (requestBody != null) {
            val source = Buffer()
            // The body is written into a separate Buffer so its text can be read; the charset
            // comes from the content type and falls back to UTF-8.
            requestBody.writeTo(source)
            val contentType = requestBody.contentType()
            val charset: Charset =
                contentType?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8
            requestString = "$requestString\n"
            requestString = "$requestString${source.readString(charset)}\n"
        }
        LogFileUtils.writeToLogFile(context, requestString)

        val response: Response = chain.proceed(request)
        val endNs = System.nanoTime()
        val tookMs = TimeUnit.NANOSECONDS.toMillis(endNs - startNs)

        // For example, code 200 with message "OK" after 42 ms gives "<-- 200 OK <url> (42ms)"; an
        // empty message drops both the space and the text.
        var responseString = "<-- ${response.code()}${if (response.message().isEmpty()) "" else " ${response.message()}"} ${response.request().url()} (${tookMs}ms)\n"

        val responseBody: ResponseBody? = response.body()

        if (responseBody != null && HttpHeaders.hasBody(response) && !bodyHasUnknownEncoding(
                response.headers()
            )
        ) {
            val source: BufferedSource = responseBody.source()
            // Asks for the whole body to be buffered, so it can be copied without consuming the
            // stream the caller will read.
            source.request(Long.MAX_VALUE)
            var buffer = source.buffer
            if ("gzip".equals(response.headers().get("Content-Encoding"), true)) {
                // A clone is decompressed so the original gzip bytes stay in the response buffer;
                // buffer is then pointed at the inflated copy.
                GzipSource(buffer.clone()).use { gzippedResponseBody ->
                    buffer = Buffer()
                    buffer.writeAll(gzippedResponseBody)
                }
            }
            val contentType: MediaType? = responseBody.contentType()
            val charset: Charset = contentType?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8

            // A declared length of zero skips the body text; an unknown length (-1) still logs it.
            if (responseBody.contentLength() != 0L) {
                responseString += "\n"
                responseString = "$responseString${buffer.clone().readString(charset)}\n"
            }
        }

        LogFileUtils.writeToLogFile(context, responseString)
        return response
    }

    private fun logHeader(headers: Headers, index: Int): String {
        var header = ""
        if (headers.value(index).isNotEmpty()) {
            val name = headers.name(index)
            // Matching is case-insensitive, so "authorization" or "COOKIE" is also replaced by the
            // mask.
            val value = if (isRedactedHeader(name)) "██" else headers.value(index)
            header = "$name : $value\n"
        }
        return header
    }

    private fun isRedactedHeader(name: String): Boolean {
        return REDACTED_HEADERS.any { it.equals(name, ignoreCase = true) }
    }

    private fun bodyHasUnknownEncoding(headers: Headers): Boolean {
        // A missing Content-Encoding header counts as readable. Only "identity" and "gzip" are
        // readable; any other value, such as "br", leaves the response body out of the log.
        val contentEncoding = headers.get("Content-Encoding") ?: return false
        return (!contentEncoding.equals("identity", ignoreCase = true)
                && !contentEncoding.equals("gzip", ignoreCase = true))
    }

    companion object {
        const val BUFFER_COERCE_AT_MOST = 64L

        const val MAX_CHECK_COUNT = 16

        private val REDACTED_HEADERS = listOf("access-token", "uid", "client", "Authorization", "Cookie")
    }

}
