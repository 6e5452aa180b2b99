/*
 * Adds multipart headers and parameters to an upload request while returning text fragments, which
 * callers concatenate and pass with the request line into a readable upload log.
 */
package quateza.app.schoolapp.extensions

import net.gotev.uploadservice.protocols.multipart.MultipartUploadRequest

fun MultipartUploadRequest.appendHeader(headerName: String, headerValue: String): String {
    addHeader(headerName, headerValue)
    return "$headerName : $headerValue\n"
}

fun MultipartUploadRequest.appendParameter(paramName: String, paramValue: String): String {
    addParameter(paramName, paramValue)
    return "$paramName : $paramValue, "
}

fun getMultipartUploadLog(logRequest: String, headers: String, parameters: String): String {
    // dropLast(2) trims the trailing ", " that the last appendParameter call leaves behind; with
    // no parameters the braces enclose nothing.
    return "$logRequest\n" + headers + "\n{ " + parameters.dropLast(2) + " }\n"
}

fun getMultipartLogRequest(url: String, method: String) = "--> $method $url"
