/*
 * Displays a web page named by the launching intent with JavaScript enabled, and records whether
 * any page finished loading. Both the back arrow and the back key end in onBackPressed, which
 * hands back RESULT_OK if a page loaded and RESULT_CANCELED otherwise, then finishes.
 */
package quateza.app.schoolapp.ui.webView

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import quateza.app.schoolapp.R
import quateza.app.schoolapp.base.BaseActivity
import quateza.app.schoolapp.base.BaseViewModel
import quateza.app.schoolapp.databinding.ActivityWebViewBinding

/**
 * Shows the page at extra "url" under the title in extra "appName". Leaving answers RESULT_OK once
 * a page has loaded (the caller then asks its server how things ended), else RESULT_CANCELED.
 */
class WebViewActivity : BaseActivity() {
    private lateinit var binding: ActivityWebViewBinding
    /**
     * Set only by onPageFinished and read only when leaving. It never resets, so once any page has
     * loaded, the screen counts as loaded.
     */
    private var pageLoaded = false

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so that getActivityBinding can read the lateinit field
        // during the base setup.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_web_view)
        super.onCreate(savedInstanceState)
        binding.titleTextView.text = intent.getStringExtra("appName")
        // The arrow goes through onBackPressed so both ways out set the same result.
        binding.backArrow.setOnClickListener { onBackPressed() }
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                pageLoaded = true
            }
        }
        // Without a "url" extra nothing loads, pageLoaded stays false and leaving answers
        // RESULT_CANCELED.
        intent.getStringExtra("url")?.let { binding.webView.loadUrl(it) }
    }

    override fun onBackPressed() {
        // setResult has to come before finish for the caller to receive the code.
        setResult(if (pageLoaded) Activity.RESULT_OK else Activity.RESULT_CANCELED)
        finish()
    }

    override fun getBaseViewModel(): BaseViewModel = ViewModelProvider(this).get(BaseViewModel::class.java)
    override fun getActivityBinding(): View = binding.root
    override fun getScreenName(): String = WebViewActivity::class.java.simpleName
}
