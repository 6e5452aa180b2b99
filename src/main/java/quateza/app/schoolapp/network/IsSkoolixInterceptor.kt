/*
 * An OkHttp interceptor that appends an is_skoolix_app query parameter to the URL of every request
 * passing through it. The value is true or false, depending on whether the build flavor is
 * "skoolix". The rebuilt request is then handed on down the chain.
 */
package quateza.app.schoolapp.network

import java.io.IOException
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response
import quateza.app.schoolapp.BuildConfig

class IsSkoolixInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // The rebuilt request keeps the original method and body, so only the URL changes.
        val modifiedRequest =
            originalRequest.newBuilder()
                .url(addQueryParameters(originalRequest.url()))
                .method(originalRequest.method(), originalRequest.body())
                .build()

        return chain.proceed(modifiedRequest)
    }

    // Tells the server whether this build is the Skoolix app variant
    private fun addQueryParameters(url: HttpUrl): HttpUrl =
        url.newBuilder()
            .addQueryParameter(IS_SKOOLIX_APP, (BuildConfig.FLAVOR == "skoolix").toString())
            .build()

    companion object {
        private const val IS_SKOOLIX_APP = "is_skoolix_app"
    }
}
