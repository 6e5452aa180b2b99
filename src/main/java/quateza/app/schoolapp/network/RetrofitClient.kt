package quateza.app.schoolapp.network

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import okhttp3.OkHttpClient
import quateza.app.schoolapp.utils.SharedPreferencesManager
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

/**
 * Where the school's server is, and the Retrofit client that talks to it. The host is the saved
 * server URL, so a setting points the app at a server; the client is rebuilt when it changes.
 */
object RetrofitClient {
    /** The school's site, with no trailing slash; server file paths start with "/". */
    val BASE_HOST: String
        get() = SharedPreferencesManager.getInstance().getCurrentUrl()!!.trimEnd('/')

    /** The server's API, with no trailing slash. */
    val API_HOST: String
        get() = "$BASE_HOST/api/v1"

    private var retrofit: Retrofit? = null
    private var retrofitContext: Context? = null

    @Synchronized
    fun getClient(context: Context): Retrofit {
        val baseUrl = "$API_HOST/"
        val appContext = context.applicationContext
        retrofit?.takeIf { it.baseUrl().toString() == baseUrl && retrofitContext == appContext }?.let { return it }
        val httpClient = OkHttpClient.Builder()
            .addInterceptor(IsSkoolixInterceptor())
            .addInterceptor(LogRequestsInterceptor(appContext))
            .build()
        val mainThread = Handler(Looper.getMainLooper())
        val mapper = ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(httpClient)
            // Answers reach the callbacks on the main thread, where the view models set LiveData.
            .callbackExecutor { mainThread.post(it) }
            .addConverterFactory(JacksonConverterFactory.create(mapper))
            .build()
            .also { retrofit = it; retrofitContext = appContext }
    }
}
