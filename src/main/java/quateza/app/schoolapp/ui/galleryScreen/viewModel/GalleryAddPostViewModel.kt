/*
 * Adds attachment handling and the gallery post upload lifecycle to a view model through default
 * interface methods, which cast `this` to GalleryViewModel or BaseViewModel. The chosen files flow
 * through `fileUri` and `fileName` into `addFileToList`, which copies each one into the cache and
 * appends it to `attachmentList`. `addPost` starts an upload, puts the post at the top of
 * `galleryAlbumList` and registers its upload id. The progress, error and success callbacks find
 * the post by that id. The id is kept in the shared `BaseViewModel.postUploadingIdList` and in the
 * global observer's `postsUploadingList`, and `skipProgressTracking` reads the first of these.
 */
package quateza.app.schoolapp.ui.galleryScreen.viewModel

import android.app.Application
import android.content.Context
import android.net.Uri

import androidx.core.content.FileProvider

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import net.gotev.uploadservice.data.UploadInfo

import quateza.app.schoolapp.R
import quateza.app.schoolapp.base.BaseViewModel
import quateza.app.schoolapp.common.SingleLiveEvent
import quateza.app.schoolapp.network.models.GalleryAlbum
import quateza.app.schoolapp.network.models.files.Document
import quateza.app.schoolapp.service.getGlobalObserverInstance
import quateza.app.schoolapp.service.uploadPostFiles
import quateza.app.schoolapp.ui.newGalleryPost.viewModel.NewPostAttachmentsViewModel
import quateza.app.schoolapp.ui.shared.uploadFiles.UploadFileViewModel
import quateza.app.schoolapp.utils.FileUtils
import quateza.app.schoolapp.utils.indexOfFirstOrNull
import quateza.app.schoolapp.utils.NetworkUtils

/**
 * Implementers must also be a GalleryViewModel, because most default methods cast `this` to it and
 * would throw ClassCastException otherwise.
 */
interface GalleryAddPostViewModel : UploadFileViewModel {

    val attachmentList: ArrayList<Document>
    val notifyFileListItemsInserted: SingleLiveEvent<Void>

    /**
     * Reads the `fileUri` and `fileName` set just before by `setFileDetails`, `createURI` or
     * `onFilesSelected`; a null `fileUri` throws here.
     */
    fun addFileToList() {
        val file = Document()
        file.title = fileName
        FileUtils.copyFileToCache(context, fileUri!!) { file.uri = it }
        file.type = FileUtils.getFileType(file, context)
        attachmentList.add(file)
    }

    /**
     * Searches the list twice with the same upload id test: once to store the percentage, using 0
     * when it is missing, and once to find the row index to redraw.
     */
    fun onTeacherFilesUploadingProgress(uploadInfo: UploadInfo?) {
        with(this as GalleryViewModel) {
            galleryAlbumList.value?.find { response ->
                response?.uploadId == uploadInfo?.uploadId
            }?.apply {
                uploadProgressPercentage = uploadInfo?.progressPercent ?: 0
            }
            galleryAlbumList.value?.indexOfFirstOrNull { response ->
                response?.uploadId == uploadInfo?.uploadId
            }?.let { index ->
                notifyGalleryItemChanged.value = index
            }
        }
    }

    /**
     * The failure message is shown even when no post in the list has this upload id; only a
     * matching post is flagged and redrawn.
     */
    fun onTeacherFilesUploadingWithError(uploadInfo: UploadInfo?, extraErrorMessage: String?) {
        with(this as GalleryViewModel) {
            showMessage.value =
                getApplication<Application>().resources.getString(R.string.post_failed_upload)
            galleryAlbumList.value?.find { response ->
                response?.uploadId == uploadInfo?.uploadId
            }?.apply {
                isUploadingFailed = true
            }
            galleryAlbumList.value?.indexOfFirstOrNull { response ->
                response?.uploadId == uploadInfo?.uploadId
            }?.let { index ->
                notifyGalleryItemChanged.value = index
            }
        }
    }

