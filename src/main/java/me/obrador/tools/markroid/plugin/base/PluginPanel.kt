/*
 * Builds a plugin's panel lazily inside the container given to attachTo. showPanel builds the
 * panel on first use and makes it visible, and hidePanel sets it to gone. From top to bottom the
 * panel is an optional spacer, an optional close bar, then the subclass content. attachTo must run
 * before showPanel, or nothing is built. detachFrom drops the view, so the next showPanel builds
 * it again.
 */
package me.obrador.tools.markroid.plugin.base

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import me.obrador.tools.markroid.R
import me.obrador.tools.markroid.core.Editor
import me.obrador.tools.markroid.bitmap.isGone
import me.obrador.tools.markroid.bitmap.isVisible
import me.obrador.tools.markroid.util.ResourceUtil
import me.obrador.tools.markroid.widget.ViewPluginCloseBar

abstract class PluginPanel(center: Editor.EditorCenter): BasePlugin(center) {

    private var container: ViewGroup? = null
    private var panelView: View? = null
    private var closeBar: ViewPluginCloseBar? = null
    private var spacerView: View? = null

    // Builds the panel once; later calls reuse it.
    private fun buildPanel(container: ViewGroup) {
        if (panelView == null) {
            spacerView = View(container.context).apply {
                // Height 0 with weight 1 makes the spacer fill whatever height the bar and content
                // leave, so tapping above the content hides the panel.
                layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        0, 1f)
                setOnClickListener(PanelClickListener(this@PluginPanel))
            }

            panelView = LinearLayout(container.context).apply {
                orientation = LinearLayout.VERTICAL

                // The bar is built here but added after the spacer, which keeps the order spacer,
                // bar, content; closeBar stays null when hasCloseBar is false.
                if (hasCloseBar()) {
                    closeBar = ViewPluginCloseBar(context).apply {
                        setBackgroundColor(ResourceUtil.getColor(R.color.app_color_background_light))
                    }
                    closeBar?.close?.setOnClickListener(CloseClickListener(this@PluginPanel))
                }

                if (hasSpacer()) {
                    addView(spacerView)
                }
                if (hasCloseBar()) {
                    addView(closeBar)
                }

                val contentView = createContent(this).apply {
                    setBackgroundColor(ResourceUtil.getColor(R.color.app_color_background_light))
                }
                addView(contentView)

                setOnClickListener(EmptyClickListener)
            }

            container.addView(panelView)
        }
    }

    abstract fun createContent(parent: ViewGroup): View

    open fun hasSpacer() = true

    open fun hasCloseBar() = true

    open fun attachTo(parent: ViewGroup) {
        this.container = parent
    }

    // The panel leaves the old parent and is built again in the next container.
    open fun detachFrom(parent: ViewGroup) {
        panelView?.let { parent.removeView(it) }
        panelView = null
        this.container = null
    }

    fun getPanelView() = panelView

    open fun hidePanel() {
        // Whatever center.getEditor returns for this plugin runs its execute before the panel is
        // hidden, but only when it is a PluginPanel.
        val backStackTop = center.getEditor(this)
        if (backStackTop is PluginPanel) {
            backStackTop.execute()
        }
        panelView?.let {
            if (it.isVisible()) {
                it.visibility = View.GONE
            }
        }
    }

    /**
     * False when the panel was never built or has been detached.
     */
    fun isPanelVisible() = panelView?.isVisible() ?: false

    open fun onPanelClick() {
        hidePanel()
    }

    open fun showPanel() {
        // With no prior attachTo, container is null, so nothing is built and the panel stays
        // unshown.
        container?.let { buildPanel(it) }
        panelView?.let {
            if (it.isGone()) {
                it.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Runs execute and raises the panel above its siblings before the base class handles the
     * intent.
     */
    override fun handleIntent(intent: Intent) {
        execute()
        panelView?.bringToFront()
        super.handleIntent(intent)
    }
}
