/*
 * A WebView that exposes the full scrollable size of its content, so the whole page can be
 * measured and not just the visible viewport.
 */
package me.obrador.tools.markroid.widget

import android.content.Context
import android.webkit.WebView

class CaptureWebView(context: Context) : WebView(context) {
    private val tag = CaptureWebView::class.java.simpleName

    /**
     * The scroll-range methods are protected in View, and these getters make them public.
     */
    val captureWidth: Int get() = computeHorizontalScrollRange()
    val captureHeight: Int get() = computeVerticalScrollRange()
}
