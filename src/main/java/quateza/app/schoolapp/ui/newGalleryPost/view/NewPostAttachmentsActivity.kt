/*
 * Screen where the user gathers images and videos for a gallery post before moving on to a details
 * screen. Incoming attachments from the intent are loaded into the view model, and the grid
 * adapter is built over that same attachmentList. LiveData observers then refresh the grid, show
 * toasts, show the preview and enable the Next button. The upload button checks storage permission
 * and then opens a file picker, whose result is read back in onActivityResult. Next passes the
 * ordered attachments and the classroom list to NewPostDetailsActivity; when that screen returns
 * OK, this one hands back the post and finishes.
 */
package quateza.app.schoolapp.ui.newGalleryPost.view

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import java.util.ArrayList

import quateza.app.schoolapp.R
import quateza.app.schoolapp.base.BaseActivity
import quateza.app.schoolapp.databinding.ActivityNewPostAttachmentsBinding
import quateza.app.schoolapp.network.models.GalleryAlbum
import quateza.app.schoolapp.network.models.files.Document
import quateza.app.schoolapp.ui.newGalleryPost.NewPostAttachmentsAdapter
import quateza.app.schoolapp.ui.newGalleryPost.viewModel.NewPostAttachmentsViewModel
import quateza.app.schoolapp.ui.shared.uploadFiles.UploadFileView
import quateza.app.schoolapp.utils.StoragePermission

class NewPostAttachmentsActivity : BaseActivity(), UploadFileView {
    override fun getScreenName(): String = NewPostAttachmentsActivity::class.java.simpleName


    override fun getBaseViewModel(): NewPostAttachmentsViewModel {
            // ViewModelProvider returns the same instance for this activity on every call, so each
            // call reassigns viewModel to the same object. viewModel is set only here, so this
            // must be called before any code below touches viewModel.
            viewModel = ViewModelProvider(this)[NewPostAttachmentsViewModel::class.java]
            return viewModel
        }

    /**
     * Returns the root of the binding assigned in onCreate, so it depends on binding having been
     * set first.
     */
    override fun getActivityBinding(): View = binding.root

    private lateinit var viewModel: NewPostAttachmentsViewModel
    private lateinit var binding: ActivityNewPostAttachmentsBinding
    private lateinit var adapter: NewPostAttachmentsAdapter

