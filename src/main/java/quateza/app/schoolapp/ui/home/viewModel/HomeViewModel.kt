/*
 * Keeps the dashboard's state in LiveData and one-off events that the main screen and its home tab
 * observe. loadData starts five section requests at once and tags them with a load number, so only
 * the latest load fills the lists and counts pendingModules down. The tabs come from setupHomeTabs
 * and their counts from loadNotificationBadgesCount. Card taps become events. Files open as links
 * or videos, or are downloaded through the DownloadManager and opened when handleFileReceiver sees
 * the download finish. Open assessments wait for a start confirmation, and submitted work updates
 * the lists in place.
 */
package quateza.app.schoolapp.ui.home.viewModel

import android.app.Application
import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import quateza.app.schoolapp.R
import quateza.app.schoolapp.base.BaseNetworkCallback
import quateza.app.schoolapp.base.BaseViewModel
import quateza.app.schoolapp.common.SingleLiveEvent
import quateza.app.schoolapp.network.RetrofitClient
import quateza.app.schoolapp.network.deserializer.notificationBadge.NotificationCountResponse
import quateza.app.schoolapp.network.models.Attachment
import quateza.app.schoolapp.network.models.Event
import quateza.app.schoolapp.network.models.Homework
import quateza.app.schoolapp.network.models.MessageInbox
import quateza.app.schoolapp.network.models.files.Document
import quateza.app.schoolapp.network.models.home.HomeTab
import quateza.app.schoolapp.network.models.notificationBadge.NotificationHomeBadge
import quateza.app.schoolapp.network.models.quiz.Exam
import quateza.app.schoolapp.ui.exam.viewModel.ExamSubmissionsData
import quateza.app.schoolapp.ui.filesScreen.view.VideoPlayerActivity
import quateza.app.schoolapp.ui.home.AttachmentDownloadFileViewModel
import quateza.app.schoolapp.utils.FileUtils
import retrofit2.Call
import retrofit2.Response

/**
 * The home dashboard, shared by the main screen and its home tab (it is scoped to the activity):
 * the module tabs with their unread counts, and the latest homework, announcements, files,
 * assessments (a teacher's with their submissions) and upcoming events of the user, or of a
 * parent's selected child.
 */
class HomeViewModel(application: Application) : BaseViewModel(application), AttachmentDownloadFileViewModel {

    companion object {
        /**
         * Announcements are requested as page 1 of this many.
         */
        private const val ANNOUNCEMENTS_LIMIT = 5
        /**
         * Must equal the number of sections loadData starts: homework, announcements, files, one
         * exam list and events make five. Otherwise isAllModulesLoaded never turns true, or turns
         * true early.
         */
        private const val MODULES = 5
    }

    /**
     * Null until setupHomeTabs first runs; its order gives the positions used by the badge events.
     */
    var homeTabList: MutableList<HomeTab>? = null
        private set

    /** The bell's tab; it is not in [homeTabList], so its position is [notificationListScreenPosition]. */
    var notificationListTab: HomeTab? = null
        private set
    /**
     * -1 can never be an index in homeTabList, so observers can tell the bell apart from a tab.
     */
    val notificationListScreenPosition = -1

    /**
     * Exposed only as LiveData, through openSelectedHomeTab.
     */
    private val selectedHomeTab = SingleLiveEvent<HomeTab.Type?>()
    private val homeworkDetails = SingleLiveEvent<Homework>()
    val navigateToLink = SingleLiveEvent<Document>()
    val navigateToVideo = SingleLiveEvent<Document>()

    val announcementResponse = MutableLiveData<List<MessageInbox>>()
    /**
     * Declared nullable but always set here, and loadData relies on that with !!.
     */
    val homeworkResponse: MutableLiveData<List<Homework>>? = MutableLiveData()
    val filesResponse: MutableLiveData<List<Document>>? = MutableLiveData()
    val assessmentsResponse: MutableLiveData<List<Exam>>? = MutableLiveData()
    val teacherExamsResponse = MutableLiveData<List<ExamSubmissionsData>>()
    val eventsResponse: MutableLiveData<List<Event>>? = MutableLiveData()

    val navigationToTeacherExamDetails = SingleLiveEvent<ExamSubmissionsData>()
    val navigationToExamDetails: SingleLiveEvent<Exam>? = SingleLiveEvent()
    val displayingOpenAlertQuizDialog: SingleLiveEvent<Void?>? = SingleLiveEvent()
    /** A grades screen to open; nothing on the dashboard asks for one yet. */
    val navigationToGradesDetail: LiveData<Intent?>? = SingleLiveEvent()
    val eventLiveData: SingleLiveEvent<Event>? = SingleLiveEvent()

