/*
 * Builds an intent for WebViewCaptureActivity carrying the URL under INTENT_URL, the key that
 * activity reads back.
 */
package me.obrador.tools.markroid.view

import android.content.Context
import android.content.Intent

internal const val INTENT_URL = "param_url"

fun webViewCaptureIntent(context: Context, url: String): Intent {
    return Intent(context, WebViewCaptureActivity::class.java).apply {
        putExtra(INTENT_URL, url)
    }
}
