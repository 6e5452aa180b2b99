/*
 * Gives every view model the preferences and network singletons, a message channel that doubles as
 * the network callbacks' contract, session and connectivity checks, a camera file, the
 * pull-to-refresh flags and the header data. The user is read from SharedPreferencesManager on
 * every access, so a change saved elsewhere, such as a child chosen in the picker, shows on the
 * next read.
 */
package quateza.app.schoolapp.base

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Environment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import quateza.app.schoolapp.R
import quateza.app.schoolapp.common.SingleLiveEvent
import quateza.app.schoolapp.network.NetworkService
import quateza.app.schoolapp.network.models.User
import quateza.app.schoolapp.utils.SharedPreferencesManager
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * What every screen's view model shares: the session, the network, one-off messages and the header
 * that names the user (or, for a parent, the selected child).
 */
open class BaseViewModel(application: Application) : AndroidViewModel(application), BaseViewModelContract {
    companion object {
        /** Upload ids still running, per area, so a re-created screen can follow them. */
        val postUploadingIdList: MutableList<String> = mutableListOf()
        val messagesUploadingIdList: MutableList<String> = mutableListOf()
        val paymentsUploadingIdList: MutableList<String> = mutableListOf()
    }

    val sharedPreferencesManager: SharedPreferencesManager = SharedPreferencesManager.getInstance()
    /**
     * Built from the application, not an activity, so it can outlive any screen.
     */
    val networkService: NetworkService = NetworkService.getInstance(application)

    /**
     * Both error hooks write here; BaseActivity turns it into a toast unless the screen observes
     * it itself.
     */
    val showMessage = SingleLiveEvent<String>()
    val loadingDialogLiveEvent = SingleLiveEvent<Boolean>()
    val successEvent = SingleLiveEvent<Boolean>()
    val successDataLoaded = MutableLiveData<Boolean>()
    /** Asks the screen to show that the session has ended and to go back to sign-in. */
    val logoutEvent = SingleLiveEvent<Void?>()
    /**
     * Open and nullable so a subclass can replace or drop it; StudentsListAdapter writes to it
     * through a safe call.
     */
    open val dismissBottomSheet: SingleLiveEvent<Boolean>? = SingleLiveEvent()

    private val headerListSize = MutableLiveData<Int>()
    private val titleHeaderName = MutableLiveData<String>()
    /**
     * Read-only views of the private fields, so only handleDisplayHeaderUserData sets them.
     */
    val headerListSizeLiveData: LiveData<Int>? = headerListSize
    val titleHeaderNameLiveData: LiveData<String>? = titleHeaderName

    private var refreshing = false

    /** The screen offers pull to refresh (BaseActivity's default reads this). */
    var pullToRefreshEnabled = false
        private set

    /**
     * Renames the getter on the JVM, where it would clash with getUser() below.
     */
    @get:JvmName("userValue")
    val user: User? get() = sharedPreferencesManager.user

    fun getUser(): User? = user

    /** Homework comes as an image per class, else by subject, as the user's settings say. */
    val isHomeworkByImage: Boolean get() = user?.settings?.homeworkType == "image_per_class"

    /** The selected child's id for a parent; null for anyone else. */
    val studentId: String? get() = networkService.studentId

    override fun onErrorMessage(message: String) {
        showMessage.value = message
    }

    override fun onNetworkError() {
        showMessage.value = getApplication<Application>().getString(R.string.network_error)
    }

    /** True with a stored session; otherwise asks the screen to sign out, unless it opts out. */
    fun checkUserAuthentication(): Boolean {
        // Any non-empty stored token counts as signed in; the server is not asked here.
        if (!sharedPreferencesManager.accessToken.isNullOrEmpty()) return true
        if (showLogoutDialogIfNotAuthenticated()) logoutEvent.call()
        return false
    }

    /**
     * Subclasses return false to check without asking for a sign-out.
     */
    open fun showLogoutDialogIfNotAuthenticated(): Boolean = true

    fun checkIfThereIsInternet(): Boolean {
        // No connectivity service and no active network both mean offline.
        val manager = getApplication<Application>().getSystemService(ConnectivityManager::class.java) ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        // Only says the network offers internet; it is not checked as validated.
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /** An empty file for the camera to write a picture into. */
    fun createImageFile(): File {
        val stamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        // Can be null when external storage is unavailable, and createTempFile then uses the
        // default temp directory.
        val directory = getApplication<Application>().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile("JPEG_${stamp}_", ".jpg", directory)
    }

    fun enablePullToRefresh() {
        // Nothing sets it back to false, and BaseActivity reads it once, in onCreate.
        pullToRefreshEnabled = true
    }

    /** Pull to refresh: set by the screen while a refresh runs. */
    fun setRefreshing(refreshing: Boolean) {
        this.refreshing = refreshing
    }

    fun isRefreshing(): Boolean = refreshing

    /**
     * The header shows the user's name, or for a parent the selected child's with the number of
     * children, or for a teacher the selected classroom with the number of classes and subjects.
     */
    fun handleDisplayHeaderUserData() {
        // With no stored user the header keeps its previous values.
        val user = user ?: return
        val children = user.childList.orEmpty()
        if (user.isParent) {
            // For example, three children with the second selected give size 3 and that child's
            // name; none selected gives a null name.
            headerListSize.value = children.size
            titleHeaderName.value = children.firstOrNull { it.selected }?.studentName
        } else if (user.isTeacher) {
            // Counts classroom subjects, not distinct classrooms.
            headerListSize.value = user.classroomSubjects.orEmpty().size
            titleHeaderName.value = user.classroomSubjectSelected?.classroom?.name
        } else {
            headerListSize.value = 0
            titleHeaderName.value = user.fullName
        }
    }

    /** Marks the notifications of a module ("Gallery", "Fees", …) read, so its badge clears. */
    fun sendNotificationReadTopTabRequest(module: String) {
        // A null call from NetworkService sends nothing; the callback has no contract, so both
        // answer and error are dropped.
        networkService.sendNotificationReadTopTabRequest(module)
            ?.enqueue(object : BaseNetworkCallback<Void>(getApplication()) {
                override fun onSuccessful(response: retrofit2.Response<Void>) {}
            })
    }

    /** Runs upload preparation (copying, zipping) off the main thread, for as long as the view model lives. */
    fun launchUploadFileViewModelScope(block: suspend CoroutineScope.() -> Unit) {
        // Cancelled when the view model is cleared; the block runs on the IO dispatcher, so it
        // must post LiveData values or switch back to the main thread.
        viewModelScope.launch(Dispatchers.IO, block = block)
    }
}