    /** The tab counts changed (kept, so a re-created home tab shows them again). */
    val notificationHomeCountEvent = MutableLiveData<Unit>()
    /** One tab's count changed: its position in [homeTabList], or [notificationListScreenPosition]. */
    val notificationHomeTabPositionEvent = SingleLiveEvent<Int>()

    val notifyingFileListLiveData: SingleLiveEvent<Void?>? = SingleLiveEvent()
    val refreshAnnouncementAttachmentList: SingleLiveEvent<Void?>? = SingleLiveEvent()
    /**
     * Intents for the screen to start, such as a file viewer or the video player.
     */
    override val navigateTo = SingleLiveEvent<Intent>()
    override val showMessageLiveEvent get() = showMessage
    override var lastDownloadManagerId = 0L
    override var attachmentClicked: Attachment? = null

    var scrollingToFirstHomeworkItem = false
    var scrollingToFirstFileItem = false
    var scrollingToFirstAssessmentItem = false
    var scrollingToFirstEventItem = false

    /**
     * -1 means no announcement, and attachmentList then gives null.
     */
    private var clickedAnnouncementPosition = -1
    /**
     * Set by a tap on an open assessment and read by onStartExamClicked; it is never cleared.
     */
    private var selectedExam: Exam? = null
    /** Each load counts its sections down; answers of an earlier load are dropped. */
    private var load = 0
    /**
     * loadData sets this to MODULES, and each current answer lowers it by one. For example, after
     * three of five answers it is 2 and isAllModulesLoaded is false. A new loadData resets it to
     * 5, and the old answers no longer count.
     */
    private var pendingModules = 0
    /** Files being downloaded, by download id. */
    private val fileDownloads = mutableMapOf<Long, Document>()

    /** True once every section of the latest load has answered (or failed). */
    val isAllModulesLoaded get() = pendingModules == 0

    /** The module tabs the user's settings allow; counts already known are kept. */
    fun setupHomeTabs() {
        // A local copy, so the null check below also covers user.isParent.
        val user = user
        val settings = user?.settings
        // Counts by type from the previous list; on the first call there are none, so every tab
        // starts at 0.
        val counts = homeTabList.orEmpty().associate { it.type to it.notificationCount }
        fun tab(type: HomeTab.Type, icon: Int, name: Int, module: String) =
            HomeTab(type, icon, getApplication<Application>().getString(name), module).apply { notificationCount = counts[type] ?: 0 }
        // An optional tab becomes null when its setting is off, and listOfNotNull drops it. For
        // example, with gallery on, votes and groups off and a user who is not a parent, the tabs
        // are homework, files, gallery and exams, so exams sits at position 3.
        homeTabList = if (user == null) mutableListOf() else listOfNotNull(
            tab(HomeTab.Type.HOMEWORK, R.drawable.ic_tab_homework, R.string.homework, "Homework"),
            tab(HomeTab.Type.FILES, R.drawable.ic_tab_files, R.string.files, "Documents"),
            tab(HomeTab.Type.GALLERY, R.drawable.ic_tab_gallery, R.string.gallery, "Gallery").takeIf { settings?.gallery == true },
            tab(HomeTab.Type.VOTES, R.drawable.ic_tab_votes, R.string.votes, "Votes").takeIf { settings?.votes == true },
            tab(HomeTab.Type.GROUPS, R.drawable.ic_tab_groups, R.string.groups, "Groups").takeIf { settings?.groups == true },
            tab(HomeTab.Type.EXAMS, R.drawable.ic_tab_exams, R.string.exams, "Exams"),
            tab(HomeTab.Type.PAYMENTS, R.drawable.ic_tab_payments, R.string.payments, "Fees")
                .takeIf { user.isParent && settings?.payments == true }
        ).toMutableList()
        // The bell tab is rebuilt each time but keeps its count.
        notificationListTab = HomeTab(HomeTab.Type.NOTIFICATIONS, R.drawable.ic_notifications,
            getApplication<Application>().getString(R.string.notifications), "Notifications")
            .apply { notificationCount = notificationListTab?.notificationCount ?: 0 }
    }

    fun onHomeTabClicked(tab: HomeTab) {
        selectedHomeTab.value = tab.type
    }

    fun openSelectedHomeTab(): LiveData<HomeTab.Type?> = selectedHomeTab

    // ---- loading ----

