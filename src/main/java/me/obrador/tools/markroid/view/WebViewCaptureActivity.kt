package me.obrador.tools.markroid.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.util.regex.Pattern
import me.obrador.tools.markroid.IdRes
import me.obrador.tools.markroid.R
import me.obrador.tools.markroid.base.BaseActivity
import me.obrador.tools.markroid.bitmap.fileExtension
import me.obrador.tools.markroid.bitmap.recycle
import me.obrador.tools.markroid.util.BitmapLoader
import me.obrador.tools.markroid.util.CacheFiles
import me.obrador.tools.markroid.util.Logger
import me.obrador.tools.markroid.view.editor.createPathIntent
import me.obrador.tools.markroid.widget.CaptureWebView

class WebViewCaptureActivity : BaseActivity() {

    companion object {
        private val tag = WebViewCaptureActivity::class.java.simpleName
    }

    private var container: FrameLayout? = null

    private var webView: CaptureWebView? = null
    private var progressBar: ProgressBar? = null
    private var captureButton: FloatingActionButton? = null

    private fun initViews() {
        setSupportActionBar(findViewById<Toolbar>(R.id.app_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        container = findViewById(IdRes.app_fl_web_container)
        progressBar = findViewById(IdRes.app_pgb_web)
        captureButton = findViewById(IdRes.app_fab_web_capture)
        captureButton?.setOnClickListener { captureScreen() }
    }

    private fun loadCaptureUrl() {
        var urlString = intent.getStringExtra(INTENT_URL)
        // The class A-z also matches the characters between Z and a in ASCII.
        val matcher = Pattern.compile("[a-zA-z]+://[^\\s]*").matcher(urlString)
        if (matcher.find()) {
            urlString = matcher.group(0)
            // The web view is created in code only when a URL is found, so webView stays null and
            // capture does nothing otherwise.
            webView = CaptureWebView(this).also { webView ->
                container?.addView(webView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                webView.settings?.apply {
                    cacheMode = WebSettings.LOAD_DEFAULT
                    javaScriptEnabled = true
                }
                webView.webViewClient = CaptureWebViewClient()
                webView.webChromeClient = CaptureWebChromeClient()
                webView.loadUrl(urlString)
            }
            progressBar?.visibility = View.VISIBLE
        } else {
            val tips = getString(R.string.app_capture_no_url_toast)
            showToast(tips)
        }
    }

    private fun captureScreen() {
        webView?.let { web ->
            val width = web.captureWidth
            val height = web.captureHeight
            Logger.log(tag, "width = $width, height = $height")
            // RGB_565 uses 2 bytes per pixel, e.g. 1080x5000 is about 10.8 MB, at the cost of
            // having no alpha.
            val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            // Draws the whole capture area, which depends on the whole-document draw flag set in
            // onCreate.
            web.draw(Canvas(bmp))
            Logger.log(tag, "cache folder = ${CacheFiles.cacheDir(this).absoluteFile}")
            val file = CacheFiles.createFile(CacheFiles.cacheDir(this), fileExtension(Bitmap.CompressFormat.JPEG))
            BitmapLoader.save(bmp, Bitmap.CompressFormat.JPEG, 100, file)
            // The bitmap is freed after saving; the editor opens from the file path.
            recycle(bmp)
            startActivity(createPathIntent(this, file.absolutePath))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before the WebView is created, so it comes before super.onCreate and
        // setContentView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw()
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_activity_webview_capture)
        initViews()
        loadCaptureUrl()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> { finish(); true }
            else -> super.onOptionsItemSelected(item)
        }
    }

    inner class CaptureWebViewClient : WebViewClient() {

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            progressBar?.visibility = View.GONE
        }

        override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
            super.onScaleChanged(view, oldScale, newScale)
            Logger.log(tag, "scale = $newScale, height = ${view?.height}")
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (url != null) {
                when (Uri.parse(url).scheme) {
                    "http", "https" -> { return super.shouldOverrideUrlLoading(view, url) }
                }
                // Schemes other than http and https return true, so the WebView never loads them.
                return true
            }
            return super.shouldOverrideUrlLoading(view, url)
        }

    }

    inner class CaptureWebChromeClient : WebChromeClient() {

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            Logger.log(tag, "web progress = $newProgress")
            progressBar?.progress = newProgress
        }

    }

}
