/*
 * Shows a swipeable album of the chosen attachments with a page counter, title and description
 * fields, and a wrapping list of classrooms to choose from. Attachments and classrooms come from
 * the launching intent and are stored on NewPostDetailsViewModel, which the screen then renders.
 * Text edits are forwarded to the view model, and it drives the image preview dialog, the
 * classroom list refresh and the post button state through LiveData. Pressing post has the view
 * model build the post and returns it to the caller as the activity result.
 */
package quateza.app.schoolapp.ui.newGalleryPost.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import quateza.app.schoolapp.R
import quateza.app.schoolapp.adapters.GalleryAlbumAdapter
import quateza.app.schoolapp.base.BaseActivity
import quateza.app.schoolapp.databinding.ActivityNewPostDetailsBinding
import quateza.app.schoolapp.network.models.GalleryAlbumAttachment
import quateza.app.schoolapp.network.models.files.Document
import quateza.app.schoolapp.network.models.files.SubjectClassroom
import quateza.app.schoolapp.ui.addFiles.ClassroomsAdapter
import quateza.app.schoolapp.ui.newGalleryPost.viewModel.NewPostDetailsViewModel
import quateza.app.schoolapp.utils.DialogUtils
import quateza.app.schoolapp.utils.LocalizationUtils
import quateza.app.schoolapp.utils.SharedPreferencesManager
import quateza.app.schoolapp.utils.setEnabled