    companion object {
        /**
         * Column count of the attachments grid.
         */
        const val ATTACHMENTS_NUMBER_OF_COLUMNS = 3
        /**
         * Request code for the details screen, matched in onActivityResult.
         */
        const val POST_DETAILS_SCREEN = 1

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_new_post_attachments)
        // The setup calls below read viewModel, which is assigned only in getBaseViewModel, so
        // they rely on it having run by the time super.onCreate returns.
        super.onCreate(savedInstanceState)
        setupAttachmentsRecyclerview()
        setupObservers()
        initializeListeners()
        setupUploadFiles()
    }

    private fun initializeListeners() {
        binding.nextTextView.setOnClickListener {
            // Runs before the intent is built, so the files are copied to cache before the details
            // screen gets them.
            viewModel.copyAttachmentsToCache()

            val intent = Intent(this, NewPostDetailsActivity::class.java)
            intent.putParcelableArrayListExtra(
                "gallery_attachments",
                ArrayList(viewModel.sortedAttachmentsIndexes.map { viewModel.attachmentList[it] })
            )

            // The classroom list is passed on unchanged from this screen's own intent. If it is
            // missing, the extra is put with a null value.
            val classroomList = getIntent().getParcelableArrayListExtra<Parcelable>("classroom_list")
            intent.putParcelableArrayListExtra("classroom_list", classroomList)

            startActivityForResult(intent, POST_DETAILS_SCREEN)
        }

        binding.closeButton.setOnClickListener {
            onBackPressed()
        }
    }

    private fun setupAttachmentsRecyclerview() {
        val recyclerView = binding.attachmentsRecyclerView
        val layoutManager = GridLayoutManager(this, ATTACHMENTS_NUMBER_OF_COLUMNS)
        recyclerView.layoutManager = layoutManager
        adapter = NewPostAttachmentsAdapter(
            this,
            viewModel.attachmentList,
            onItemPreview
        )
        recyclerView.adapter = adapter
        // Shows the end of the list, where the newest attachment sits.
        recyclerView.scrollToPosition(viewModel.attachmentList.size - 1)
    }

    /**
     * This is a round trip: a tapped position goes to the view model, which emits
     * currentPreviewMediaIndex, and the observer in setupObservers then calls previewAttachment.
     * The lambda reads viewModel only when it runs, so creating it before onCreate is fine.
     */
    private val onItemPreview = { position: Int ->
        viewModel.onAttachmentClicked(position)
    }

    private fun previewAttachment(position: Int) {
        val file = viewModel.attachmentList[position]
        // The play icon appears only for videos. Every file, video or not, is loaded into the
        // preview from its URI string.
        binding.icPlayButton.visibility =
            if (file.type == Document.FileType.VIDEO) View.VISIBLE else View.GONE
        loadPreviewImage(file.uri.toString())
    }

    /**
     * The spinner stays visible until Glide reports either success or failure. Both callbacks
     * return false, so Glide still applies the result or the placeholder to the target itself.
     */
    private fun loadPreviewImage(filePath: String) {
        binding.progressBar.visibility = View.VISIBLE
        Glide.with(this)
            .load(filePath)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    binding.progressBar.visibility = View.GONE
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    binding.progressBar.visibility = View.GONE
                    return false
                }
            })
            .placeholder(R.drawable.ic_receipt_placeholder)
            .into(binding.imagePreview)
    }

    private fun setupObservers() {
        viewModel.notifyFileListUpdated.observe(this, Observer {
            adapter.notifyDataSetChanged()
        })

        // Scrolls to the new last position and then redraws the whole grid.
        viewModel.notifyFileListItemsInserted.observe(this, Observer {
            binding.attachmentsRecyclerView.scrollToPosition(viewModel.attachmentList.size - 1)
            adapter.notifyDataSetChanged()
        })

        viewModel.showMessage.observe(this, Observer {
            Toast.makeText(this, it, Toast.LENGTH_LONG).show()
        })

        viewModel.currentPreviewMediaIndex.observe(this, Observer {
            previewAttachment(it)
        })

        // Colour and enabled state follow the same boolean, so a greyed-out Next button cannot be
        // tapped.
        viewModel.submitButtonState.observe(this, Observer {
            binding.nextTextView.setTextColor(
                ContextCompat.getColor(
                    this,
                    if (it) R.color.colorPrimaryLight else R.color.next_deactivated
                )
            )
            binding.nextTextView.isEnabled = it
        })
    }

    private fun setupUploadFiles() {
        binding.uploadFileButton.setOnClickListener {
            // Once permission is granted, the search runs directly. When the system has to ask,
            // the search runs from onRequestPermissionsResult, which matches this same request
            // code.
            object : StoragePermission() {
                override val activity: NewPostAttachmentsActivity = this@NewPostAttachmentsActivity

                // Storage permission request code
                override val requestCode: Int = 1000

                override fun onPermissionEnabled() {
                    performFileSearch()
                }
            }.checkStoragePermission(BaseActivity.storagePermissionOnly)
        }
    }

    private fun performFileSearch() {
        if (!viewModel.checkIfThereIsInternet())
            return
        // The test is equality, so the message appears only when the list holds exactly
        // MAX_ATTACHMENTS_NUMBER items. It is shown by the showMessage observer as a toast.
        if (viewModel.attachmentList.size == NewPostAttachmentsViewModel.MAX_ATTACHMENTS_NUMBER) {
            viewModel.showMessage.value = getString(R.string.maximum_number_error_message)
            return
        }
        // Passes a URI from the view model and a MIME filter string covering videos and images.
        initializeFilePicker(viewModel.createURI(), true, "video/*|image/*")
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Re-runs the search only for the storage request code used in setupUploadFiles.
        if (permissionToWriteGranted(grantResults) && requestCode == 1000)
            performFileSearch()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        super.onActivityResult(requestCode, resultCode, resultData)

        // FILE_PICKER_REQUEST_CODE is not defined in this class. Cancelled or failed picks are
        // ignored.
        if (requestCode == FILE_PICKER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            readPickedFiles(resultData)
        } else if (requestCode == POST_DETAILS_SCREEN && resultCode == Activity.RESULT_OK) {
            // Set before finish, so onDestroy keeps the prepared files once a post has been
            // submitted.
            viewModel.isSubmitClicked = true
            val resultIntent = Intent()
            resultIntent.putExtra(
                "post_key",
                resultData?.getParcelableExtra<GalleryAlbum>("post_key")
            )
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }

    override fun onDestroy() {
        // Unless a post was submitted, leaving the screen deletes the prepared files; a screen
        // re-created on rotation keeps them for its view model.
        if (!viewModel.isSubmitClicked && !isChangingConfigurations)
            viewModel.deleteFiles()
        super.onDestroy()
    }

    override fun parseBaseIntentData(intent: Intent?) {
        super.parseBaseIntentData(intent)

        // A missing extra becomes an empty list, and the view model receives a fresh ArrayList
        // copy.
        val attachments = intent?.getParcelableArrayListExtra<Document>("gallery_attachments")?: arrayListOf()
        viewModel.setAttachmentsList(ArrayList(attachments))
    }

}
