/*
 * Holds the form state for a new gallery post: title, description, attached documents and the
 * chosen classroom ids. Text-change handlers store the typed text, and the title handler also
 * recomputes submitButtonState. buildPostData copies this state into the shared post object, so it
 * must run after the edits and selections it should capture. Image taps emit a preview URL only
 * while a network connection is available.
 */
package quateza.app.schoolapp.ui.newGalleryPost.viewModel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import quateza.app.schoolapp.base.BaseViewModel
import quateza.app.schoolapp.common.SingleLiveEvent
import quateza.app.schoolapp.network.models.GalleryAlbum
import quateza.app.schoolapp.network.models.GalleryAlbumAttachment
import quateza.app.schoolapp.network.models.files.Document
import quateza.app.schoolapp.network.models.files.SubjectClassroom
import quateza.app.schoolapp.ui.addHomework.viewModel.ClassroomSelectionViewModel
import quateza.app.schoolapp.utils.NetworkUtils
import quateza.app.schoolapp.utils.PlayerManager

class NewPostDetailsViewModel(application: Application) :
    BaseViewModel(application), ClassroomSelectionViewModel {

    var attachmentsList: ArrayList<Document> = ArrayList()
    var lastScrolledAttachmentPosition: Int? = null
    var playerManager = PlayerManager()
    val displayImagePreviewDialogLiveData = SingleLiveEvent<String>()
    var classroomsList: ArrayList<SubjectClassroom> = ArrayList()
    val submitButtonState = MutableLiveData(false)

    var title: String = ""
    var description: String = ""

    val post = GalleryAlbum()
    /**
     * A LinkedHashSet keeps each classroom id once and in the order it was added, which is the
     * order later copied into post.classroomIds.
     */
    override var selectedClassroomsId: MutableSet<Int> = LinkedHashSet()
    override var notifySelectedClassroomsListUpdated: SingleLiveEvent<Void> = SingleLiveEvent()
    override val selectClassroom: (SubjectClassroom) -> Unit = {
        selectSubjectClassroom(it)
    }

    override fun selectSubjectClassroom(classroom: SubjectClassroom) {
        super.selectSubjectClassroom(classroom)
    }

    fun onImageClicked(imageUrl: String) {
        // Taps made while offline are dropped without feedback, so no preview is requested.
        if (!NetworkUtils.isNetworkAvailable(getApplication<Application>()))
            return

        displayImagePreviewDialogLiveData.value = imageUrl
    }

    fun buildPostData() {
        post.title = title
        post.description = description

        // Each Document becomes an attachment carrying its type and uri; a document with a null
        // type throws here.
        val files = attachmentsList.map { file ->
            GalleryAlbumAttachment(
                documentType = file.type!!, uri = file.uri
            )
        }
        post.galleryAlbumAttachmentList = files
        // Copying into a new list means later selection changes do not alter the built post.
        post.classroomIds = ArrayList(selectedClassroomsId)
    }

    fun updateStateSubmitButton() {
        // An empty title keeps submit disabled; one character enables it.
        submitButtonState.value = title.isNotEmpty()
    }

    fun onTitleTextChanged(titleText: String) {
        title = titleText
        updateStateSubmitButton()
    }

    fun onDescriptionTextChanged(text: String) {
        description = text
    }

    fun setSelectedClassrooms() {
        // Preselect the classroom of the user's currently selected subject
        val classroomId = getUser()?.classroomSubjectSelected?.classroom?.id
        // Throws if there is no user or no selected subject classroom; an id already present is
        // left as is.
        selectedClassroomsId.add(classroomId!!)
    }

}