    fun loadData() {
        // Returns before touching the counters, so isAllModulesLoaded keeps its earlier value.
        if (!checkUserAuthentication()) return
        val user = user ?: return
        // This load's number; done ignores answers tagged with an older one.
        val current = ++load
        pendingModules = MODULES
        // isHomeworkByImage picks the endpoint, and showBadges uses the same flag to pick the
        // homework count.
        val homework = if (isHomeworkByImage)
            networkService.getLatestHomeworkByImage().map { it.homeworkList }
        else networkService.getLatestHomeworkBySubject().map { it.homeworkList }
        homework.into(homeworkResponse!!, current)
        networkService.getMessagesInbox(1, ANNOUNCEMENTS_LIMIT, announcements = true).map { it.messages }
            .into(announcementResponse, current)
        networkService.getLatestDocuments().map { it.documents }.into(filesResponse!!, current)
        // Exactly one exam request is made, which keeps the section count at MODULES.
        if (user.isTeacher) networkService.getLatestTeacherExams().map { it.exams }.into(teacherExamsResponse, current)
        else networkService.getLatestExams().map { it.exams }.into(assessmentsResponse!!, current)
        networkService.getUpcomingEvents().map { it.events }.into(eventsResponse!!, current)
    }

    /**
     * Pairs a call with the function that takes the list out of its body, so into handles every
     * section the same way.
     */
    private class Mapped<T, R>(val call: Call<T>, val list: (T) -> List<R>)

    private fun <T, R> Call<T>.map(list: (T) -> List<R>) = Mapped(this, list)

    /** A failed section shows as empty (and the failure as a message). */
    private fun <T, R> Mapped<T, R>.into(target: MutableLiveData<List<R>>, current: Int) {
        fun done(items: List<R>) {
            // Stale answers neither count down nor overwrite newer data.
            if (current != load) return
            pendingModules--
            target.value = items
        }
        call.enqueue(object : BaseNetworkCallback<T>(getApplication(), this@HomeViewModel) {
            // A success with no body counts as an empty section.
            override fun onSuccessful(response: Response<T>) = done(response.body()?.let(list).orEmpty())

            override fun onErrorMessage(code: Int, message: String) {
                // The base handling runs first, then the section still counts down, so one failure
                // cannot hold the load open.
                super.onErrorMessage(code, message)
                done(emptyList())
            }

            override fun onNetworkError() {
                super.onNetworkError()
                done(emptyList())
            }
        })
    }

    /** True when every section of the dashboard has nothing to show. */
    fun checkModulesAreEmpty(): Boolean = listOf(
        homeworkResponse?.value, announcementResponse.value, filesResponse?.value, eventsResponse?.value,
        if (user?.isTeacher == true) teacherExamsResponse.value else assessmentsResponse?.value
    ).all { it.isNullOrEmpty() }

    // ---- badges ----

    fun loadNotificationBadgesCount() {
        // Without a token or a user, no request is made.
        if (sharedPreferencesManager.accessToken.isNullOrEmpty() || user == null) return
        networkService.getNotificationsCount().enqueue(object : BaseNetworkCallback<NotificationCountResponse>(getApplication()) {
            override fun onSuccessful(response: Response<NotificationCountResponse>) {
                // A missing body or badge set changes nothing.
                showBadges(response.body()?.notificationBadges?.home ?: return)
            }
        })
    }

    private fun showBadges(home: NotificationHomeBadge) {
        val byImage = isHomeworkByImage
        homeTabList?.forEach {
            // Types with no badge here, such as groups, are set to 0.
            it.notificationCount = when (it.type) {
                // Uses the homework count of the same kind that loadData fetches.
                HomeTab.Type.HOMEWORK -> if (byImage) home.homeworkNotificationBadges.count else home.homeworkSubjectNotificationBadges.count
                HomeTab.Type.FILES -> home.filesNotificationBadges.count
                HomeTab.Type.GALLERY -> home.galleryNotificationBadges.count
                HomeTab.Type.VOTES -> home.voteNotificationBadges.count
                // Quizzes and assignments share one tab; for example, 2 quizzes and 3 assignments
                // give 5.
                HomeTab.Type.EXAMS -> home.notificationExamsBadge.quizzes.count + home.notificationExamsBadge.assignments.count
                HomeTab.Type.PAYMENTS -> home.paymentNotificationBadges.count
                else -> 0
            }
        }
        notificationListTab?.notificationCount = home.notificationListBadges.count
        // One signal covers all tabs and the bell.
        notificationHomeCountEvent.value = Unit
    }

    /** The module's screen has read its notifications: its tab (or the bell) shows none. */
    fun clearIconNotificationHomeTopTab(moduleName: String) {
        // For example, "Notifications" clears the bell and sends -1.
        if (moduleName == notificationListTab?.moduleName) {
            notificationListTab?.notificationCount = 0
            notificationHomeTabPositionEvent.value = notificationListScreenPosition
            return
        }
        // For example, "Documents" finds the files tab; a module with no tab here changes nothing.
        val position = homeTabList?.indexOfFirst { it.moduleName == moduleName } ?: -1
        if (position < 0) return
        homeTabList!![position].notificationCount = 0
        notificationHomeTabPositionEvent.value = position
    }

    // ---- homework ----

    fun navigateToHomeworkDetails(): LiveData<Homework> = homeworkDetails

