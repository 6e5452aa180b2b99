/*
 * Handles files the user picks, the copies cached before upload, and downloads. A picked Uri is
 * named through its content resolver, copied under cacheDir at Constants.getUploadedCacheFilePath,
 * and passed on as a FileProvider uri. deleteFilesFromCache finds those copies again by name, so
 * both sides rely on getFileName giving the same name. Mime types come from the resolver or from
 * the extension and map to Document.FileType, which picks the row icon. Downloads go to the app's
 * external Downloads folder through DownloadManager.
 */
package quateza.app.schoolapp.utils

import android.app.DownloadManager
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import quateza.app.schoolapp.R
import quateza.app.schoolapp.network.RetrofitClient
import quateza.app.schoolapp.network.models.files.Document
import java.io.File
import java.net.URLConnection

/** Picked, cached and downloaded files. */
object FileUtils {
    /**
     * A resolver type equal to this is treated like a missing one, so the extension is tried
     * instead.
     */
    private const val OCTET_STREAM = "application/octet-stream"

    /** The picked file's display name, else the uri's last segment. */
    fun getFileName(context: Context, uri: Uri): String {
        // Any exception from the query gives null and falls through to the uri's last path
        // segment.
        val name = runCatching {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                // Only the first row's display name is used; an empty cursor gives null.
                if (it.moveToFirst()) it.getString(0) else null
            }
        }.getOrNull()
        return name ?: uri.lastPathSegment.orEmpty()
    }

    /**
     * Copies [uri] to `cacheDir/`[Constants.getUploadedCacheFilePath] and hands back the copy as this
     * app's FileProvider uri (`content://<pkg>.provider/c/<path under cacheDir>`), which the upload
     * observer maps back to the file when it cleans up.
     */
    fun copyFileToCache(context: Context, uri: Uri, onCopied: (Uri) -> Unit) {
        // The path depends only on the display name: a picked "a.pdf" is written to
        // cacheDir/uploads/a.pdf whatever folder it came from.
        val file = File(context.cacheDir, Constants.getUploadedCacheFilePath(getFileName(context, uri)))
        // The authority has to match the app's declared provider, whose paths must cover this
        // file, or getUriForFile throws IllegalArgumentException.
        val cachedUri = FileProvider.getUriForFile(context, "${context.packageName}.provider", file)
        // When the picked uri already is this cached copy, the copy is skipped, because opening
        // the output would truncate the very file being read.
        if (cachedUri != uri) {
            // Creates the uploads folder on first use.
            file.parentFile?.mkdirs()
            context.contentResolver.openInputStream(uri)!!.use { input ->
                file.outputStream().use { input.copyTo(it) }
            }
        }
        // Both the copy and this callback run synchronously on the caller's thread, so a large
        // file blocks that thread until it is done.
        onCopied(cachedUri)
    }

    /** Deletes the cached copies of [uris]. */
    fun deleteFilesFromCache(context: Context, uris: List<Uri>) {
        // Each uri is named again through getFileName, so the FileProvider uris from
        // copyFileToCache lead back to their cached files; a failed delete is ignored.
        uris.forEach { File(context.cacheDir, Constants.getUploadedCacheFilePath(getFileName(context, it))).delete() }
    }

    /** The resolver's type, else one guessed from the file name's extension. */
    fun getMimeType(uri: Uri?, context: Context): String? {
        uri ?: return null
        val type = context.contentResolver.getType(uri)
        // Accepts the resolver's type unless it is missing or the generic octet-stream.
        if (type != null && type != OCTET_STREAM) return type
        val name = getFileName(context, uri)
        // Example: "Scan.JPG" gives extension "jpg" and then "image/jpeg". A name without a dot
        // gives "", which finds no match, then URLConnection's guess is tried, then the resolver's
        // own octet-stream or null.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substringAfterLast('.', "").lowercase())
            ?: URLConnection.guessContentTypeFromName(name) ?: type
    }

    /**
     * Only the major type counts: "image/png" is IMAGE, "video/mp4" is VIDEO, and anything else or
     * null is OTHER. LINK never comes from here.
     */
    fun getFileAttachmentType(mimeType: String?): Document.FileType = when {
        mimeType == null -> Document.FileType.OTHER
        mimeType.startsWith("image/") -> Document.FileType.IMAGE
        mimeType.startsWith("video/") -> Document.FileType.VIDEO
        else -> Document.FileType.OTHER
    }

    /** A local file by its mime type; a document with only a link is a LINK; a server file by its attachment type. */
    fun getFileType(document: Document, context: Context): Document.FileType = when {
        // A local uri wins over a link, and a link wins over the server's attachment type.
        document.uri != null -> getFileAttachmentType(getMimeType(document.uri, context))
        !document.link.isNullOrEmpty() -> Document.FileType.LINK
        else -> getFileAttachmentType(document.attachmentType)
    }

    /**
     * A null or OTHER type gets the generic icon.
     */
    fun getFileTypeDrawable(context: Context, type: Document.FileType?): Drawable? =
        ContextCompat.getDrawable(context, when (type) {
            Document.FileType.IMAGE -> R.drawable.ic_file_image
            Document.FileType.VIDEO -> R.drawable.ic_file_video
            Document.FileType.LINK -> R.drawable.ic_file_link
            else -> R.drawable.ic_file_other
        })

    /**
     * Where a download of [fileName] goes (`externalFilesDir/Download/<name>`), and whether that
     * storage is usable (getExternalFilesDir gives null when it is not).
     */
    fun getFormattedFileDownloadedPathAndStorageState(fileName: String, context: Context): Pair<File, Boolean> {
        // Null when the external storage is not available.
        val directory = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        // The File is built even when the directory is null, and it is then relative, so callers
        // must check the flag before using it.
        return Pair(File(directory, fileName), directory != null)
    }

    /** A download of [url] (absolute, or a server path under BASE_HOST) into the file of [pathAndState]. */
    fun buildDownloadRequest(pathAndState: Pair<File, Boolean>, url: String?, fileName: String): DownloadManager.Request {
        // A path such as "/files/1/a.pdf" gets BASE_HOST in front; an address that has a scheme is
        // kept as it is.
        val address = if (Uri.parse(url.orEmpty()).scheme == null) RetrofitClient.BASE_HOST + url.orEmpty() else url!!
        return DownloadManager.Request(Uri.parse(address)).apply {
            setTitle(fileName)
            // The system notification stays after completion, so the user can open the finished
            // file from it.
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            // Without usable storage no destination is set, and DownloadManager falls back to its
            // default location.
            if (pathAndState.second) setDestinationUri(Uri.fromFile(pathAndState.first))
        }
    }
}
