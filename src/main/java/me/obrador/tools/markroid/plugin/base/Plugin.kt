/*
 * Contract for an editor tool: attach to a host, run or cancel, and give an icon and a title
 * resource.
 */
package me.obrador.tools.markroid.plugin.base

import android.graphics.drawable.Drawable

interface Plugin {
    fun attach(root: PluginHost)

    fun detach(root: PluginHost)

    fun cancel()

    fun execute()

    fun getIcon(): Drawable

    fun getTitle(): Int
}