    fun onHomeworkClicked(homework: Homework) {
        homeworkDetails.value = homework
    }

    /** Whether this user submits homework online: a student, or a parent whose school lets them act as one. */
    fun submitsHomework(): Boolean =
        user?.isStudent == true || (user?.isParent == true && user?.settings?.parentBehaveAsStudentHomework == true)

    /** The card of a homework just submitted shows it as submitted. */
    fun onStudentHomeworkSubmitted(homework: Homework) {
        // Swaps in the card with the same id and assigns a new list so observers redraw; with no
        // list loaded, nothing happens.
        homeworkResponse?.value = homeworkResponse?.value?.map { if (it.id == homework.id) homework else it }
    }

    // ---- files ----

    fun getFileLinkURL(document: Document): String? = document.link

    /**
     * Attachments are paths joined to BASE_HOST; a document with no attachment gives null.
     */
    fun getVideoURL(document: Document): String? = document.attachment?.let { RetrofitClient.BASE_HOST + it }

    /** A link or a video opens; any other file is downloaded, then opened (see [handleFileReceiver]). */
    fun onFileClicked(document: Document) {
        when (document.type) {
            Document.FileType.LINK -> navigateToLink.value = document
            Document.FileType.VIDEO -> navigateToVideo.value = document
            else -> if (!document.isDownloading) downloadFile(document)
        }
    }

    private fun downloadFile(document: Document) {
        val destination = FileUtils.getFormattedFileDownloadedPathAndStorageState(document.fileName(), getApplication())
        val request = FileUtils.buildDownloadRequest(destination, RetrofitClient.BASE_HOST + document.attachment, document.fileName())
        // The download id keys the document, so handleFileReceiver can find it when the finish
        // intent arrives.
        fileDownloads[downloadManager.enqueue(request)] = document
        // This flag also stops onFileClicked from starting a second download of the same object.
        document.isDownloading = true
        // Lets the list redraw its downloading state.
        notifyingFileListLiveData?.call()
    }

    /** A finished download of one of [files] is opened, or its failure shown. */
    fun handleFileReceiver(intent: Intent, files: LiveData<List<Document>>?) {
        val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
        // Ids this view model did not start, including a missing id read as -1, are ignored;
        // removing the entry means each finish is handled once.
        val document = fileDownloads.remove(downloadId) ?: return
        document.isDownloading = false
        // After a reload the list holds new objects for the same files.
        files?.value?.firstOrNull { it.id == document.id }?.isDownloading = false
        notifyingFileListLiveData?.call()
        val uri: Uri? = downloadManager.getUriForDownloadedFile(downloadId)
        // A download with no readable file gives a message instead of a viewer.
        if (uri == null) showMessage.value = getApplication<Application>().getString(R.string.openDocumentWithProgramError)
        else navigateTo.value = Intent(Intent.ACTION_VIEW).setDataAndType(uri, document.attachmentType)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }

    // ---- announcements ----

    fun setClickedAnnouncementPosition(position: Int) {
        clickedAnnouncementPosition = position
    }

    /**
     * A position of -1, or one past the end of the list, gives null.
     */
    override fun attachmentList(): MutableList<Attachment?>? =
        announcementResponse.value?.getOrNull(clickedAnnouncementPosition)?.attachmentList?.toMutableList<Attachment?>()

    override fun refreshAttachmentList() {
        refreshAnnouncementAttachmentList?.call()
    }

    fun openVideo(attachment: Attachment) {
        navigateTo.value = Intent(getApplication(), VideoPlayerActivity::class.java)
            .putExtra("module_name", "Home")
            .putExtra("file_url", attachment.url)
            .putExtra("file_name", attachment.fileName())
    }

    // ---- assessments ----

    /** An open assessment asks first whether to start it; any other opens its details. */
    fun onExamClicked(exam: Exam) {
        // The exam is held until the user confirms in the dialog.
        if (exam.state == Exam.State.OPEN) {
            selectedExam = exam
            displayingOpenAlertQuizDialog?.call()
        } else navigationToExamDetails?.value = exam
    }

    fun onStartExamClicked() {
        // Nothing happens unless an open exam was tapped first.
        navigationToExamDetails?.value = selectedExam ?: return
    }

    /** A submitted assessment is no longer due. */
    fun onOpenAssessmentSubmitted(submitted: Boolean?, quizId: Int?) {
        if (submitted != true) return
        // Drops the submitted assessment by id; a null quizId drops only exams whose id is also
        // null.
        assessmentsResponse?.value = assessmentsResponse?.value?.filterNot { it.id == quizId }
    }

    fun onTeacherExamClicked(data: ExamSubmissionsData) {
        navigationToTeacherExamDetails.value = data
    }

    // ---- events ----

    fun onEventClicked(event: Event) {
        eventLiveData?.value = event
    }
}
