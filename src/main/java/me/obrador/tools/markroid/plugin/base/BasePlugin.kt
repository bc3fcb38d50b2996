/*
 * Links a plugin to its host: attach stores the host and registers with the center, detach
 * unregisters first and then clears the host, and refresh reaches the host only while attached.
 */
package me.obrador.tools.markroid.plugin.base

import me.obrador.tools.markroid.base.AbstractSprite
import me.obrador.tools.markroid.core.Editor

abstract class BasePlugin(center: Editor.EditorCenter): AbstractSprite(center), Plugin {
    private var root: PluginHost? = null

    override fun attach(root: PluginHost) {
        this.root = root
        center.registerPlugin(this)
    }

    override fun detach(root: PluginHost) {
        center.unregisterPlugin(this)
        this.root = null
    }

    fun refresh() {
        root?.refresh()
    }
}