class NewPostDetailsActivity : BaseActivity() {
    private lateinit var binding: ActivityNewPostDetailsBinding
    private lateinit var viewModel: NewPostDetailsViewModel
    private var classroomsAdapter: ClassroomsAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        // The binding is assigned before super.onCreate because getActivityBinding reads
        // binding.root. The view model is only set in getBaseViewModel and the attachments only in
        // parseBaseIntentData, so the setup calls below work only if the base class has run both
        // by the time super.onCreate returns.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_new_post_details)
        super.onCreate(savedInstanceState)
        setupRecyclerView()
        setupClassroomsRecyclerView()
        initializeListeners()
        setupObservers()
        // Runs after the album is set up so that the counter starts at the first page.
        setPageNumber()
    }

    fun initializeListeners() {
        binding.backButton.setOnClickListener {
            onBackPressed()
        }
        binding.titleEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Forwards the whole current text after every edit; the other two callbacks do
            // nothing.
            override fun afterTextChanged(s: Editable?) {
                viewModel.onTitleTextChanged(s.toString())
            }
        })
        binding.descriptionEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                viewModel.onDescriptionTextChanged(s.toString())
            }
        })
        binding.postNowButton.setOnClickListener {
            val intent = Intent()
            // buildPostData must run before post is read, or the result would carry whatever post
            // held before.
            viewModel.buildPostData()
            intent.putExtra("post_key", viewModel.post)
            // The result intent carries only the built post under "post_key"; the caller reads it
            // once this screen finishes.
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    private fun setupObservers() {
        viewModel.displayImagePreviewDialogLiveData.observe(this,
            Observer {
                DialogUtils.showImagePreviewDialog(
                    this,
                    binding.root as ViewGroup,
                    it
                )
            })
        viewModel.notifySelectedClassroomsListUpdated.observe(this, Observer {
            // A full refresh, because the observer gets no hint of which classroom changed.
            classroomsAdapter?.notifyDataSetChanged()
        })
        viewModel.submitButtonState.observe(this, Observer {
            binding.postNowButton.setEnabled(it,true)
        })
    }

    private fun setupClassroomsRecyclerView() {
        // ROW direction lays classroom items left to right and wraps them onto new lines.
        val flexboxLayoutManager = FlexboxLayoutManager(this)
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        binding.classroomsRecyclerview.layoutManager = flexboxLayoutManager
        // The adapter gets the view model's selection ids, its classroom list and its
        // selectClassroom handler, so a selection is handled in the view model and shown again
        // through notifySelectedClassroomsListUpdated.
        classroomsAdapter = viewModel.let {
            ClassroomsAdapter(
                it.selectedClassroomsId,
                it.classroomsList,
                it.selectClassroom
            )
        }
        binding.classroomsRecyclerview.adapter = classroomsAdapter
    }

    private fun setPageNumber() {
        val attachmentSize = viewModel.attachmentsList.size
        // With one attachment there is nothing to page through, so the counter is hidden.
        // Otherwise it shows the first page, e.g. three attachments give "1/3".
        if (attachmentSize == 1) {
            binding.pageNumber.visibility = View.GONE
        } else {
            binding.pageNumber.visibility = View.VISIBLE
            val pageNumber = getFormatPageNumberDirection(1, attachmentSize)
            binding.pageNumber.text = LocalizationUtils.getInputNumberLocalizedFormat(pageNumber)
        }
    }

    /**
     * For example, position 2 of 5 gives "2/5", or "2\5" when the saved language is "ar".
     */
    private fun getFormatPageNumberDirection(position: Int, size: Int): String {
        // Arabic uses a backslash as the page separator
        val pageNumber = if (SharedPreferencesManager.getInstance().language == "ar") {
            "$position\\$size"
        } else {
            "$position/$size"
        }
        return pageNumber
    }

    override fun getScreenName(): String {
        return NewPostDetailsActivity::class.java.simpleName
    }

    override fun getBaseViewModel(): NewPostDetailsViewModel {
        viewModel = ViewModelProvider(this).get(NewPostDetailsViewModel::class.java)
        return viewModel
    }

    override fun getActivityBinding(): View {
        return binding.root
    }

    fun setupRecyclerView() {
        // One PagerSnapHelper instance is shared by the scroll listener, the fling handling and
        // the circle indicator, so all three agree on which page is current.
        val snapHelper = PagerSnapHelper()
        val albumLayoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.recyclerViewAlbum.layoutManager = albumLayoutManager
        binding.recyclerViewAlbum.setHasFixedSize(true)
        binding.recyclerViewAlbum.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Acts only once scrolling settles: an empty list returns at once, and no page
                // update happens if no snapped view is found.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    recyclerView.getChildAt(0) ?: return
                    val snappedChild = snapHelper.findSnapView(recyclerView.layoutManager)
                    if (snappedChild != null && recyclerView.layoutManager != null) {
                        saveScrollStateAndNotifyLastAttachmentItem(snappedChild, recyclerView)
                    }
                }
            }
        })
        // Each Document must have a type; a null type makes this mapping throw.
        val galleryAlbumAttachmentList = viewModel.attachmentsList.map {
            GalleryAlbumAttachment(
                documentType = it.type!!,
                uri = it.uri
            )
        }
        binding.recyclerViewAlbum.adapter = GalleryAlbumAdapter(galleryAlbumAttachmentList, this)
        // SnapHelper.attachToRecyclerView throws if the RecyclerView already has a different fling
        // listener, so the helper is attached only when none is set.
        if (binding.recyclerViewAlbum.onFlingListener == null) {
            snapHelper.attachToRecyclerView(binding.recyclerViewAlbum)
        }
        // The circle indicator follows the same rule as the page counter: it is hidden for a
        // single attachment.
        if (viewModel.attachmentsList.size == 1) {
            binding.circleIndicator.visibility = View.GONE
        } else {
            binding.circleIndicator.visibility = View.VISIBLE
            binding.circleIndicator.attachToRecyclerView(binding.recyclerViewAlbum, snapHelper)
        }
    }

    private fun saveScrollStateAndNotifyLastAttachmentItem(
        centerView: View,
        recyclerView: RecyclerView
    ) {
        val position = recyclerView.layoutManager!!.getPosition(centerView)
        // This takes effect only when a position was stored before and differs from the new one.
        // Swiping from page index 0 to 2 refreshes item 0 and stops the player, while the first
        // settle after opening does neither.
        if (viewModel.lastScrolledAttachmentPosition != null && (viewModel.lastScrolledAttachmentPosition == null || viewModel.lastScrolledAttachmentPosition != position)) {
            (recyclerView.adapter as GalleryAlbumAdapter).notifyItemChanged(
                viewModel.lastScrolledAttachmentPosition!!
            )
            viewModel.playerManager.stopPlayer()
        }
        // The last position is kept on the view model, not the activity, so it survives the screen
        // being re-created.
        viewModel.lastScrolledAttachmentPosition = position
        // Positions are zero-based and the counter is one-based: index 2 of 4 items shows "3/4".
        val currentPosition = viewModel.lastScrolledAttachmentPosition!! + 1
        val pageNumber = getFormatPageNumberDirection(
            currentPosition,
            recyclerView.adapter!!.itemCount
        )
        binding.pageNumber.text = LocalizationUtils.getInputNumberLocalizedFormat(pageNumber)
    }

    override fun parseBaseIntentData(intent: Intent?) {
        super.parseBaseIntentData(intent)
        // A missing extra gives an empty list, and the list is copied into a new ArrayList before
        // it is stored.
        val uploadsList = intent?.getParcelableArrayListExtra<Document>("gallery_attachments") ?: ArrayList()
        viewModel.attachmentsList = ArrayList(uploadsList)
        // Classrooms replace the existing list (a screen re-created on rotation keeps its view
        // model), and selection is set only after both lists are filled.
        intent?.getParcelableArrayListExtra<SubjectClassroom>("classroom_list")
            ?.let { viewModel.classroomsList = ArrayList(it) }
        viewModel.setSelectedClassrooms()
    }
}
