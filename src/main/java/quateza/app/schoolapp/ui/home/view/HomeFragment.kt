/*
 * Builds the home screen: a row of module tabs, horizontal card lists for homework, files,
 * assessments and events, and a vertical announcements list, each covered by a shimmer placeholder
 * until the activity-scoped HomeViewModel publishes data. Data flows one way: onResume and reloads
 * ask the view model to load, its LiveData emissions reach the handleDisplaying methods, and these
 * fill adapters, toggle each container and call showHomeIsEmpty to show the empty state once every
 * module has loaded. Taps and view model navigation events open other screens, mostly with request
 * codes, and onActivityResult hands results back to the view model or triggers a reload with
 * placeholders. Two download-complete receivers are registered in onCreateView and removed in
 * onDestroyView, and they pass finished downloads to the view model. getBaseViewModel must run
 * before onCreateView, because every later step dereferences viewModel.
 */
package quateza.app.schoolapp.ui.home.view

import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen
import com.prolificinteractive.materialcalendarview.CalendarDay
import quateza.app.schoolapp.R
import quateza.app.schoolapp.adapters.EventsAdapter
import quateza.app.schoolapp.adapters.HomeMainTabsAdapter
import quateza.app.schoolapp.adapters.HomeworkCardAdapter
import quateza.app.schoolapp.adapters.files.FilesAdapter
import quateza.app.schoolapp.adapters.quiz.AssessmentCardAdapter
import quateza.app.schoolapp.adapters.quiz.TeacherAssessmentCardAdapter
import quateza.app.schoolapp.base.BaseActivity
import quateza.app.schoolapp.base.BaseFragment
import quateza.app.schoolapp.base.BaseViewModel
import quateza.app.schoolapp.databinding.FragmentHomeBinding
import quateza.app.schoolapp.extensions.orFalse
import quateza.app.schoolapp.getHomeworkDetailsIntent
import quateza.app.schoolapp.network.models.Attachment
import quateza.app.schoolapp.network.models.DialogView
import quateza.app.schoolapp.network.models.Event
import quateza.app.schoolapp.network.models.Homework
import quateza.app.schoolapp.network.models.MessageInbox
import quateza.app.schoolapp.network.models.files.Document
import quateza.app.schoolapp.network.models.home.HomeTab
import quateza.app.schoolapp.network.models.quiz.Exam
import quateza.app.schoolapp.ui.custom.HorizontalHomeworkCardSpaceDecoration
import quateza.app.schoolapp.ui.custom.HorizontalModuleCardSpaceDecoration
import quateza.app.schoolapp.ui.custom.HorizontalSpaceItemHomeTabsDecoration
import quateza.app.schoolapp.ui.custom.HorizontalSpaceItemTypesDecoration
import quateza.app.schoolapp.ui.exam.view.activity.ExamsActivity
import quateza.app.schoolapp.ui.exam.viewModel.ExamSubmissionsData
import quateza.app.schoolapp.ui.examDetails.view.activity.ClosedExamDetailsActivity
import quateza.app.schoolapp.ui.examDetails.view.activity.OpenedExamDetailsActivity
import quateza.app.schoolapp.ui.examsSubmissionsOverview.view.ExamsOverviewActivity
import quateza.app.schoolapp.ui.filesScreen.view.FilesActivity
import quateza.app.schoolapp.ui.filesScreen.view.VideoPlayerActivity
import quateza.app.schoolapp.ui.galleryScreen.view.GalleryActivity
import quateza.app.schoolapp.ui.groupsScreen.GroupsActivity
import quateza.app.schoolapp.ui.home.AnnouncementsAdapter
import quateza.app.schoolapp.ui.home.viewModel.HomeViewModel
import quateza.app.schoolapp.ui.homework.view.HomeworkActivity
import quateza.app.schoolapp.ui.myPayments.view.MyPaymentsActivity
import quateza.app.schoolapp.ui.notifications.view.NotificationListActivity
import quateza.app.schoolapp.ui.splashScreen.view_model.TargetActivity
import quateza.app.schoolapp.ui.vote.view.activity.VotesActivity
import quateza.app.schoolapp.utils.AnalyticsEvent
import quateza.app.schoolapp.utils.AnalyticsLogger
import quateza.app.schoolapp.utils.DateUtils
import quateza.app.schoolapp.utils.DialogUtils
import quateza.app.schoolapp.utils.SharedPreferencesManager
import quateza.app.schoolapp.utils.StoragePermission
import quateza.app.schoolapp.utils.openFileLink
import quateza.app.schoolapp.utils.toDateString

class HomeFragment : BaseFragment() {

    /**
     * Unlike the other adapters, this one is rebuilt on every announcements emission, so it stays
     * null until the first non-empty list arrives.
     */
    private var announcementsAdapter: AnnouncementsAdapter? = null
    /**
     * Set in onCreateView and dereferenced with !! throughout, so any handler that runs before
     * inflation would fail.
     */
    private var binding: FragmentHomeBinding? = null
    private var viewModel: HomeViewModel? = null
    private var filesAdapter: FilesAdapter? = null
    private var homeworkCardAdapter: HomeworkCardAdapter? = null
    private var eventsAdapter: EventsAdapter? = null
    private var assessmentCardAdapter: AssessmentCardAdapter? = null
    private var teacherAssessmentCardAdapter: TeacherAssessmentCardAdapter? = null
    /**
     * Shared by the homework recycler, which snaps one card at a time, and by the circle
     * indicator, so the indicator tracks the snapped page.
     */
    private val pagerSnapHelper = PagerSnapHelper()

    /**
     * Placeholders bound to each module container in setupSkeleton; showHomeIsEmpty hides them all
     * at once when loading is complete.
     */
    private var homeworkSkeleton: SkeletonScreen? = null
    private var filesSkeleton: SkeletonScreen? = null
    private var announcementSkeleton: SkeletonScreen? = null
    private var eventSkeleton: SkeletonScreen? = null
    private var assessmentsSkeleton: SkeletonScreen? = null

