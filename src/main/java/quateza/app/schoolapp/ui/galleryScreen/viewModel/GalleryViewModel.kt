package quateza.app.schoolapp.ui.galleryScreen.viewModel

import android.app.Application
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import quateza.app.schoolapp.R
import quateza.app.schoolapp.base.BaseNetworkCallback
import quateza.app.schoolapp.base.BaseViewModel
import quateza.app.schoolapp.common.SingleLiveEvent
import quateza.app.schoolapp.extensions.orFalse
import quateza.app.schoolapp.network.deserializer.AlbumsResponse
import quateza.app.schoolapp.network.deserializer.GalleryAlbumLikesResponse
import quateza.app.schoolapp.network.models.GalleryAlbum
import quateza.app.schoolapp.network.models.files.Document
import quateza.app.schoolapp.network.models.files.SubjectClassroom
import quateza.app.schoolapp.utils.NetworkUtils
import quateza.app.schoolapp.utils.PlayerManager
import quateza.app.schoolapp.utils.indexOfFirstOrNull
import retrofit2.Response

/**
 * Gallery View Model
 *
 * This handles getting gallery posts and preforming actions on them
 */
class GalleryViewModel(application: Application): BaseViewModel(application), GalleryAddPostViewModel {

    var isStudentChange = false

    /**
     * -1 marks that no album video position is set.
     */
    var albumVideoPlayingPosition = DEFAULT_INVALID_ALBUM_POSITION

    /**
     * whether the last gallery page request has finished
     */
    private var isFinishedGalleryAlbumsRequest = true

    var galleryAlbumList = MutableLiveData<ArrayList<GalleryAlbum>>()

    /**
     * galleryAlbumPosition is the position of the item in the galleryAlbumList which changed
     */
    var galleryAlbumPosition: SingleLiveEvent<Int> = SingleLiveEvent()
    var galleryProgressBarEndlessLoading: SingleLiveEvent<Boolean> = SingleLiveEvent()

    /**
     * PageNumber is to store the index of the loaded page
     */
    private var pageNumber = FIRST_PAGE_NUMBER

    /**
     * isDisplayedAllGalleryAlbums to store if all posts for current student are displayed or not
     */
    private var isDisplayedAllGalleryAlbums = MutableLiveData<Boolean>()

    /**
     * File Fields
     */
    override var fileUri: Uri? = null
    override var fileName = ""
    override val attachmentList = ArrayList<Document>()
    override val notifyFileListItemsInserted = SingleLiveEvent<Void>()
    val notifyGalleryListChanged = SingleLiveEvent<Void>()
    val notifyGalleryItemChanged = SingleLiveEvent<Int>()
    val notifyGalleryItemRemoved = SingleLiveEvent<Int>()
    val displayImagePreviewDialogLiveData = SingleLiveEvent<String>()
    val deleteAlbumLiveEvent = SingleLiveEvent<Int>()

    // Video Player Handler
    var playerManager = PlayerManager()

    var teacherClassrooms = ArrayList<SubjectClassroom>()

    /**
     * This handles getting image url to preview selected image only if there is a network available
     *
     * @param imageUrl the url of the selected image
     */
    fun onImageClicked(imageUrl: String) {
        // With no network the click is ignored without any message.
        if (!NetworkUtils.isNetworkAvailable(getApplication())) return

        displayImagePreviewDialogLiveData.value = imageUrl
    }

    /**
     * The counter is bumped before the request so the post reacts at once. The error and
     * network-failure paths undo it, and on success the server's count replaces the local one.
     */
    private fun handleSendLikeAlbumRequest(albumId: Int?, position: Int) {
        if (!NetworkUtils.isNetworkAvailable(getApplication())) return

        incrementAlbumNumberOfLikesByOne(position)

        // Reached only after the local counter has already changed.
        if (albumId == null) return

        networkService.sendLikeAlbumRequest(albumId).run {
            this?.enqueue(object : BaseNetworkCallback<GalleryAlbumLikesResponse>(getApplication(), this@GalleryViewModel) {
                override fun onSuccessful(response: Response<GalleryAlbumLikesResponse>) {
                    galleryAlbumList.value?.get(position)?.likes = response.body()!!.likes
                    galleryAlbumPosition.value = position
                }

                override fun onErrorMessage(code: Int, message: String) {
                    // A 404 gets the localized "not available" text instead of the server message.
                    if (code == 404)
                        showMessage.value = getApplication<Application>().getString(R.string.album_not_available_anymore)
                    else
                        showMessage.value = message

                    decrementAlbumNumberOfLikesByOne(position)
                    galleryAlbumPosition.value = position
                }

                override fun onNetworkError() {
                    decrementAlbumNumberOfLikesByOne(position)
                    galleryAlbumPosition.value = position
                }
            })
        }
    }

