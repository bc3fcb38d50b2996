/*
 * Loads a web page from a URL and turns it into an image for the editor. onCreate enables
 * whole-document drawing and sets up the toolbar, progress bar and capture button. It then takes
 * the first URL from the intent text and creates a CaptureWebView only if one is found; otherwise
 * a toast is shown and webView stays null. The inner clients drive the progress bar and limit
 * navigation to http and https. The capture button draws the page into a bitmap, saves it as a
 * JPEG in the image cache and opens the editor on that file.
 */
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
import me.obrador.tools.markroid.R
import me.obrador.tools.markroid.base.BaseActivity
import me.obrador.tools.markroid.bitmap.extension
import me.obrador.tools.markroid.bitmap.recycle
import me.obrador.tools.markroid.util.BitmapLoader
import me.obrador.tools.markroid.util.CacheFiles
import me.obrador.tools.markroid.util.Logger
import me.obrador.tools.markroid.view.editor.editorIntent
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

        container = findViewById(R.id.app_fl_web_container)
        progressBar = findViewById(R.id.app_pgb_web)
        captureButton = findViewById(R.id.app_fab_web_capture)
        captureButton?.setOnClickListener { captureScreen() }
    }

    private fun loadCaptureUrl() {
        var urlString = intent.getStringExtra(INTENT_URL)
        // A missing extra counts as text with no URL.
        val matcher = Pattern.compile("[a-zA-Z]+://[^\\s]*").matcher(urlString.orEmpty())
        if (matcher.find()) {
            urlString = matcher.group(0)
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
            showToast(getString(R.string.app_capture_no_url_toast))
        }
    }

    private fun captureScreen() {
        webView?.let { web ->
            // A page not laid out yet has no scroll range; the view's own size is used instead.
            val width = web.captureWidth.takeIf { it > 0 } ?: web.width
            val height = web.captureHeight.takeIf { it > 0 } ?: web.height
            // Bitmap.createBitmap rejects a zero or negative size, so capture stops here when both
            // size sources are empty.
            if (width <= 0 || height <= 0) return
            Logger.debug(tag, "width = $width, height = $height")
            // RGB_565 uses two bytes per pixel and has no alpha; a 1080 by 5000 page takes about
            // 10.8 MB.
            val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            web.draw(Canvas(bmp))
            Logger.debug(tag, "cache folder = ${CacheFiles.getImageCacheDir(this).absoluteFile}")
            val file = CacheFiles.createImageFile(CacheFiles.getImageCacheDir(this), Bitmap.CompressFormat.JPEG.extension())
            // Written as JPEG at quality 100 into a new file in the image cache folder; the bitmap
            // is recycled right after, since only the file is used afterwards.
            BitmapLoader.saveBitmap(bmp, Bitmap.CompressFormat.JPEG, 100, file)
            recycle(bmp)
            // The editor receives the absolute path of the saved JPEG.
            startActivity(editorIntent(file.absolutePath))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This has to run before any WebView is created, hence its place before super.onCreate
            // and the view setup; it lets draw render the whole page rather than only the visible
            // part.
            WebView.enableSlowWholeDocumentDraw()
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_activity_webview_capture)
        initViews()
        loadCaptureUrl()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's up arrow closes this screen.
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
            Logger.debug(tag, "scale = $newScale, height = ${view?.height}")
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (url != null) {
                // http and https get the default handling, so the WebView loads them; any other
                // scheme, e.g. mailto, returns true and is neither loaded nor handed elsewhere.
                when (Uri.parse(url).scheme) {
                    "http", "https" -> { return super.shouldOverrideUrlLoading(view, url) }
                }
                return true
            }
            // A null URL also gets the default handling.
            return super.shouldOverrideUrlLoading(view, url as String?)
        }

    }

    inner class CaptureWebChromeClient : WebChromeClient() {

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            Logger.debug(tag, "web progress = $newProgress")
            // Progress runs from 0 to 100 and feeds the bar directly.
            progressBar?.progress = newProgress
        }

    }

}
