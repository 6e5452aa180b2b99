package quateza.app.schoolapp.base

/** How a network callback shows its failures on the screen of the view model that made the call. */
interface BaseViewModelContract {
    /** The server refused the call with [message]. */
    fun onErrorMessage(message: String)

    /** The server could not be reached, or its answer could not be read. */
    fun onNetworkError()
}