    /**
     * This mirrors the like flow: decrement first, then restore the count on error or network
     * failure.
     */
    private fun handleSendDislikeAlbumRequest(albumId: Int?, position: Int) {
        if (!NetworkUtils.isNetworkAvailable(getApplication())) return

        decrementAlbumNumberOfLikesByOne(position)

        if (albumId == null) return

        networkService.sendDislikeAlbumRequest(albumId).run {
            this?.enqueue(object : BaseNetworkCallback<GalleryAlbumLikesResponse>(getApplication(), this@GalleryViewModel) {
                override fun onSuccessful(response: Response<GalleryAlbumLikesResponse>) {
                    galleryAlbumList.value?.get(position)?.likes = response.body()!!.likes
                    galleryAlbumPosition.value = position
                }

                override fun onErrorMessage(code: Int, message: String) {
                    if (code == 404)
                        showMessage.value = getApplication<Application>().getString(R.string.album_not_available_anymore)
                    else
                        showMessage.value = message

                    incrementAlbumNumberOfLikesByOne(position)
                    galleryAlbumPosition.value = position
                }

                override fun onNetworkError() {
                    incrementAlbumNumberOfLikesByOne(position)
                    galleryAlbumPosition.value = position
                }
            })
        }
    }

    /**
     * Handles if this post should be liked or disliked based on if the current user already like it
     *
     * @param position the position of the selected post in the list
     */
    fun handleLikeOrDislikeAlbum(position: Int) {
        // Taps are ignored while isRefreshing() reports true.
        if (isRefreshing())
            return

        // Throws if the list is unset, and get throws if position is outside the list.
        var albumId = galleryAlbumList.value?.get(position)!!.id
        var album = galleryAlbumList.value?.get(position)

        if (album is GalleryAlbum) {
            if (album.isLiked) {
                handleSendDislikeAlbumRequest(albumId, position)
            } else {
                handleSendLikeAlbumRequest(albumId, position)
            }
        }
    }

    /**
     * This handles incrementing number of likes by one if user liked a post
     *
     * @param position the position of the selected post
     */
    fun incrementAlbumNumberOfLikesByOne(position: Int) {
        // The !! throws if the album or its likes value is null.
        galleryAlbumList.value?.get(position)?.likes = galleryAlbumList.value?.get(position)?.likes?.plus(1)!!
        galleryAlbumList.value?.get(position)?.isLiked = true
        galleryAlbumPosition.value = position
    }

    /**
     * This handles decrementing number of likes by one if user disliked a post
     *
     * @param position the position of the selected post in the post list
     */
    fun decrementAlbumNumberOfLikesByOne(position: Int) {
        galleryAlbumList.value?.get(position)?.likes = galleryAlbumList.value?.get(position)?.likes?.minus(1)!!
        galleryAlbumList.value?.get(position)?.isLiked = false
        galleryAlbumPosition.value = position
    }

    /**
     * Its used in endless scrolling to get next page of gallery when next page is available
     */
    private fun loadGalleryAlbumsNextPage() {
        // A null value counts as not finished.
        if (isDisplayedAllGalleryAlbums.value != null && isDisplayedAllGalleryAlbums.value!!)
            return

        sendGalleryRequest()
    }

    /**
     * This handles sending network request to get gallery for specific page
     */
    private fun sendGalleryRequest() {
        isFinishedGalleryAlbumsRequest = false

        // The endless-scroll spinner is shown only for later pages. The first page relies on the
        // screen's own loading state.
        if (pageNumber != FIRST_PAGE_NUMBER)
            galleryProgressBarEndlessLoading.value = true

        // Each request asks for ALBUM_PAGE_COUNT (3) albums of page pageNumber.
        networkService.getAlbums(pageNumber, ALBUM_PAGE_COUNT).run {
            this?.enqueue(object : BaseNetworkCallback<AlbumsResponse>(getApplication(), this@GalleryViewModel) {
                override fun onSuccessful(response: Response<AlbumsResponse>) {
                    successDataLoaded.value = true
                    // Marks the "Gallery" top tab as read on every successful page load.
                    BaseViewModel(getApplication()).sendNotificationReadTopTabRequest("Gallery")

                    // The cast throws if the body or its album list is null.
                    val galleryList = response.body()?.galleryAlbumList as ArrayList
                    response.body()?.let {
                        it.classroomsList?.let { classrooms ->
                            teacherClassrooms = classrooms
                        }
                    }

                    if (pageNumber != FIRST_PAGE_NUMBER){
                        handleAddAlbumListNotFirstPage(galleryList)
                    }
                    else{
                        handleAddAlbumListFirstPage(galleryList)
                    }

                    // The page advances only on success, so a failed page is requested again by
                    // the next call.
                    pageNumber += 1
                    galleryProgressBarEndlessLoading.value = false
                    // Every outcome clears this flag. Otherwise loadGallery would reject every
                    // later call.
                    isFinishedGalleryAlbumsRequest = true
                }

                override fun onErrorMessage(code: Int, message: String) {
                    // On 404 the current list is kept. Other errors, and network failures, on the
                    // first page replace it with an empty list; a later page's keep the albums shown.
                    if (code == 404)
                        showMessage.value = getApplication<Application>().getString(R.string.album_not_available_anymore)
                    else{
                        showMessage.value = message
                        if (pageNumber == FIRST_PAGE_NUMBER) galleryAlbumList.value = ArrayList()
                    }

                    galleryProgressBarEndlessLoading.value = false
                    isFinishedGalleryAlbumsRequest = true
                }

                override fun onNetworkError() {
                    super.onNetworkError()
                    galleryProgressBarEndlessLoading.value = false
                    isFinishedGalleryAlbumsRequest = true
                    if (pageNumber == FIRST_PAGE_NUMBER) galleryAlbumList.value = ArrayList()
                }

                override fun onStudentDeactivated() {
                    galleryProgressBarEndlessLoading.value = false
                    isFinishedGalleryAlbumsRequest = true
                }

            })
        }
    }