    /**
     * Swaps the local placeholder for the post returned by the server. For example, with [A(id 1),
     * B(id 2), C(no id)], success for id 1 removes A, then inserts the post before C, giving [B,
     * post, C]. With no idle post, it is appended.
     */
    fun onTeacherFilesSuccessfullyUploaded(uploadInfo: UploadInfo?, post: GalleryAlbum?) {
        with(this as GalleryViewModel) {
            post?.let { teacherPost ->
                galleryAlbumList.value?.indexOfFirstOrNull {
                    uploadInfo?.uploadId == it?.uploadId
                }?.let {
                    galleryAlbumList.value?.removeAt(it)
                }

                // Insert before the first post that has no upload in progress
                galleryAlbumList.value?.indexOfFirstOrNull { it?.uploadId == null }?.let { index ->
                    galleryAlbumList.value?.add(index, teacherPost)
                } ?: galleryAlbumList.value?.add(teacherPost)

                notifyGalleryListChanged.call()
            }
            showMessage.value =
                getApplication<Application>().resources.getString(R.string.post_success_upload)
            // Removing the id makes `skipProgressTracking` return true for any later events from
            // this upload.
            BaseViewModel.postUploadingIdList.remove(uploadInfo?.uploadId)
        }
    }

    /**
     * Does nothing but show a network error when offline; otherwise the upload id is stored on the
     * post before it goes into the global list, so later callbacks can match it.
     */
    fun addPost(post: GalleryAlbum) {
        with(this as GalleryViewModel) {
            if (!NetworkUtils.isNetworkAvailable(getApplication())) {
                showMessage.value = getApplication<Application>().getString(R.string.network_error)
            } else {
                launchUploadFileViewModelScope {
                    // Classroom ids are sent as one comma-joined string, for example [3, 7]
                    // becomes "3,7".
                    val classroomIds =
                        post.classroomIds.joinToString(",")
                    val postUploadedId = uploadPostFiles(
                        getApplication(),
                        getPostParams(classroomIds),
                        post
                    )
                    post.uploadId = postUploadedId
                    getGlobalObserverInstance()?.postsUploadingList?.add(post)
                    BaseViewModel.postUploadingIdList.add(postUploadedId)
                    galleryAlbumList.value?.add(0, post)
                    // The list-changed event is raised on the main dispatcher because this block
                    // runs inside a launched coroutine.
                    withContext(Dispatchers.Main) {
                        notifyGalleryListChanged.call()
                    }
                }
            }
        }
    }


    /**
     * True when the id is not registered, for example after success removed it or when
     * `uploadInfo` is null.
     */
    fun skipProgressTracking(uploadInfo: UploadInfo?): Boolean =
        !BaseViewModel.postUploadingIdList.contains(uploadInfo?.uploadId)


    override fun onFileSelected() {
        addFileToList()
        notifyFileListItemsInserted.call()
    }

    /**
     * A batch over `MAX_ATTACHMENTS_NUMBER` is rejected whole and nothing is added. Otherwise each
     * uri overwrites `fileUri` and `fileName` in turn, so they hold the last file afterwards, and
     * the event is raised once.
     */
    override fun onFilesSelected(files: ArrayList<Uri>) {
        with(this as GalleryViewModel) {
            if (files.size > NewPostAttachmentsViewModel.MAX_ATTACHMENTS_NUMBER) {
                showMessage.value = getApplication<Application>().getString(R.string.maximum_number_error_message)
            } else {
                files.forEach { uri ->
                    fileUri = uri
                    fileName = FileUtils.getFileName(context, uri)
                    addFileToList()
                }
                notifyFileListItemsInserted.call()
            }
        }
    }

    override fun setFileDetails(uri: Uri) {
        fileUri = uri
        fileName = FileUtils.getFileName(context, uri)
    }

