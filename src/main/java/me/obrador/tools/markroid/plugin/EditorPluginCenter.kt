/*
 * Builds one fixed list of ten editor plugins at construction and hands that list to whichever
 * PluginHost is made active. setActiveHost stores the host and at once pushes the list to it
 * through setPlugins. The center registers itself as a lifecycle observer, and when the owner is
 * destroyed it calls onPluginsChanged on the current host. The same ArrayList instance is passed
 * to every host that is set.
 */
package me.obrador.tools.markroid.plugin

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import me.obrador.tools.markroid.center.BonfireCenter
import me.obrador.tools.markroid.plugin.base.Plugin
import me.obrador.tools.markroid.plugin.base.PluginHost
import me.obrador.tools.markroid.plugin.basic.TransformPlugin
import me.obrador.tools.markroid.plugin.basic.ViewerPlugin
import me.obrador.tools.markroid.plugin.brush.BrushPlugin
import me.obrador.tools.markroid.plugin.emoji.EmojiPlugin
import me.obrador.tools.markroid.plugin.highlight.HighlightPlugin
import me.obrador.tools.markroid.plugin.line.LinePlugin
import me.obrador.tools.markroid.plugin.magnifier.MagnifierPlugin
import me.obrador.tools.markroid.plugin.pixel.PixelPlugin
import me.obrador.tools.markroid.plugin.shape.ShapePlugin
import me.obrador.tools.markroid.plugin.text.TextPlugin

class EditorPluginCenter(lifecycleOwner: LifecycleOwner, private val center: BonfireCenter) : LifecycleObserver {

    /**
     * Filled once by PluginFactory in init and never changed afterwards; hosts receive the plugins
     * in the order they were added.
     */
    private val plugins = ArrayList<Plugin>()

    /**
     * Observer is added before plugins are built, so a destroy during construction still reaches
     * onDestroy, which only touches activeHost.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(this)
        PluginFactory.addDefaultPlugins(plugins, center)
    }

    /**
     * Null until setActiveHost is called; attachPlugins and releaseActiveHost both do nothing
     * while it is null.
     */
    private var activeHost: PluginHost? = null

    /**
     * Leaves activeHost set; a later setActiveHost replaces it.
     */
    private fun releaseActiveHost() {
        activeHost?.onPluginsChanged()
    }

    /**
     * Called by the lifecycle only because init registered this object as an observer; it runs
     * once, when the owner reaches ON_DESTROY.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        releaseActiveHost()
    }

    object PluginFactory {

        /**
         * Appends to the given list without checking its contents, so a second call on the same
         * list would add ten more instances.
         */
        fun addDefaultPlugins(plugins: ArrayList<Plugin>, center: BonfireCenter) {
            plugins.add(ViewerPlugin(center))
            plugins.add(TransformPlugin(center))
            plugins.add(BrushPlugin(center))
            plugins.add(EmojiPlugin(center))
            plugins.add(MagnifierPlugin(center))
            plugins.add(LinePlugin(center))
            plugins.add(TextPlugin(center))
            plugins.add(PixelPlugin(center))
            plugins.add(HighlightPlugin(center))
            plugins.add(ShapePlugin(center))
        }

    }

    /**
     * Passing null clears the host and pushes nothing; the previous host is not notified of the
     * change.
     */
    fun setActiveHost(host: PluginHost?) {
        activeHost = host
        attachPlugins()
    }

    private fun attachPlugins() {
        activeHost?.setPlugins(plugins)
    }

}