    private var homeMainTabsAdapter: HomeMainTabsAdapter? = null
    /**
     * Kept so the old decoration can be removed before a new one is added; otherwise spacing from
     * each tab update would stack on the recycler.
     */
    private var itemDecoration: RecyclerView.ItemDecoration? = null
    /**
     * Becomes true only once both receivers are registered, which does not happen on the early
     * return for an empty access token.
     */
    private var downloadReceiversRegistered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resolves viewModel here so it is non-null by the time onCreateView calls setupHomeTabs
        // through !!.
        getBaseViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs before inflation so homeTabList is filled when setupHomeTabsRecyclerView later
        // builds the tab adapter from it.
        viewModel!!.setupHomeTabs()
        binding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false)
        // With an empty token the bare layout is returned with no skeletons, observers, listeners,
        // tabs or receivers; accessToken must be non-null here or !! throws.
        if (SharedPreferencesManager.getInstance().accessToken!!.isEmpty()) return binding?.root

        // Skeletons and adapters come first because the observers registered next can emit
        // straight away and expect the adapters to exist.
        setupSkeleton()
        this.setupObservers()
        this.initializeListeners()
        setupHomeTabsRecyclerView()
        registerDownloadManagerReceiver()

        // Requires viewModel.user to be non-null; the header name is shown before any LiveData
        // update replaces the header state.
        binding?.fragmentHomeStudentName?.setText(viewModel!!.user!!.fullName)
        viewModel!!.handleDisplayHeaderUserData()

        return binding?.root
    }

    /**
     * Runs the storage permission check in an anonymous StoragePermission tied to the host
     * activity, which must be a BaseActivity or the cast throws.
     */
    private fun downloadAttachment(attachment: Attachment) {
        object : StoragePermission() {
            override val activity: BaseActivity = this@HomeFragment.requireActivity() as BaseActivity

            /**
             * Permission already granted: the view model handles the attachment directly.
             */
            override fun onPermissionEnabled() {
                viewModel?.onAttachmentClicked(attachment)
            }

            override fun onPermissionNeeded(permissions: Array<String>) {
                // The base behaviour runs first, then the view model is told about the attachment
                // with the extra true argument.
                super.onPermissionNeeded(permissions)
                viewModel?.onAttachmentClicked(attachment, true)
            }
        }.checkStoragePermission(BaseActivity.storagePermissionOnly)
    }

    private fun setupHomeTabsRecyclerView() {
        binding!!.recyclerViewHomeTabs.layoutManager =
            LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        updateHomeTabRecyclerViewDecoratorOfItems()
        // The adapter gets the tab list itself; later changes reach it through setHomeTabs in
        // updateHomeTabsRecyclerView.
        homeMainTabsAdapter = HomeMainTabsAdapter(viewModel?.homeTabList!!, requireActivity())
        binding!!.recyclerViewHomeTabs.adapter = homeMainTabsAdapter
    }

    /**
     * Both receivers share the same download-complete filter, so every completed download
     * broadcast reaches both, and each one decides through the view model whether the download is
     * its own.
     */
    private val downloadManagerReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (viewModel != null) {
                // Passes the current files LiveData with the intent so the view model can match
                // the finished download against the listed documents.
                viewModel?.handleFileReceiver(intent, viewModel?.filesResponse)
            }
        }
    }

    private val announcementDownloadManagerReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (viewModel != null) {
                viewModel?.onAttachmentDownloaded(intent)
            }
        }
    }

    private fun registerDownloadManagerReceiver() {
        val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        activity?.registerReceiver(downloadManagerReceiver, filter)
        // Two receivers are registered on one filter; onDestroyView must unregister both, and it
        // uses downloadReceiversRegistered to know whether to.
        activity?.registerReceiver(announcementDownloadManagerReceiver,filter)
        downloadReceiversRegistered = true
    }

    private fun updateHomeTabsRecyclerView() {
        // The decoration is rebuilt before the new list is handed over, because the spacing
        // depends on the tab count.
        updateHomeTabRecyclerViewDecoratorOfItems()
        homeMainTabsAdapter?.setHomeTabs(viewModel?.homeTabList!!)
    }

    /**
     * Every observer but the last is bound to viewLifecycleOwner, so it stops when the view is
     * destroyed and is registered again with the next view.
     */
    private fun setupObservers() {
        viewModel!!.navigateToLink.observe(
            viewLifecycleOwner
        ) { document ->
            activity?.openFileLink(viewModel!!.getFileLinkURL(document), 5)
        }
        viewModel!!.navigateToVideo.observe(viewLifecycleOwner
        ) { document: Document ->
            val intent = Intent(requireActivity(), VideoPlayerActivity::class.java)
            intent.putExtra("module_name", "Home")
            intent.putExtra("file_url", viewModel!!.getVideoURL(document))
            intent.putExtra("file_name", document.fileName())
            // The video player is started with the gallery request code, so an OK result from it
            // is routed through the "Gallery" branch of onActivityResult.
            startActivityForResult(intent, GALLERY_SCREEN_REQUEST_CODE)
        }
        // A null emission is ignored, and tab types with no screen fall through to the empty else
        // branch.
        viewModel!!.openSelectedHomeTab()
            .observe(viewLifecycleOwner) { tabType: HomeTab.Type? ->
                if (tabType != null) {
                    when (tabType) {
                        HomeTab.Type.HOMEWORK -> {
                            navigateToHomeworkActivity()
                        }

                        HomeTab.Type.FILES -> {
                            navigateToFilesActivity()
                        }

                        HomeTab.Type.GALLERY -> {
                            navigateToGalleryActivity()
                        }

                        HomeTab.Type.VOTES -> {
                            navigateToVoteListActivity()
                        }

                        HomeTab.Type.GROUPS -> {
                            navigateToGroupsActivity()
                        }

                        HomeTab.Type.EXAMS -> {
                            navigateToQuizListActivity()
                        }
                        HomeTab.Type.PAYMENTS -> {
                            navigateToPaymentActivity()
                        }
                        else -> {}
                    }
                }
            }

        viewModel!!.announcementResponse.observe(
            viewLifecycleOwner
        ) { announcementsList ->
            handleDisplayingAnnouncements(
                announcementsList
            )
        }
        // These LiveData are nullable on the view model; when one is null no observer is attached
        // and that module keeps its placeholder.
        viewModel!!.homeworkResponse?.observe(
            viewLifecycleOwner
        ) { homeworkList -> handleDisplayingHomework(homeworkList) }
        viewModel!!.filesResponse?.observe(
            viewLifecycleOwner
        ) { fileList -> handleDisplayingFiles(fileList) }
        viewModel!!.assessmentsResponse?.observe(
            viewLifecycleOwner
        ) { examsList -> handleDisplayingAssessments(examsList) }

        // Teacher assessments arrive as submission data and are shown with the teacher adapter
        // created in setupAssessmentsAdapter.
        viewModel!!.teacherExamsResponse.observe(viewLifecycleOwner) { examSubmissionsList ->
            handleDisplayingTeacherAssessments(
                examSubmissionsList
            )
        }

        viewModel!!.eventsResponse?.observe(
            viewLifecycleOwner
        ) { eventList -> handleDisplayingEvents(eventList) }
        viewModel!!.showMessage.observe(
            viewLifecycleOwner
        ) { s -> Toast.makeText(context, s, Toast.LENGTH_LONG).show() }
        // The header list size decides whether the name header is hidden, fixed or selectable; see
        // handleShowHeaderLayout.
        viewModel!!.headerListSizeLiveData!!.observe(
            viewLifecycleOwner
        ) { headerListSize  ->
            handleShowHeaderLayout(
                headerListSize
            )
        }
        viewModel!!.titleHeaderNameLiveData!!.observe(
            viewLifecycleOwner
        ) { titleName ->
            setTitleHeaderName(
                titleName
            )
        }
        viewModel!!.navigationToTeacherExamDetails.observe(
            viewLifecycleOwner
        ) { examSubmissionsData ->
            val intent = Intent(activity, ExamsOverviewActivity::class.java)
            intent.putExtra(
                "exam_submissions",
                examSubmissionsData.examSubmissionsResponse
            )
            intent.putExtra("teacher_exam", examSubmissionsData.teacherExam)
            startActivity(intent)
        }

        // This screen is started with the groups request code, so an OK result from it triggers a
        // full reload with placeholders.
        viewModel!!.navigationToGradesDetail!!.observe(
            viewLifecycleOwner
        ) { intent ->
            if (intent == null) return@observe
            startActivityForResult(
                intent,
                GROUPS_SCREEN_REQUEST_CODE
            )
        }

        viewModel!!.notificationHomeCountEvent.observe(
            viewLifecycleOwner
        ) {
            // A new badge count can change the tab list, so the decoration and adapter are
            // refreshed before the top notification icon.
            updateHomeTabsRecyclerView()
            handleDisplayNotificationListBadges()
        }
        viewModel!!.notificationHomeTabPositionEvent.observe(
            viewLifecycleOwner
        ) { position: Int ->
            if (position != viewModel!!.notificationListScreenPosition) {
                homeMainTabsAdapter!!.notifyItemChanged(position, "")
            } else {
                handleDisplayNotificationListBadges()
            }
        }
        if (viewModel != null)
            viewModel!!.eventLiveData?.observe(viewLifecycleOwner) { event -> openEventsScreen(event) }

        viewModel!!.navigateToHomeworkDetails().observe(
            viewLifecycleOwner
        ) { homework ->
            startActivityForResult(
                Intent().getHomeworkDetailsIntent(
                    requireActivity()
                , homework
                ), HOMEWORK_DETAILS_REQUEST_CODE
            )
        }
        if (viewModel != null)
            viewModel!!.displayingOpenAlertQuizDialog?.observe(viewLifecycleOwner) {
                showStartQuizDialog()
            }

        if (viewModel != null)
            viewModel!!.navigateTo?.observe(viewLifecycleOwner, Observer { intent ->
                try {
                    startActivity(intent)
                } catch (exception: Exception) {
                    Toast.makeText(
                        activity,
                        getString(R.string.file_format_not_supported),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })

        if (viewModel != null)
            viewModel!!.notifyingFileListLiveData?.observe(viewLifecycleOwner) {
                // Redraws the whole files list after the view model changes document state in
                // place, for example after a download completes.
                filesAdapter?.notifyDataSetChanged()
            }

        if (viewModel != null)
            viewModel!!.navigationToExamDetails?.observe(viewLifecycleOwner) { exam ->
                navigateToExamDetailsScreen(exam)
            }

        if (viewModel != null)
            // This observer uses the fragment itself as lifecycle owner, not viewLifecycleOwner,
            // so it lives for the fragment's whole lifecycle.
            viewModel!!.refreshAnnouncementAttachmentList?.observe(this) {
                announcementsAdapter?.notifyDataSetChanged()
            }
    }

    /**
     * Open exams go to the opened-details screen for a result, which
     * handleOpenAssessmentActivityResult consumes; every other state opens the closed-details
     * screen without one. quizQuestionList must be non-null in both cases.
     */
    private fun navigateToExamDetailsScreen(exam: Exam) {
        if (exam.state == Exam.State.OPEN) {
            val intent = Intent(
                activity,
                OpenedExamDetailsActivity::class.java
            )
            // The assignment flag is true only for the ASSIGNMENT exam type, so the details screen
            // can tell assignments from other exams.
            intent.putExtra(
                "IS_EXAM_ASSIGNMENT",
                exam.type == Exam.ExamType.ASSIGNMENT
            )
            intent.putExtra("quiz", exam)
            intent.putParcelableArrayListExtra(
                "quiz_questions",
                ArrayList(exam.quizQuestionList!!)
            )
            startActivityForResult(intent, OPEN_QUIZ_REQUEST_CODE)
        } else {
            val intent = Intent(
                activity,
                ClosedExamDetailsActivity::class.java
            )
            intent.putExtra("quiz", exam)
            intent.putExtra(
                "IS_EXAM_ASSIGNMENT",
                exam.type == Exam.ExamType.ASSIGNMENT
            )
            intent.putParcelableArrayListExtra(
                "quiz_questions",
                ArrayList(exam.quizQuestionList!!)
            )
            startActivity(intent)
        }
    }

    /**
     * Does nothing until the view model reports every module loaded; at that point placeholders
     * are hidden and either the empty container or the content container is shown.
     */
    private fun showHomeIsEmpty(isEmpty: Boolean) {
        if (viewModel?.isAllModulesLoaded.orFalse())
        {
            hideAllModulesSkeletons()
            // isEmpty ? home empty : home not empty
            binding?.fragmentHomeScrollview?.setFillViewport(isEmpty)
            binding?.homeEmptyContainer?.visibility = if(isEmpty) View.VISIBLE else View.GONE
            binding?.fragmentHomeContainer?.visibility = if(isEmpty) View.GONE else View.VISIBLE
        }
    }

    private fun hideAllModulesSkeletons() {
        homeworkSkeleton?.hide()
        filesSkeleton?.hide()
        eventSkeleton?.hide()
        announcementSkeleton?.hide()
        assessmentsSkeleton?.hide()
    }

    /**
     * The positive action starts the exam through the view model; the dialog passes no handler for
     * cancel.
     */
    private fun showStartQuizDialog() {
        DialogUtils.showDialog(DialogView(binding!!.root,
            getString(R.string.open_quiz_alert),
            true,
            getString(R.string.open_quiz_alert_description),
            getString(R.string.start),
            getString(R.string.cancel_button),
            {
                viewModel?.onStartExamClicked()
            }
        ))
    }

    /**
     * Up to MAX_HOME_TAB_NUMBER tabs share the free width evenly; with more tabs a fixed margin is
     * used and the row scrolls. Example: width 1080px, icon 150px, 5 tabs gives 1080 - 750 = 330
     * free, split into 6 gaps of 55px.
     */
    private fun updateHomeTabRecyclerViewDecoratorOfItems() {
        val homeTabListSize = viewModel!!.homeTabList?.size ?: 0
        val displaymetrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(displaymetrics)
        val itemWidth = resources.getDimension(R.dimen.home_tab_icon_size).toInt()
        val remainingWidth: Int =  (displaymetrics.widthPixels - (itemWidth * homeTabListSize))
        // Dividing by count + 1 leaves a gap before the first tab, between each pair of tabs and
        // after the last; the + 1 also keeps zero tabs from dividing by zero.
        val spacePerShare: Int = remainingWidth / (homeTabListSize + 1)

        val defaultSpace = resources.getDimension(R.dimen.dates_text_view_margin).toInt()

        if (this.itemDecoration != null)
            binding!!.recyclerViewHomeTabs.removeItemDecoration(this.itemDecoration!!)

        // At exactly MAX_HOME_TAB_NUMBER tabs the even-share decoration is still used; from one
        // more tab onward the fixed spacing applies.
        this.itemDecoration = if(homeTabListSize <= MAX_HOME_TAB_NUMBER)
            HorizontalSpaceItemHomeTabsDecoration(spacePerShare)
        else
            HorizontalSpaceItemTypesDecoration(defaultSpace, 0)


        binding!!.recyclerViewHomeTabs.addItemDecoration(this.itemDecoration!!)
    }

    private fun navigateToQuizListActivity() {
        AnalyticsLogger.logEvent(AnalyticsEvent.Main.Action.quiz)

        val intent = Intent(activity, ExamsActivity::class.java)
        intent.putExtra("show_all_exams_key", true)
        startActivityForResult(intent, EXAMS_SCREEN_REQUEST_CODE)
    }

    /**
     * event.date must be non-null; its year, month and day are turned into a CalendarDay that the
     * calendar tab opens on.
     */
    private fun openEventsScreen(event: Event) {
        AnalyticsLogger.logEvent(AnalyticsEvent.Main.Action.calendar)
        activity ?: return
        val calendarDay = DateUtils.getCalendarDay(
            event.date!!.year,
            event.date!!.monthOfYear,
            event.date!!.dayOfMonth
        )

        navigateToCalendarEventTab(calendarDay)
    }

    /**
     * The top notification icon is shown when there is no notification-list tab or its count is
     * non-zero, and is hidden only for a count of zero.
     */
    private fun handleDisplayNotificationListBadges() {
        val notificationList = viewModel!!.notificationListTab
        if (notificationList != null) {
            if (notificationList.notificationCount == 0) binding!!.fragmentHomeIcTopHomeNotification.setVisibility(
                View.GONE
            ) else binding!!.fragmentHomeIcTopHomeNotification.setVisibility(
                View.VISIBLE
            )
        } else binding!!.fragmentHomeIcTopHomeNotification.setVisibility(View.VISIBLE)
    }

    /**
     * Shows or hides the homework card row, then re-checks the overall empty state and updates the
     * page indicator.
     */
    private fun handleDisplayingHomework(homeworkList: List<Homework>?) {
        if (homeworkList.isNullOrEmpty()) {
            binding!!.homeworkContainer.visibility = View.GONE
        } else {
            binding!!.homeworkContainer.visibility = View.VISIBLE
            binding!!.fragmentHomeHomeWorkTv.text = getString(getHomeworkTitleResourceId())
            homeworkCardAdapter?.setHomeworkList(homeworkList)
            // The scroll-to-first flag is set by reloads; it is used once and then cleared, so
            // later emissions keep the user's scroll position.
            if (viewModel?.scrollingToFirstHomeworkItem.orFalse())
                binding?.fragmentHomeHomeWorkRecycler?.scrollToPosition(FIRST_POSITION)
            viewModel?.scrollingToFirstHomeworkItem = false
        }
        showHomeIsEmpty(viewModel?.checkModulesAreEmpty().orFalse())
        showAndAttachCircleIndicatorToRecyclerView(homeworkList)
    }

    /**
     * Teachers and users whose homework type is "image_per_class" get the latest-homework title;
     * everyone else gets the due-homework title.
     */
    private fun getHomeworkTitleResourceId(): Int {
        return if (viewModel?.user?.isTeacher.orFalse() ||
            viewModel?.user?.settings?.homeworkType == "image_per_class")
                 R.string.latest_homework_home_title
        else R.string.due_homework
    }

    /**
     * Checked in order: teacher gets latest; a parent whose parentBehaveAsStudentAssessments is
     * false gets past; the rest, including parents with no settings (null becomes false), get due.
     */
    private fun getAssessmentsTitleResourceId() = when{
        viewModel?.user?.isTeacher.orFalse() -> R.string.latest_assessments
        viewModel?.user?.isParent.orFalse() &&
                viewModel?.user?.settings?.parentBehaveAsStudentAssessments?.not().orFalse() -> R.string.past_assessments
        else -> R.string.due_assessments
    }

    /**
     * Same pattern as homework: the adapter is reused, the container is toggled, the first-item
     * scroll is used once, and the empty state is re-checked.
     */
    private fun handleDisplayingFiles(fileList: List<Document>?) {
        if (fileList.isNullOrEmpty()) {
            binding!!.filesContainer.visibility = View.GONE
        } else {
            binding!!.filesContainer.visibility = View.VISIBLE
            filesAdapter!!.setHomeScreenFiles(fileList)
            if (viewModel?.scrollingToFirstFileItem.orFalse())
                binding?.fragmentHomeFilesRecycler?.scrollToPosition(FIRST_POSITION)
            viewModel?.scrollingToFirstFileItem = false
        }
        showHomeIsEmpty(viewModel?.checkModulesAreEmpty().orFalse())
    }

    /**
     * The student and teacher variants share the assessment container, and only the adapter that
     * setupAssessmentsAdapter created for this user is non-null.
     */
    private fun handleDisplayingAssessments(examsList: List<Exam>?) {
        if (examsList.isNullOrEmpty()) {
            binding!!.assessmentContainer.visibility = View.GONE
        } else {
            assessmentCardAdapter?.setExams(examsList)
            onAssessmentsLoaded()
        }
        showHomeIsEmpty(viewModel?.checkModulesAreEmpty().orFalse())
    }

    private fun handleDisplayingTeacherAssessments(assessmentsList: List<ExamSubmissionsData>?) {
        if (assessmentsList.isNullOrEmpty()) {
            binding!!.assessmentContainer.visibility = View.GONE
        } else {
            teacherAssessmentCardAdapter?.setExams(assessmentsList)
            onAssessmentsLoaded()
        }
        showHomeIsEmpty(viewModel?.checkModulesAreEmpty().orFalse())
    }

    /**
     * Shared by both assessment handlers so that visibility, title and the one-time scroll behave
     * the same for teacher and student lists.
     */
    private fun onAssessmentsLoaded() {
        binding!!.assessmentContainer.visibility = View.VISIBLE
        binding!!.fragmentHomeAssessmentTv.text = getString(getAssessmentsTitleResourceId())

        if (viewModel?.scrollingToFirstAssessmentItem.orFalse())
            binding?.fragmentHomeAssessmentsRecycler?.scrollToPosition(FIRST_POSITION)
        viewModel?.scrollingToFirstAssessmentItem = false
    }

    /**
     * A new layout manager and adapter are set on each non-empty emission instead of updating an
     * existing adapter.
     */
    private fun handleDisplayingAnnouncements(announcementsList: List<MessageInbox>) {
        if (announcementsList.isEmpty()) {
            binding!!.announcementContainer.visibility = View.GONE
        } else {
            binding!!.announcementContainer.visibility = View.VISIBLE
            binding!!.announcementsRecyclerView.layoutManager =
                LinearLayoutManager(requireContext())
            announcementsAdapter =
                AnnouncementsAdapter(announcementsList, onAnnouncementAttachmentClicked)
            binding!!.announcementsRecyclerView.adapter = announcementsAdapter
        }
        showHomeIsEmpty(viewModel?.checkModulesAreEmpty().orFalse())
    }

    /**
     * The clicked announcement's position is stored in the view model first; attachments whose
     * type contains "video" open in the player, and all others go through the permission-gated
     * download.
     */
    private val onAnnouncementAttachmentClicked : (attachment: Attachment, position: Int) -> Unit = {
        attachment, clickedAnnouncementPosition ->
            viewModel?.setClickedAnnouncementPosition(clickedAnnouncementPosition)
        if (attachment.attachmentType.contains("video"))
            viewModel?.openVideo(attachment)
        else
            downloadAttachment(attachment)
    }

    /**
     * Events follow the same reuse-adapter, scroll-once and empty-check pattern as files.
     */
    private fun handleDisplayingEvents(eventList: List<Event>?) {
        if (eventList.isNullOrEmpty()) {
            binding!!.eventsContainer.visibility = View.GONE
        } else {
            binding!!.eventsContainer.visibility = View.VISIBLE
            eventsAdapter!!.setEventList(eventList)
            if (viewModel?.scrollingToFirstEventItem.orFalse())
                binding?.fragmentHomeEventsRecycler?.scrollToPosition(FIRST_POSITION)
            viewModel?.scrollingToFirstEventItem = false
        }
        showHomeIsEmpty(viewModel?.checkModulesAreEmpty().orFalse())
    }

    private fun setTitleHeaderName(titleName: String?) {
        // A null title leaves the previous header text in place.
        if (titleName == null) return
        binding!!.fragmentHomeStudentNameText.text = titleName
    }

    /**
     * 0 hides the header; 1 shows it with no selector arrow and no clicks; more than one makes it
     * clickable but leaves the arrow's visibility as it was.
     */
    private fun handleShowHeaderLayout(headerListSize: Int) {
        when (headerListSize) {
            0 -> {
                binding!!.fragmentHomeStudentNameHeader.visibility = View.GONE
            }

            1 -> {
                binding!!.fragmentHomeStudentNameHeader.visibility = View.VISIBLE
                binding!!.fragmentHomeStudentSelectArrow.visibility = View.GONE
                binding!!.fragmentHomeStudentNameHeader.isClickable = false
            }

            else -> {
                binding!!.fragmentHomeStudentNameHeader.visibility = View.VISIBLE
                binding!!.fragmentHomeStudentNameHeader.isClickable = true
            }
        }
    }

    private fun initializeListeners() {
        binding!!.fragmentHomeStudentNameHeader.setOnClickListener {
            AnalyticsLogger.logEvent(AnalyticsEvent.Main.Action.topSelector)

            // The host activity is cast to MainActivity, so this listener depends on the fragment
            // being hosted there.
            activity ?: return@setOnClickListener
            (activity as MainActivity).openStudentsNameDialog()
        }
        binding!!.fragmentHomeHomeWorkTextViewMore.setOnClickListener { navigateToHomeworkActivity() }
        binding!!.fragmentHomeFilesViewMoreTv.setOnClickListener { navigateToFilesActivity() }
        binding!!.fragmentHomeAssessmentViewMoreTv.setOnClickListener { navigateToQuizListActivity() }
        binding!!.fragmentHomeEventTextViewMore.setOnClickListener {
            AnalyticsLogger.logEvent(AnalyticsEvent.Main.Action.calendar)
            activity ?: return@setOnClickListener
            // The events "more" link opens the calendar tab on today, while a single event opens
            // it on that event's date.
            navigateToCalendarEventTab(CalendarDay.today())
        }
        binding!!.fragmentHomeIcHomeNotification.setOnClickListener { navigateToNotificationActivity() }
    }

    /**
     * Switches the host MainActivity to its calendar tab on the events module and passes the day
     * as a date string; the call does nothing when the fragment is detached.
     */
    private fun navigateToCalendarEventTab(calendarDay: CalendarDay) {
        activity ?: return
        (activity as MainActivity).goToTab(
            MainActivity.CALENDAR_TAB, true, TargetActivity.EVENTS.moduleName,
            calendarDay.toDateString()
        )
    }

    private fun navigateToNotificationActivity() {
        AnalyticsLogger.logEvent(AnalyticsEvent.Main.Action.notifications)
        val intent = Intent(activity, NotificationListActivity::class.java)
        startActivityForResult(intent, NOTIFICATIONS_SCREEN_REQUEST_CODE)
    }

    private fun navigateToGalleryActivity() {
        AnalyticsLogger.logEvent(AnalyticsEvent.Main.Action.gallery)
        val intent = Intent(activity, GalleryActivity::class.java)
        startActivityForResult(intent, GALLERY_SCREEN_REQUEST_CODE)
    }

    private fun navigateToGroupsActivity() {
        AnalyticsLogger.logEvent(AnalyticsEvent.Main.Action.groups)
        val intent = Intent(activity, GroupsActivity::class.java)
        startActivityForResult(intent, GROUPS_SCREEN_REQUEST_CODE)
    }

    private fun navigateToFilesActivity() {
        AnalyticsLogger.logEvent(AnalyticsEvent.Main.Action.files)
        val intent = Intent(activity, FilesActivity::class.java)
        startActivityForResult(intent, FILES_SCREEN_REQUEST_CODE)
    }

    private fun navigateToHomeworkActivity() {
        AnalyticsLogger.logEvent(AnalyticsEvent.Main.Action.homework)
        val intent = Intent(activity, HomeworkActivity::class.java)
        startActivityForResult(intent, HOMEWORK_SCREEN_REQUEST_CODE)
    }

    private fun navigateToPaymentActivity() {
        val intent = Intent(activity, MyPaymentsActivity::class.java)
        startActivityForResult(intent, PAYMENT_SCREEN_REQUEST_CODE)
    }

    private fun navigateToVoteListActivity() {
        AnalyticsLogger.logEvent(AnalyticsEvent.Main.Action.votes)
        val intent = Intent(activity, VotesActivity::class.java)
        startActivityForResult(intent, VOTES_SCREEN_REQUEST_CODE)
    }

    /**
     * Only RESULT_OK results are handled; cancelled results and unknown codes are ignored. The
     * top-tab branches need non-null data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Returning from groups, or from the grades screen that shares this code, always
                // reloads with placeholders.
                GROUPS_SCREEN_REQUEST_CODE -> reloadDataInFragmentParent(true)
                HOMEWORK_SCREEN_REQUEST_CODE -> handleTopTabOnActivityResult(
                    "Homework",
                    data!!
                )

                FILES_SCREEN_REQUEST_CODE -> handleTopTabOnActivityResult(
                    "Documents",
                    data!!
                )

                GALLERY_SCREEN_REQUEST_CODE -> handleTopTabOnActivityResult(
                    "Gallery",
                    data!!
                )

                VOTES_SCREEN_REQUEST_CODE -> handleTopTabOnActivityResult(
                    "Votes",
                    data!!
                )

                NOTIFICATIONS_SCREEN_REQUEST_CODE -> handleTopTabOnActivityResult(
                    "Notifications",
                    data!!
                )

                EXAMS_SCREEN_REQUEST_CODE -> handleTopTabOnActivityResult(
                    "Exams",
                    data!!
                )

                OPEN_QUIZ_REQUEST_CODE -> handleOpenAssessmentActivityResult(data!!)
                HOMEWORK_DETAILS_REQUEST_CODE -> handleHomeworkDetailsActivityResult(data!!)
                // Returning from payments only refreshes the header user data, not the module
                // lists.
                PAYMENT_SCREEN_REQUEST_CODE -> {
                    viewModel?.handleDisplayHeaderUserData()
                }
            }
        }
    }

    /**
     * The submitted homework is applied only for students, or for parents whose settings make them
     * act as students for homework.
     */
    private fun handleHomeworkDetailsActivityResult(data: Intent) {
        if (viewModel?.user?.isStudent.orFalse() ||
            (viewModel?.user?.isParent.orFalse()
                    && viewModel?.user?.settings?.parentBehaveAsStudentHomework.orFalse())
        ) {
            val submittedHomework = data.getParcelableExtra<Homework?>("homework_key")
            if (submittedHomework != null) {
                viewModel?.onStudentHomeworkSubmitted(submittedHomework)
            }
        }
    }

    private fun handleOpenAssessmentActivityResult(data: Intent?) {
        // Missing extras give false for the submission flag and 0 for quiz_id, and with null data
        // both arguments are null.
        viewModel?.onOpenAssessmentSubmitted(data?.extras?.getBoolean("is_assignment_submitted"),
            data?.extras?.getInt("quiz_id", 0))
    }

    /**
     * Each setup call fixes the layout, spacing and placeholder for one module before creating its
     * adapter; announcements get only a placeholder here.
     */
    private fun setupSkeleton() {
        setupHomeworkCardSkeleton()
        setupFilesCardSkeleton()
        setupExamsCardSkeleton()
        setupEventsCardSkeleton()
        setupAnnouncementCardSkeleton()
    }

    private fun setupHomeworkCardSkeleton() {
        // horizontal list options
        binding!!.fragmentHomeHomeWorkRecycler.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        // to improve performance
        binding!!.fragmentHomeHomeWorkRecycler.setHasFixedSize(true)
        // to add horizontal item spaces
        binding!!.fragmentHomeHomeWorkRecycler.addItemDecoration(
            HorizontalHomeworkCardSpaceDecoration(
                requireActivity().resources.getDimension(R.dimen._15sdp).toInt(),
                requireActivity().resources.getDimension(R.dimen._15sdp).toInt()
            )
        )
        //snap items in the middle of the list
        if (binding!!.fragmentHomeHomeWorkRecycler.onFlingListener == null)
            // SnapHelper throws if the recycler already has a fling listener, so the helper is
            // attached only when none is set.
            pagerSnapHelper.attachToRecyclerView(binding!!.fragmentHomeHomeWorkRecycler)

        // The placeholder covers the container with shimmering homework card layouts until hide()
        // is called in showHomeIsEmpty.
        homeworkSkeleton =
            Skeleton.bind(binding!!.homeworkContainer).shimmer(true)
                .color(R.color.skeleton_background).load(R.layout.item_card_home_work_skeleton)
                .show()

        setupHomeworkAdapter()
    }

    /**
     * Also called on reload, so a new, empty adapter replaces the old one and the previous cards
     * vanish under the placeholder.
     */
    private fun setupHomeworkAdapter() {
        homeworkCardAdapter = HomeworkCardAdapter(requireActivity())
        homeworkSkeleton?.show()
        binding?.fragmentHomeHomeWorkRecycler?.adapter = homeworkCardAdapter
    }

    private fun showAndAttachCircleIndicatorToRecyclerView(homework: List<Homework>?) {
        // Zero or one homework card needs no page indicator, so it is hidden.
        if (homework.isNullOrEmpty() || homework.size == 1) {
            binding?.homeworkCircleIndicator?.visibility = View.GONE
        } else {
            binding?.homeworkCircleIndicator?.visibility = View.VISIBLE
            if (binding?.fragmentHomeHomeWorkRecycler != null &&
                binding?.homeworkCircleIndicator != null
            )
                // Binds the indicator to the same snap helper as the recycler so its dots follow
                // the snapped card.
                binding?.homeworkCircleIndicator
                    ?.attachToRecyclerView(
                        binding!!.fragmentHomeHomeWorkRecycler,
                        pagerSnapHelper
                    )
        }
    }

    private fun setupFilesCardSkeleton() {
        // horizontal list options
        binding!!.fragmentHomeFilesRecycler.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        // to improve performance
        binding!!.fragmentHomeFilesRecycler.setHasFixedSize(true)
        // to add horizontal item spaces
        binding!!.fragmentHomeFilesRecycler.addItemDecoration(
            HorizontalModuleCardSpaceDecoration(
                requireActivity().resources.getDimension(R.dimen._15sdp).toInt(),
                requireActivity().resources.getDimension(R.dimen._5sdp).toInt()
            )
        )

        filesSkeleton =
            Skeleton.bind(binding!!.filesContainer).load(R.layout.item_card_home_file_skeleton)
                .shimmer(true).color(R.color.skeleton_background)
                .show()

        setupFilesAdapter()
    }

    private fun setupFilesAdapter() {
        filesAdapter = FilesAdapter(requireActivity())
        filesSkeleton?.show()
        binding?.fragmentHomeFilesRecycler?.adapter = filesAdapter
    }

    private fun setupExamsCardSkeleton() {
        // horizontal list options
        binding!!.fragmentHomeAssessmentsRecycler.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        // to improve performance
        binding!!.fragmentHomeAssessmentsRecycler.setHasFixedSize(true)
        // to add horizontal item spaces
        binding!!.fragmentHomeAssessmentsRecycler.addItemDecoration(
            HorizontalModuleCardSpaceDecoration(
                requireActivity().resources.getDimension(R.dimen._15sdp).toInt(),
                requireActivity().resources.getDimension(R.dimen._5sdp).toInt()
            )
        )

        // Teachers get the homework-card placeholder layout because their assessment cards are
        // shown by a different adapter than students'.
        assessmentsSkeleton =
            Skeleton.bind(binding!!.assessmentContainer).load(
                if (viewModel?.user?.isTeacher.orFalse()) R.layout.item_card_home_work_skeleton
                else R.layout.item_card_home_exams_skeleton
            ).shimmer(true).color(R.color.skeleton_background)
                .show()

        setupAssessmentsAdapter()
    }

    /**
     * Creates only the adapter that matches the user's role; the other stays as it was, so both
     * handleDisplaying assessment methods rely on the role staying the same.
     */
    private fun setupAssessmentsAdapter() {
        assessmentsSkeleton?.show()

        if(viewModel?.user?.isTeacher.orFalse())
        {
            teacherAssessmentCardAdapter = TeacherAssessmentCardAdapter()
            binding?.fragmentHomeAssessmentsRecycler?.adapter = teacherAssessmentCardAdapter
        }
        else
        {
            assessmentCardAdapter = AssessmentCardAdapter(requireActivity())
            binding?.fragmentHomeAssessmentsRecycler?.adapter = assessmentCardAdapter
        }
    }

    private fun setupEventsCardSkeleton() {
        // horizontal list options
        binding!!.fragmentHomeEventsRecycler.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        // to improve performance
        binding!!.fragmentHomeEventsRecycler.setHasFixedSize(true)
        // to add horizontal item spaces
        binding!!.fragmentHomeEventsRecycler.addItemDecoration(
            HorizontalModuleCardSpaceDecoration(
                requireActivity().resources.getDimension(R.dimen._15sdp).toInt(),
                requireActivity().resources.getDimension(R.dimen._5sdp).toInt()
            )
        )

        eventSkeleton =
            Skeleton.bind(binding!!.eventsContainer).load(R.layout.item_card_home_event_skeleton)
                .shimmer(true).color(R.color.skeleton_background)
                .show()

        setupEventsAdapter()
    }

    /**
     * No adapter is created here because handleDisplayingAnnouncements builds one with each list.
     */
    private fun setupAnnouncementCardSkeleton() {
        announcementSkeleton =
            Skeleton.bind(binding!!.announcementContainer).load(R.layout.item_card_home_work_skeleton)
                .shimmer(true).color(R.color.skeleton_background)
                .show()
    }

    private fun setupEventsAdapter() {
        // Unlike the other adapters, this one is passed the nullable activity rather than
        // requireActivity().
        eventsAdapter = EventsAdapter(activity)
        eventSkeleton?.show()
        binding?.fragmentHomeEventsRecycler?.adapter = eventsAdapter
    }

    override fun onResume() {
        super.onResume()
        // Reloads all data every time the fragment resumes, including after returning from any
        // screen it started.
        viewModel!!.loadData()
    }

    override fun getScreenName(): String {
        return HomeFragment::class.java.simpleName
    }

    override fun getFragmentBinding() = binding!!.root

    /**
     * With placeholders, the empty state is reset, every module container is shown with a fresh
     * adapter, and scroll-to-first flags are set; data, header and badge counts are always
     * reloaded.
     */
    override fun reloadDataInFragmentParent(showSkeleton: Boolean) {
        if (showSkeleton) {
            initializeFragmentViews()
            handleDisplayingHomeworkSkeleton()
            handleDisplayingAnnouncementSkeleton()
            handleDisplayingFilesSkeleton()
            handleDisplayingAssessmentsSkeleton()
            handleDisplayingEventsSkeleton()
        }
        viewModel?.loadData()
        viewModel?.handleDisplayHeaderUserData()
        viewModel?.loadNotificationBadgesCount()
    }

    /**
     * Puts the content back in place of the empty state so the placeholders are visible while data
     * reloads.
     */
    private fun initializeFragmentViews() {
        binding?.fragmentHomeScrollview?.setFillViewport(false)
        binding?.homeEmptyContainer?.visibility = View.GONE
        binding?.fragmentHomeContainer?.visibility = View.VISIBLE
    }

    private fun handleDisplayingAnnouncementSkeleton() {
        binding?.announcementContainer?.visibility = View.VISIBLE
        announcementSkeleton?.show()
    }

    private fun handleDisplayingHomeworkSkeleton() {
        binding?.homeworkContainer?.visibility = View.VISIBLE
        setupHomeworkAdapter()
        viewModel?.scrollingToFirstHomeworkItem = true
    }

    private fun handleDisplayingFilesSkeleton() {
        binding?.filesContainer?.visibility = View.VISIBLE
        setupFilesAdapter()
        viewModel?.scrollingToFirstFileItem = true
    }

    private fun handleDisplayingAssessmentsSkeleton() {
        binding?.assessmentContainer?.visibility = View.VISIBLE
        setupAssessmentsAdapter()
        viewModel?.scrollingToFirstAssessmentItem = true
    }

    private fun handleDisplayingEventsSkeleton() {
        binding?.eventsContainer?.visibility = View.VISIBLE
        setupEventsAdapter()
        viewModel?.scrollingToFirstEventItem = true
    }

    /**
     * A success flag clears that module's top-tab notification icon; a menu-change flag then
     * triggers a full reload.
     */
    private fun handleTopTabOnActivityResult(moduleName: String, data: Intent) {
        if (data.getBooleanExtra("success_sent_request", false)) {
            viewModel?.clearIconNotificationHomeTopTab(moduleName)
        }
        handleReloadDataInFragmentParent(data)
    }

    private fun handleReloadDataInFragmentParent(data: Intent) {
        if (data.getBooleanExtra("is_top_menu_change", false)) {
            reloadDataInFragmentParent(true)
        }
    }

    /**
     * Unregisters the receivers added in registerDownloadManagerReceiver, if this view added them,
     * before the view is torn down.
     */
    override fun onDestroyView() {
        // unregisterReceiver throws for a receiver that is not registered, which is why the flag
        // is checked and then reset.
        if (downloadReceiversRegistered) {
            activity?.unregisterReceiver(downloadManagerReceiver)
            activity?.unregisterReceiver(announcementDownloadManagerReceiver)
            downloadReceiversRegistered = false
        }
        super.onDestroyView()
    }

    override fun getBaseViewModel(): BaseViewModel {
        // Scoped to the activity, so the same HomeViewModel instance outlives this view and is
        // shared with anything else in that activity.
        viewModel = ViewModelProvider(requireActivity())[HomeViewModel::class.java]
        return viewModel!!
    }

    companion object {
        /**
         * Each screen launched for a result has its own code, and onActivityResult matches on it.
         */
        private const val GALLERY_SCREEN_REQUEST_CODE = 4
        private const val VOTES_SCREEN_REQUEST_CODE = 5
        private const val NOTIFICATIONS_SCREEN_REQUEST_CODE = 6
        private const val HOMEWORK_SCREEN_REQUEST_CODE = 2
        private const val FILES_SCREEN_REQUEST_CODE = 3
        private const val EXAMS_SCREEN_REQUEST_CODE = 7
        private const val PAYMENT_SCREEN_REQUEST_CODE = 10

        private const val GROUPS_SCREEN_REQUEST_CODE = 1
        private const val OPEN_QUIZ_REQUEST_CODE = 8
        private const val HOMEWORK_DETAILS_REQUEST_CODE = 9

        /**
         * Adapter position that a reload scrolls each module list back to.
         */
        private const val FIRST_POSITION = 0

        /**
         * Largest tab count that still gets evenly shared spacing in
         * updateHomeTabRecyclerViewDecoratorOfItems.
         */
        private const val MAX_HOME_TAB_NUMBER = 5

        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }
}
