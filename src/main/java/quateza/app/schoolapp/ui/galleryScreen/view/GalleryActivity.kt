/*
 * Shows a paged list of gallery albums and, for teachers, lets them pick image or video files,
 * hand them to a new-post screen and follow the upload through local broadcasts. The activity
 * mostly wires views to a GalleryViewModel: it forwards user actions and broadcast data to the
 * view model, and LiveData observers push list changes, messages, header state and dialogs back
 * into the views. Setup in onCreate is ordered, because the skeleton needs the adapter and the
 * observers must exist before the first load. Request code 1000 pairs the storage-permission check
 * with its result, and ADD_POST_SCREEN_REQUEST_CODE pairs the new-post screen with its result.
 */
package quateza.app.schoolapp.ui.galleryScreen.view

import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import net.gotev.uploadservice.data.UploadInfo

import quateza.app.schoolapp.R
import quateza.app.schoolapp.adapters.GalleryAdapter
import quateza.app.schoolapp.base.BaseActivity
import quateza.app.schoolapp.base.PagedScrollListener
import quateza.app.schoolapp.databinding.ActivityGalleryBinding
import quateza.app.schoolapp.databinding.DialogDeleteAlbumLayoutBinding
import quateza.app.schoolapp.extensions.orFalse
import quateza.app.schoolapp.network.models.GalleryAlbum
import quateza.app.schoolapp.service.GlobalUploadObserver
import quateza.app.schoolapp.ui.galleryScreen.viewModel.GalleryViewModel
import quateza.app.schoolapp.ui.home.view.ClassroomSubjectsBottomSheet
import quateza.app.schoolapp.ui.home.view.StudentNamesBottomSheet
import quateza.app.schoolapp.ui.newGalleryPost.view.NewPostAttachmentsActivity
import quateza.app.schoolapp.ui.shared.uploadFiles.UploadFileView
import quateza.app.schoolapp.utils.AnalyticsEvent
import quateza.app.schoolapp.utils.AnalyticsLogger
import quateza.app.schoolapp.utils.Constants
import quateza.app.schoolapp.utils.DialogUtils
import quateza.app.schoolapp.utils.StoragePermission

class GalleryActivity : BaseActivity(), UploadFileView {
    private lateinit var viewModel: GalleryViewModel
    private lateinit var binding: ActivityGalleryBinding
    private lateinit var galleryAdapter: GalleryAdapter
    /**
     * Null until setupSkeleton binds it; shown again on each skeleton reload and hidden once the
     * album list LiveData emits.
     */
    private var galleryAlbumsSkeleton: SkeletonScreen? = null
    /**
     * Holds the most recently shown header sheet, so the dismissBottomSheet observer can close it
     * after a selection.
     */
    private var bottomSheetDialogFragment: BottomSheetDialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Binding is assigned before super.onCreate because getActivityBinding returns
        // binding.root and would throw on an uninitialized lateinit if it were called earlier.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_gallery)
        super.onCreate(savedInstanceState)
        // viewModel is only assigned inside getBaseViewModel, so this check relies on
        // super.onCreate having already called it; an unauthenticated user skips all setup below.
        if (!viewModel.checkUserAuthentication()) return

        // setupRecyclerView must run before setupSkeleton, since the skeleton binds
        // galleryAdapter, which is a lateinit that setupRecyclerView creates.
        setupRecyclerView()
        setupSkeleton()
        initializeListeners()
        setupObservers()
        setupAddPost()
        setupAddPostObservers()
        viewModel.loadGallery(isNewPage = true)
        /**handle display header data*/
        viewModel.handleDisplayHeaderUserData()

