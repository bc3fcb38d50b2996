/*
 * Bottom toolbar of the editor, with two fixed items for viewer mode and edit mode plus a
 * horizontal list of the other plugins. setPlugins must run first: it attaches each plugin and
 * sorts it either onto a fixed item or into the list. At most one list plugin is active at a time,
 * held in currentPlugin. selectedItem remembers which fixed mode was chosen last, so cancelling a
 * list plugin through back, resetSelection or a viewer-mode intent calls restoreSelection and
 * returns to that mode.
 */
package me.obrador.tools.markroid.plugin.bottom

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import me.obrador.tools.markroid.R
import me.obrador.tools.markroid.base.BaseView
import me.obrador.tools.markroid.plugin.basic.TransformPlugin
import me.obrador.tools.markroid.plugin.basic.ViewerPlugin
import me.obrador.tools.markroid.plugin.base.Plugin
import me.obrador.tools.markroid.plugin.base.PluginHost
import me.obrador.tools.markroid.plugin.base.PluginPanel
import me.obrador.tools.widget.recycler.ClickableListAdapter

class EditorFuncBottomView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): BaseView(context, attrs, defStyleAttr), PluginHost, ClickableListAdapter.OnItemClickListener<Plugin> {

    // This field holds the list plugins; the viewer and edit plugins are kept out of it.
    private val adapter = EditorFuncAdapter()
    private var viewerPlugin: Plugin? = null
    private var viewerItem: EditorFuncItemView? = null
    private var editPlugin: Plugin? = null
    private var editItem: EditorFuncItemView? = null
    // This is the list plugin that was last clicked. It is cleared by cancelCurrentPlugin and
    // onPluginsChanged.
    private var currentPlugin: Plugin? = null
    // selectedItem is either viewerItem or editItem. Clicking a list plugin does not change it, so
    // restoreSelection can go back to the mode that was last in use.
    private var selectedItem: EditorFuncItemView? = null

    private var recyclerView: RecyclerView? = null

    init {
        inflate(context, R.layout.app_layout_editor_func_bottom, this)

        recyclerView = findViewById<RecyclerView>(R.id.app_rv_editor_func).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@EditorFuncBottomView.adapter
        }

        adapter.listener = this


        viewerItem = findViewById(R.id.app_v_editor_func_viewer)
        viewerItem?.setOnClickListener {
            selectViewerMode()
        }
        editItem = findViewById(R.id.app_v_editor_func_edit)
        editItem?.setOnClickListener {
            selectEditMode()
        }

        // Edit mode is the mode restored until the viewer item is chosen.
        selectedItem = editItem
    }

    private fun deselectItems() {
        viewerItem?.setSelected(false)
        editItem?.setSelected(false)
    }

    // Re-running the mode executes its plugin again, marks its item selected and cancels any
    // active list plugin.
    private fun restoreSelection() {
        if (selectedItem == viewerItem) {
            selectViewerMode()
        } else if (selectedItem == editItem) {
            selectEditMode()
        }
    }

    // This does nothing when no list plugin is active. Otherwise it clears the list highlight and
    // cancels the plugin.
    private fun cancelCurrentPlugin() {
        currentPlugin?.let {
            adapter.clearSelection()
            it.cancel()
            currentPlugin = null
        }
    }

    // The edit plugin runs before the active list plugin is cancelled, and the list highlight is
    // cleared.
    private fun selectEditMode() {
        editPlugin?.execute()
        editItem?.setSelected(true)
        viewerItem?.setSelected(false)
        cancelCurrentPlugin()
        selectedItem = editItem
    }

    private fun selectViewerMode() {
        viewerPlugin?.execute()
        viewerItem?.setSelected(true)
        editItem?.setSelected(false)
        cancelCurrentPlugin()
        selectedItem = viewerItem
    }

    // Detaches every plugin that setPlugins attached, panels from this view as well, and empties
    // the list and its selection.
    override fun onPluginsChanged() {
        adapter.clearSelection()
        currentPlugin = null
        for (plugin in adapter.itemList) {
            if (plugin is PluginPanel) plugin.detachFrom(this)
            plugin.detach(this)
        }
        adapter.clearItems()
        viewerPlugin?.detach(this)
        editPlugin?.detach(this)
    }

    // Closes the topmost visible panel first, then the active plugin; false if nothing was handled.
    fun handleBackPressed(): Boolean {
        // Panels are ranked by their index among this view's children, so the one drawn on top
        // wins. indexOfChild gives -1 for a view that is not a direct child, so such a panel is
        // never picked. For example, with visible panels at indices 3 and 5, the panel at 5 is
        // closed.
        var maxIndex = -1
        var pluginToHidePanel: PluginPanel? = null
        for (plugin in adapter.itemList) {
            if (plugin is PluginPanel && plugin.isPanelVisible()) {
                val index = indexOfChild(plugin.getPanelView())
                if (index > maxIndex) {
                    pluginToHidePanel = plugin
                    maxIndex = index
                }
            }
        }

        var eventConsumed = true
        if (pluginToHidePanel != null) {
            // Here the panel's own click handler does the closing.
            pluginToHidePanel.onPanelClick()
        } else if (currentPlugin != null) {
            cancelCurrentPlugin()
            restoreSelection()
        } else {
            eventConsumed = false
        }
        return eventConsumed
    }

    fun resetSelection() {
        cancelCurrentPlugin()
        restoreSelection()
    }

    // Only ACTION_VIEWER_MODE is handled. It drops any active list plugin and re-applies the
    // remembered mode.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent?.action == ACTION_VIEWER_MODE) {
            cancelCurrentPlugin()
            restoreSelection()
        }
    }

    // Every plugin is attached, and panels are also attached to this view. A ViewerPlugin or
    // TransformPlugin goes onto its fixed item instead of the list; if several are given, the last
    // one wins. The remaining plugins are appended to the adapter in order.
    override fun setPlugins(plugins: List<Plugin>) {
        val pluginList = ArrayList<Plugin>(plugins.size)
        for (plugin in plugins) {
            plugin.attach(this)
            if (plugin is PluginPanel) plugin.attachTo(this)

            if (plugin is ViewerPlugin) {
                viewerItem?.bind(plugin)
                viewerItem?.hideArrow()
                viewerPlugin = plugin
            } else if (plugin is TransformPlugin) {
                editItem?.bind(plugin)
                editItem?.hideArrow()
                editPlugin = plugin
            } else {
                pluginList.add(plugin)
            }
        }
        adapter.addItems(pluginList)
    }

    override fun refresh() {
        adapter.notifyDataSetChanged()
    }

    override fun onItemClick(view: View, position: Int, item: Plugin?) {
        // Clicking the active plugin again does not restart it. For a panel plugin it only shows
        // the panel again.
        if (currentPlugin == item) {
            val currentPlugin = currentPlugin
            if (currentPlugin is PluginPanel) {
                currentPlugin.showPanel()
            }
        } else {
            // The old plugin is cancelled directly, without clearing the list highlight, because
            // setSelectedPosition replaces the highlight on the next line.
            currentPlugin?.cancel()
            currentPlugin = item
            adapter.setSelectedPosition(position)
            item?.execute()
            // The fixed items are unhighlighted, but selectedItem is left unchanged so the mode
            // can be restored later.
            deselectItems()
        }
    }
}