    /**
     * Each auth value is force-unwrapped and throws if missing; `available_to_id` falls back to
     * `networkService.classroomId` when no ids are given.
     */
    private fun getPostParams(classroomsIds: String? = null): Map<String, String> {
        with(this as GalleryViewModel) {
            val params: MutableMap<String, String> = LinkedHashMap()
            params["access-token"] = networkService.accessToken!!
            params["uid"] = networkService.uid!!
            params["client"] = networkService.client!!
            params["available_to_id"] = classroomsIds ?: networkService.classroomId
            return params
        }
    }

    /**
     * The authority is the package name plus ".provider" and must match a FileProvider declared in
     * the manifest. Storing `fileUri` and `fileName` lets a later `onFileSelected` add the
     * captured photo.
     */
    fun createURI(): Uri {
        val photo: File = createImageFile()
        fileName = photo.name
        val photoURI = FileProvider.getUriForFile(
            context,
            context.applicationContext.packageName + ".provider",
            photo
        )
        fileUri = photoURI
        return photoURI
    }

    /**
     * Resolved on each access from the application held by BaseViewModel.
     */
    val context: Context get() = (this as BaseViewModel).getApplication()

    /**
     * Retries a failed post under a new upload id. The old id is replaced in `postUploadingIdList`
     * and its global entry is dropped. `updatePostList` runs while the album still carries the old
     * id, then the list item takes the new id, clears its failure flag and rejoins the global
     * list.
     */
    fun onFailedPostRefreshed(galleryAlbum: GalleryAlbum) {
        with(this as GalleryViewModel) {
            if (!NetworkUtils.isNetworkAvailable(getApplication())) {
                showMessage.value = getApplication<Application>().getString(R.string.network_error)
            } else {
                val classroomIds =
                    galleryAlbum.classroomIds.joinToString(",")
                val newPostUploadedId = uploadPostFiles(
                    getApplication(),
                    getPostParams(classroomIds),
                    galleryAlbum
                )
                BaseViewModel.postUploadingIdList.remove(galleryAlbum.uploadId)
                BaseViewModel.postUploadingIdList.add(newPostUploadedId)

                getGlobalObserverInstance()?.postsUploadingList?.indexOfFirstOrNull {
                    galleryAlbum.uploadId == it.uploadId
                }?.apply {
                    getGlobalObserverInstance()?.postsUploadingList?.removeAt(this)
                }

                val failedPost = galleryAlbumList.value?.find {
                    it?.uploadId == galleryAlbum.uploadId
                }
                failedPost?.also { it ->
                    sharedPreferencesManager.updatePostList(galleryAlbum, newPostUploadedId)
                    it.uploadId = newPostUploadedId
                    it.isUploadingFailed = false
                    getGlobalObserverInstance()?.postsUploadingList?.add(it)
                }
                // The item is looked up again by the new id, which the retried post now holds.
                notifyGalleryItemChanged.value = galleryAlbumList.value?.indexOfFirst {
                    it?.uploadId == newPostUploadedId
                }

            }
        }
    }

    /**
     * Shared selection state that `addFileToList` reads; the setters above must run first.
     */
    var fileUri: Uri?
    var fileName: String

    /**
     * Removes the failed post from the global upload list, the stored post list and the visible
     * list; the removed event fires only if it was in the visible list.
     */
    fun onFailedPostDeleted(galleryAlbum: GalleryAlbum) {
        with(this as GalleryViewModel) {
            getGlobalObserverInstance()?.postsUploadingList?.indexOfFirstOrNull {
                it.uploadId == galleryAlbum.uploadId
            }?.also { index ->
                getGlobalObserverInstance()?.postsUploadingList?.removeAt(index)
            }
            sharedPreferencesManager.removeFromPostsList(galleryAlbum)
            galleryAlbumList.value?.indexOfFirstOrNull { it?.uploadId == galleryAlbum.uploadId }
                ?.also { index ->
                    galleryAlbumList.value?.removeAt(index)
                    notifyGalleryItemRemoved.value = index
                }
        }
    }
}