        // Only teachers listen for upload broadcasts, and onDestroy unregisters under the same
        // isTeacher condition so the two calls stay paired.
        if (viewModel.user?.isTeacher.orFalse())
            LocalBroadcastManager.getInstance(this)
                .registerReceiver(
                    teacherUploadPostReceiver,
                    IntentFilter(Constants.getTeacherUploadingBroadcastAction(application.packageName))
                )
    }

    override fun onDestroy() {
        super.onDestroy()
        if (viewModel.user?.isTeacher.orFalse())
            LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(teacherUploadPostReceiver)
    }

    override fun onResume() {
        super.onResume()
        // Player playback follows the activity's visibility: it resumes here and pauses in
        // onPause.
        viewModel.playerManager.playPlayer()
    }

    override fun onPause() {
        super.onPause()
        viewModel.playerManager.pausePlayer()
    }

    override fun getBaseViewModel() =
        ViewModelProvider(this).get(GalleryViewModel::class.java).also { viewModel = it }

    override fun getScreenName() = GalleryActivity::class.java.simpleName

    override fun getActivityBinding(): View = binding.root

    /** Global upload service*/

    private val teacherUploadPostReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Reads the delegate type and UploadInfo extras, lets the view model drop progress it does
        // not track, then dispatches only when both extras are present.
        override fun onReceive(context: Context, intent: Intent) {

            val delegateTypeName = intent.getStringExtra("delegate_type")
            val uploadInfo = intent.getParcelableExtra<UploadInfo>("upload_info")
            /** skip progress updates the view model chooses not to track */
            if (viewModel.skipProgressTracking(uploadInfo)) return
            delegateTypeName?.run {
                if (uploadInfo == null) return@run
                handleTeacherUploadPostsBroadcastReceiver(delegateTypeName, uploadInfo, intent)
            }
        }
    }

    private fun handleTeacherUploadPostsBroadcastReceiver(
        delegateTypeName: String,
        uploadInfo: UploadInfo,
        intent: Intent?
    ) {
        // Delegate names are compared with enum constant names, so the sender must put
        // RequestDelegateType.name in "delegate_type"; COMPLETED and any unknown name cause no
        // action.
        when (delegateTypeName) {
            GlobalUploadObserver.RequestDelegateType.ERROR.name -> {
                viewModel.onTeacherFilesUploadingWithError(
                    uploadInfo, intent?.getStringExtra("error_message")
                )
            }
            GlobalUploadObserver.RequestDelegateType.PROGRESS.name -> {
                viewModel.onTeacherFilesUploadingProgress(uploadInfo)
            }
            GlobalUploadObserver.RequestDelegateType.SUCCESS.name -> {
                viewModel.onTeacherFilesSuccessfullyUploaded(
                    uploadInfo, intent?.getParcelableExtra("post_key")
                )
            }
            GlobalUploadObserver.RequestDelegateType.COMPLETED.name -> {

            }
        }
    }

    /** End of global upload service*/


    fun setupAddPost() {
        // Only teachers see the add-post button; for other users it stays hidden.
        binding.addPostFloatingButton.isVisible = viewModel.user?.isTeacher.orFalse()
        binding.addPostFloatingButton.setOnClickListener {
            object : StoragePermission() {
                override val activity: GalleryActivity = this@GalleryActivity
                /**
                 * This code must match the one checked in onRequestPermissionsResult, or a
                 * permission granted through the system dialog would not start the file search.
                 */
                override val requestCode: Int = 1000

                /**
                 * Runs when the permission is already granted; a grant made later in the dialog
                 * comes back through onRequestPermissionsResult instead.
                 */
                override fun onPermissionEnabled() {
                    performFileSearch()
                }
            }.checkStoragePermission(storagePermissionOnly)
        }
    }

    fun setupAddPostObservers() {
        viewModel.notifyFileListItemsInserted.observe(this) {
            // The attachments are copied into a new ArrayList before the view model's list is
            // cleared, so the extra keeps the picked files while the view model starts empty for
            // the next pick.
            startActivityForResult(Intent(this, NewPostAttachmentsActivity::class.java).apply {
                putParcelableArrayListExtra(
                    "gallery_attachments", ArrayList(viewModel.attachmentList)
                )
                viewModel.attachmentList.clear()
                putParcelableArrayListExtra(
                    "classroom_list", viewModel.teacherClassrooms
                )
            }, ADD_POST_SCREEN_REQUEST_CODE)
        }

        // Each delete request from the view model opens a confirmation dialog for that album id.
        viewModel.deleteAlbumLiveEvent.observe(this) {
            showDeleteAlbumDialog(it)
        }
    }

    fun showDeleteAlbumDialog(albumId: Int) {
        // The dialog layout is inflated against the activity root with attachToRoot false, so its
        // layout params resolve without adding it to the activity's views.
        val dialogBinding: DialogDeleteAlbumLayoutBinding = DataBindingUtil.inflate(
            LayoutInflater.from(this),
            R.layout.dialog_delete_album_layout,
            binding.root as ViewGroup?,
            false
        )
        val dialog = Dialog(this, R.style.Theme_Dialog)
        dialog.setContentView(dialogBinding.root)

        dialogBinding.deleteButton.setOnClickListener {
            // Both delete buttons dismiss the dialog first and then call deleteAlbum; they differ
            // only in the boolean second argument.
            dialog.dismiss()
            viewModel.deleteAlbum(albumId, false)
        }
        dialogBinding.deleteAllButton.setOnClickListener {
            dialog.dismiss()
            viewModel.deleteAlbum(albumId, true)
        }
        dialogBinding.cancelButton.setOnClickListener {
            dialog.dismiss()
        }
        dialog.setCancelable(true)
        dialog.show()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The file search starts only when the grant result allows writing and the code is the
        // 1000 used by the add-post button.
        if (permissionToWriteGranted(grantResults) &&
            requestCode == 1000
        ) performFileSearch()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with FILE_PICKER_REQUEST_CODE (2) are read as picked files;
        // ADD_POST_SCREEN_REQUEST_CODE (1) and the permission code 1000 stay distinct from it.
        if (requestCode == FILE_PICKER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            readPickedFiles(data)
        } else if (
            requestCode == ADD_POST_SCREEN_REQUEST_CODE && resultCode == Activity.RESULT_OK
        ) {
            // A finished new post comes back under "post_key" and is passed to the view model to
            // be added to the gallery.
            viewModel.addPost(data?.getParcelableExtra("post_key")!!)
        }
    }

    internal fun performFileSearch() {

        // Without a connection the picker is not opened at all.
        if (!viewModel.checkIfThereIsInternet()) return
        initializeFilePicker(
            viewModel.createURI(),
            true,
            "video/*|image/*"
        )
    }

    fun setupSkeleton() {
        // Initialize Skeleton
        binding.activityGalleryNoAlbumsFoundRelativeLayout.isVisible = false
        binding.activityGalleryAlbumsRecyclerView.isVisible = true
        galleryAlbumsSkeleton = Skeleton.bind(binding.activityGalleryAlbumsRecyclerView)
            .adapter(galleryAdapter).shimmer(true)
            .color(R.color.skeleton_background)
            .load(R.layout.list_item_gallery_album_skeleton)
            .count(2)
            .show()
    }

    private fun setupRecyclerView() {
        binding.activityGalleryAlbumsRecyclerView.layoutManager =
            LinearLayoutManager(this)

        /*Add Scroll Listener for Pagination Of Albums*/
        binding.activityGalleryAlbumsRecyclerView.addOnScrollListener(
            object : PagedScrollListener(1) {
                // Each load-more call asks for the next page with isNewPage false; a new first
                // page is requested only from onCreate and reloadData.
                override fun onLoadMore() {
                    viewModel.loadGallery(isNewPage = false)
                }
            })
        // The adapter starts empty, and observers fill it from galleryAlbumList.
        galleryAdapter = GalleryAdapter(ArrayList(), this)
        binding.activityGalleryAlbumsRecyclerView.adapter = galleryAdapter
    }


    fun setupObservers() {
        viewModel.displayImagePreviewDialogLiveData.observe(
            this
        ) {
            DialogUtils.showImagePreviewDialog(
                this@GalleryActivity,
                binding.root as ViewGroup,
                it
            )
        }
        viewModel.galleryProgressBarEndlessLoading.observe(this, Observer { isGalleryProgressBarEndlessLoading ->
            binding.progressBarEndlessLoading.isVisible = isGalleryProgressBarEndlessLoading!!
        })

        viewModel.showMessage.observe(this) {
            Toast.makeText(this, it, Toast.LENGTH_LONG).show()
        }

        // An empty list switches to the no-albums layout and a non-empty one fills the adapter;
        // either way the skeleton is hidden because loading has finished.
        viewModel.galleryAlbumList.observe(this) {
            when {
                it.isEmpty() -> showNoAlbumsLayout()
                else -> addAlbumItems(it)
            }
            galleryAlbumsSkeleton?.hide()
        }
        viewModel.notifyGalleryListChanged.observe(this) {
            // Re-sends the whole current list to the adapter, and a null value becomes an empty
            // list.
            galleryAdapter.setAlbumsItems(viewModel.galleryAlbumList.value.orEmpty())
        }

        viewModel.galleryAlbumPosition.observe(this) {
            // Passing true as a payload tells RecyclerView to do a partial bind of that row, not a
            // full rebind.
            binding.activityGalleryAlbumsRecyclerView.adapter?.notifyItemChanged(it, true)
        }

        viewModel.notifyGalleryItemChanged.observe(this) {
            galleryAdapter.notifyItemChanged(it)
        }
        viewModel.notifyGalleryItemRemoved.observe(this) {
            galleryAdapter.notifyItemRemoved(it)
        }

        viewModel.dismissBottomSheet?.observe(this) {
            // A null emission is ignored. Otherwise the sheet closes, the header is refreshed, the
            // change is recorded for the result sent in onBackPressed, and the gallery reloads
            // from the first page with a skeleton.
            if (it == null) return@observe
            bottomSheetDialogFragment?.dismiss()
            viewModel.handleDisplayHeaderUserData()
            viewModel.isStudentChange = true
            reloadData(showSkeleton = true)
        }


        viewModel.headerListSizeLiveData?.observe(this) {
            handleShowHeaderLayout(it)
        }

        viewModel.titleHeaderNameLiveData?.observe(this) {
            setTitleHeaderName(it)
        }
    }

    private fun showNoAlbumsLayout() {
        binding.activityGalleryNoAlbumsFoundRelativeLayout.isVisible = true
        binding.activityGalleryAlbumsRecyclerView.isVisible = false
    }

    private fun addAlbumItems(galleryAlbumList: List<GalleryAlbum>) {
        binding.activityGalleryNoAlbumsFoundRelativeLayout.isVisible = false
        binding.activityGalleryAlbumsRecyclerView.isVisible = true
        galleryAdapter.setAlbumsItems(galleryAlbumList)
    }

    private fun setTitleHeaderName(titleName: String?) {
        // A null title leaves the current header text unchanged.
        titleName ?: return
        binding.activityGalleryStudentNameText.text = titleName
    }

    private fun handleShowHeaderLayout(headerListSize: Int) {
        // For example, a size of 0 hides the header, 1 shows it with no arrow and no click, and 2
        // or more shows the arrow and makes it clickable to open a selector.
        when (headerListSize) {
            0 -> {
                binding.activityGalleryStudentNameHeader.isVisible = false
            }
            1 -> {
                binding.activityGalleryStudentNameHeader.isVisible = true
                binding.activityGalleryArrow.isVisible = false
                binding.activityGalleryStudentNameHeader.isClickable = false
            }
            else -> {
                binding.activityGalleryStudentNameHeader.isVisible = true
                binding.activityGalleryArrow.isVisible = true
                binding.activityGalleryStudentNameHeader.isClickable = true
            }
        }
    }

    fun initializeListeners() {
        binding.activityGalleryStudentNameHeader.setOnClickListener {
            AnalyticsLogger.logEvent(AnalyticsEvent.Gallery.Action.topSelector)
            // Teachers get a classroom/subject sheet driven by the view model, and other users get
            // a student-names sheet; either one is kept in bottomSheetDialogFragment.
            if (viewModel.user?.isTeacher.orFalse()) {
                bottomSheetDialogFragment = ClassroomSubjectsBottomSheet(viewModel)
                bottomSheetDialogFragment?.show(
                    supportFragmentManager,
                    BaseActivity.CLASSROOM_SUBJECTS_BOTTOM_SHEET
                )
            } else {
                bottomSheetDialogFragment = StudentNamesBottomSheet(this, this)
                bottomSheetDialogFragment?.show(supportFragmentManager, "exampleBottomSheet")
            }
        }

        binding.activityGalleryBackArrow.setOnClickListener {
            AnalyticsLogger.logEvent(AnalyticsEvent.Gallery.Action.back)
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        // The player is released before leaving. The activity then sets its own result and calls
        // finish instead of super, so the caller always gets RESULT_OK with the load flag and the
        // top-menu-change flag.
        viewModel.playerManager.releasePlayer()
        Intent().apply {
            putExtra("success_sent_request", viewModel.successDataLoaded.value)
            putExtra("is_top_menu_change", viewModel.isStudentChange)
            setResult(RESULT_OK, this)
        }
        finish()
    }

    override fun reloadData(showSkeleton: Boolean) {
        super.reloadData(showSkeleton)
        // Only a skeleton reload resets the list visibility and shows the placeholders; a plain
        // reload keeps the current rows until new data arrives.
        if (showSkeleton) {
            setupSkeleton()
        }
        viewModel.loadGallery(isNewPage = true)
    }

    override fun enablePullToRefresh(): Boolean = true

    companion object {
        /**
         * Used to launch NewPostAttachmentsActivity and to recognise its result in
         * onActivityResult.
         */
        private const val ADD_POST_SCREEN_REQUEST_CODE = 1
    }
}
