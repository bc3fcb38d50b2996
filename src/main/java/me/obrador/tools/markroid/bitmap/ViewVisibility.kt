/*
 * Null-tolerant visibility checks: a null view is neither gone nor visible.
 */
package me.obrador.tools.markroid.bitmap

import android.view.View

fun View?.isGone() = this != null && visibility != View.VISIBLE

fun View?.isVisible() = this?.visibility == View.VISIBLE
