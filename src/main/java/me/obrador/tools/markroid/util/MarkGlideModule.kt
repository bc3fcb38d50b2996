/*
 * Registers the app's Glide module so Glide's annotation processor generates the GlideApp API that
 * PickerCallback uses.
 */
package me.obrador.tools.markroid.util

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class MarkGlideModule : AppGlideModule() {
}
