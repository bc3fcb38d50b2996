/*
 * Tests the web capture screen, which pulls a URL out of shared text, loads it and turns the page
 * into an editor image. Text with no URL yields a toast and no WebView. Otherwise the first valid
 * URL is loaded, and the capture button starts MarkEditorActivity with an ImageSource whose bitmap
 * matches the WebView's size. A capture before layout, with zero size, must start nothing and not
 * throw.
 */
package me.obrador.tools.markroid.view

import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import me.obrador.tools.markroid.R
import me.obrador.tools.markroid.image.ImageSource
import me.obrador.tools.markroid.view.editor.MarkEditorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WebViewCaptureActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Returns null when the container has no child: getChildAt gives null and the nullable cast
     * keeps it.
     */
    private fun web(a: WebViewCaptureActivity) = a.findViewById<FrameLayout>(R.id.app_fl_web_container).getChildAt(0) as WebView?

    @Test
    fun textWithoutUrlToasts() {
        val a = Robolectric.buildActivity(WebViewCaptureActivity::class.java, webViewCaptureIntent(app, "no address here")).setup().get()
        assertNull(web(a))
        assertEquals(app.getString(R.string.app_capture_no_url_toast), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun loadsFirstUrlAndCaptureOpensEditorOnTheSavedPage() {
        // The text puts a token with an invalid scheme before a valid https URL. Only the latter,
        // query string included, should be loaded.
        val intent = webViewCaptureIntent(app, "see x_://bad or https://example.com/a?b=1 now")
        val a = Robolectric.buildActivity(WebViewCaptureActivity::class.java, intent).setup().get()
        assertEquals("https://example.com/a?b=1", shadowOf(web(a)).lastLoadedUrl)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.app_pgb_web).visibility)

        // the stand-in WebView has no size and no scroll range: give it a size, the page takes it
        web(a)!!.apply { right = 300; bottom = 200 }
        a.findViewById<View>(R.id.app_fab_web_capture).performClick()

        val editor = shadowOf(a).nextStartedActivity
        assertEquals(MarkEditorActivity::class.java.name, editor.component!!.className)
        // The 4000×4000 bounds are far above 300×200, so the page bitmap comes back at its own
        // size.
        val bitmap = editor.getParcelableExtra<ImageSource>("image_source")!!.loadBitmap(app, 4000, 4000)!!
        assertEquals(300, bitmap.width)
        assertEquals(200, bitmap.height)
    }

    @Test
    fun captureOfAPageNotLaidOutDoesNotThrow() {
        // create() only: no resume and no layout pass, so the WebView stays 0×0 when the capture
        // button is clicked.
        val a = Robolectric.buildActivity(WebViewCaptureActivity::class.java, webViewCaptureIntent(app, "http://example.com")).create().get()
        a.findViewById<View>(R.id.app_fab_web_capture).performClick()
        assertNull(shadowOf(a).nextStartedActivity)
        assertTrue(web(a)!!.width == 0)
    }
}
