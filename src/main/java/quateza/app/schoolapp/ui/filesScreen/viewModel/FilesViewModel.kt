/*
 * Loads the shared files, a teacher's library files and the categories. It also turns a teacher's
 * library and viewers taps into one-off events. Each request goes through BaseNetworkCallback, and
 * only the success path is handled here. The library list is fetched only after the shared list
 * answers, and subject batches are fetched before the library form opens. The form's result
 * becomes one upload per file.
 */
package quateza.app.schoolapp.ui.filesScreen.viewModel

import android.app.Application
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import quateza.app.schoolapp.base.BaseNetworkCallback
import quateza.app.schoolapp.base.BaseViewModel
import quateza.app.schoolapp.common.SingleLiveEvent
import quateza.app.schoolapp.network.deserializer.DocumentsResponse
import quateza.app.schoolapp.network.deserializer.FileViewer
import quateza.app.schoolapp.network.deserializer.FileViewersResponse
import quateza.app.schoolapp.network.deserializer.SubjectBatchesResponse
import quateza.app.schoolapp.network.models.files.Category
import quateza.app.schoolapp.network.models.files.Document
import quateza.app.schoolapp.network.models.files.SubjectBatch
import quateza.app.schoolapp.service.uploadHttpLibraryFile
import retrofit2.Response

/** The shared files, and what a teacher starts from them: sharing, sharing to the library, viewers. */
class FilesViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Replaced whole on each load, never edited in place.
     */
    val documents = MutableLiveData<List<Document>>()
    /** A teacher's library files. */
    val libraryDocuments = MutableLiveData<List<Document>>()
    /** The categories files can be shared to. */
    var categories = ArrayList<Category>()
    /**
     * Emitted once per tap, after the subject batches arrive; FilesActivity opens the library form
     * with them.
     */
    val openLibraryForm = SingleLiveEvent<ArrayList<SubjectBatch>>()
    val openViewers = SingleLiveEvent<ArrayList<FileViewer>>()

    fun loadDocuments() {
        networkService.getDocuments().enqueue(object : BaseNetworkCallback<DocumentsResponse>(getApplication(), this) {
            override fun onSuccessful(response: Response<DocumentsResponse>) {
                // A successful response must carry a body. A new ArrayList is made because intent
                // extras take an ArrayList.
                categories = ArrayList(response.body()!!.categories)
                documents.value = response.body()!!.documents
                // The library request starts only after the shared files answer, so library rows
                // always arrive second.
                if (user?.isTeacher == true) loadLibraryDocuments()
            }
        })
    }

    private fun loadLibraryDocuments() {
        networkService.getLibraryDocuments().enqueue(object : BaseNetworkCallback<DocumentsResponse>(getApplication(), this) {
            override fun onSuccessful(response: Response<DocumentsResponse>) {
                libraryDocuments.value = response.body()!!.documents
            }
        })
    }

    fun onAddToLibraryClicked() {
        networkService.getLibrarySubjectBatches().enqueue(object : BaseNetworkCallback<SubjectBatchesResponse>(getApplication(), this) {
            override fun onSuccessful(response: Response<SubjectBatchesResponse>) {
                openLibraryForm.value = ArrayList(response.body()!!.subjectBatches)
            }
        })
    }

    fun onViewersClicked(document: Document) {
        // The document must have an id.
        networkService.getDocumentViewers(document.id!!).enqueue(object : BaseNetworkCallback<FileViewersResponse>(getApplication(), this) {
            override fun onSuccessful(response: Response<FileViewersResponse>) {
                openViewers.value = ArrayList(response.body()!!.viewers)
            }
        })
    }

    /** Uploads the files the library form returned ([result]) to its subject batch, one upload each. */
    fun uploadLibraryFiles(result: Intent) {
        // A missing extra counts as an existing category.
        val existingCategory = result.getBooleanExtra("file_category_is_existing", true)
        // The same three headers go with every upload, in this order; a missing value becomes an
        // empty string.
        val headers = arrayListOf(networkService.accessToken.orEmpty(), networkService.uid.orEmpty(), networkService.client.orEmpty())
        result.getParcelableArrayListExtra<Document>("FILE_LIST_KEY").orEmpty().forEach { document ->
            val category = if (existingCategory) document.category?.id else document.category?.name
            // The params are the subject id, the batch id, then the category. The category is sent
            // as its id when it already exists and as its name when it is new. For example, a new
            // category named Maths sends "Maths", and a file with no category sends an empty
            // string.
            val params = arrayListOf(result.getStringExtra("subject_id").orEmpty(), result.getStringExtra("batch_id").orEmpty(), category.orEmpty())
            // One upload starts per file, without waiting for the others, and none reports back to
            // this view model.
            uploadHttpLibraryFile(getApplication(), existingCategory, document, headers, params)
        }
    }
}
