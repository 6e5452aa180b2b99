/*
 * Builds and starts the multipart upload for a gallery post. Its headers and "available_to_id" are
 * read from params, and a missing one is sent as an empty string instead of failing.
 */
package quateza.app.schoolapp.service

import android.content.Context
import net.gotev.uploadservice.protocols.multipart.MultipartUploadRequest
import quateza.app.schoolapp.network.RetrofitClient
import quateza.app.schoolapp.network.models.GalleryAlbum

/**
 * Uploads a teacher's new gallery post to `albums`: the session headers and "available_to_id" (the
 * classroom ids, "3,7") from [params], the post's title and description, and each attachment's
 * file as "photos[]". The answer `{"album": ...}` reaches the gallery through the upload observer.
 * Returns the upload's id.
 */
fun uploadPostFiles(context: Context, params: Map<String, String>, post: GalleryAlbum): String {
    val request = MultipartUploadRequest(context, "${RetrofitClient.API_HOST}/albums", "POST")
    listOf(ACCESS_TOKEN_KEY, UID_KEY, CLIENT_KEY).forEach { request.addHeader(it, params[it].orEmpty()) }
    request.addParameter("available_to_id", params["available_to_id"].orEmpty())
    request.addParameter(TITLE_KEY, post.title)
    request.addParameter("description", post.description)
    // Attachments without a uri are skipped, so their files are never sent.
    post.galleryAlbumAttachmentList.forEach { attachment ->
        attachment.uri?.let { request.addFileToUpload(it.toString(), "photos[]") }
    }
    request.setNotificationConfig(notificationConfigFactory)
    // One try only. A failure is what marks the post failed in the upload observer's list.
    request.setMaxRetries(0)
    return request.startUpload()
}
