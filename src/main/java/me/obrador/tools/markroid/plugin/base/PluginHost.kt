/*
 * Host side of plugins: it takes a plugin list and refreshes on request.
 */
package me.obrador.tools.markroid.plugin.base

interface PluginHost {
    fun refresh()

    fun setPlugins(plugins: List<Plugin>)

    fun onPluginsChanged()
}
