/*
 * Predicate that matches a Document whose uri equals that of the Document given at construction.
 */
package quateza.app.schoolapp.ui.completePayment.viewModel

import quateza.app.schoolapp.network.models.files.Document

private class SameUriFilter(private val document: Document) : (Document)-> Boolean{
    override fun invoke(it: Document): Boolean {
        // Kotlin == compares uris by equals, so two null uris also count as a match.
        return  it.uri == document.uri
    }

}
