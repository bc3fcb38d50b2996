package me.obrador.tools.markroid.util

import com.bumptech.glide.module.AppGlideModule

/**
 * Left empty, so Glide runs with its default configuration.
 */
class MarkGlideModule : AppGlideModule() {
}