    private fun handleAddAlbumListFirstPage(galleryAlbumList: ArrayList<GalleryAlbum>) {
        this.galleryAlbumList.value = galleryAlbumList
        // Pending uploads stored in preferences are put at the top, for teachers only, and only
        // when the post targets the selected classroom. Each one goes to index 0, so stored [A, B]
        // shows as B, A, followed by the server page.
        getPostUploadingList().forEach { album ->
            if (getUser()?.isTeacher.orFalse()){
               if (album.classroomIds.contains(this.getUser()?.classroomSubjectSelected?.classroom?.id)){
                   this.galleryAlbumList.value?.add(0, album)
               }
            }
        }

        /**
         * if posts list is empty then we know we finished gallery posts
         */
        if (galleryAlbumList.isEmpty())
            isDisplayedAllGalleryAlbums.value = true
    }

    private fun handleAddAlbumListNotFirstPage(galleryAlbumList: ArrayList<GalleryAlbum>) {
        // An empty later page marks the end, so no further pages are requested.
        if (galleryAlbumList.isNotEmpty()) {
            addGalleryListAndSetGalleryAlbumListLiveData(galleryAlbumList)
        } else {
            isDisplayedAllGalleryAlbums.value = true
        }
    }
    private fun addGalleryListAndSetGalleryAlbumListLiveData(galleryAlbumList: ArrayList<GalleryAlbum>){
        // The list is appended in place and the LiveData value is not reassigned, so this call
        // does not trigger galleryAlbumList observers; the list is told, so the page shows.
        this.galleryAlbumList.value?.addAll(galleryAlbumList)
        notifyGalleryListChanged.call()
    }

    /**
     * Used to get gallery on first page
     */
    private fun loadGalleryAlbums() {
        // A forced reload starts again from page 1 and clears the end-of-list flag before sending.
        pageNumber = FIRST_PAGE_NUMBER
        isDisplayedAllGalleryAlbums.value = false
        galleryProgressBarEndlessLoading.value = false

        sendGalleryRequest()
    }

    /**
     * gets the gallery albums
     *
     * @param isNewPage if true it will load the first page
     *                    if false it will load next page based on the page number we have when the endless scroll is invoked
     */
    fun loadGallery(isNewPage: Boolean) {
        if (!NetworkUtils.isNetworkAvailable(getApplication())) return
        // Calls are dropped while a page request is in flight, so repeated scroll triggers cannot
        // fetch the same page twice.
        if (!isFinishedGalleryAlbumsRequest) return

        // Get first page of gallery
        if(isNewPage) {
            loadGalleryAlbums()
        }
        // Get next page of gallery
        else {
            loadGalleryAlbumsNextPage()
        }
    }

    fun getPostUploadingList(): ArrayList<GalleryAlbum> {
        return sharedPreferencesManager.getPostList()
    }

    fun deleteAlbum(albumId: Int, deleteFromAllClassrooms: Boolean) {
        // The dialog stays up for the whole request, and every outcome hides it.
        loadingDialogLiveEvent.value = true
        networkService.deleteAlbum(albumId, deleteFromAllClassrooms).run {
            this?.enqueue(object : BaseNetworkCallback<Void>(getApplication(), this@GalleryViewModel) {
                override fun onSuccessful(response: Response<Void>) {
                    loadingDialogLiveEvent.value = false
                    onAlbumDeleted(albumId)
                }
                override fun onErrorMessage(code: Int, errorMessage: String) {
                    loadingDialogLiveEvent.value = false
                    showMessage.value = errorMessage
                }
                override fun onNetworkError() {
                    super.onNetworkError()
                    loadingDialogLiveEvent.value = false
                    showMessage.value = getApplication<Application>().resources.getString(R.string.network_error)
                }
            })
        }
    }

    fun onAlbumDeleted(albumId: Int) {
        // The album is found by id rather than position, since the list may have shifted since the
        // dialog opened. If the id is absent, nothing is removed.
        val itemPosition = galleryAlbumList.value?.indexOfFirstOrNull { it.id == albumId }
        if (itemPosition == null) return
            galleryAlbumList.value?.removeAt(itemPosition)
            notifyGalleryItemRemoved.value = itemPosition
        }

    companion object {
        /**
         * The number of albums requested per page.
         */
        const val ALBUM_PAGE_COUNT = 3
        private const val FIRST_PAGE_NUMBER = 1
        const val DEFAULT_INVALID_ALBUM_POSITION = -1
    }
}
