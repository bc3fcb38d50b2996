/*
 * Adapter for the bottom bar's horizontal list of plugins, built on ClickableListAdapter. Each row
 * is an EditorFuncItemView showing a plugin's icon and title. The adapter keeps one selected
 * position: the selected row is marked selected, and its arrow shows only when that plugin is a
 * PluginPanel. Clicks are sent to the listener through notifyItemClicked.
 */
package me.obrador.tools.markroid.plugin.bottom

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import me.obrador.tools.markroid.plugin.base.Plugin
import me.obrador.tools.markroid.plugin.base.PluginPanel
import me.obrador.tools.widget.recycler.ClickableListAdapter

class EditorFuncAdapter : ClickableListAdapter<RecyclerView.ViewHolder, Plugin>(), View.OnClickListener {

    /**
     * Only views whose tag is an Int are handled, and that Int is used as the adapter position;
     * any other click is ignored.
     */
    override fun onClick(v: View?) {
        if (v != null && v.tag is Int) {
            val position = v.tag as Int
            notifyItemClicked(v, position)
        }
    }

    /**
     * NO_POSITION means no list item is selected.
     */
    private var selectedPosition = RecyclerView.NO_POSITION
    /**
     * This adapter is the click listener for every row, so all item clicks go through onClick.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val itemView = EditorFuncItemView(context)
        itemView.setOnClickListener(this)
        return EditorFuncViewHolder(itemView)
    }

    /**
     * Every row is rebound, not just the old and new ones, so each row's selected state and arrow
     * match the new position.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    fun clearSelection() {
        setSelectedPosition(RecyclerView.NO_POSITION)
    }

    /**
     * The super call runs first so the base adapter can do its own binding before the plugin view
     * and selection state are applied.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        val pluginHolder = holder as EditorFuncViewHolder
        val plugin = mutableItems[position]
        pluginHolder.view.bind(plugin)

        val selected = (position == selectedPosition)
        pluginHolder.itemView.setSelected(selected)
        // For example, with selectedPosition 2, row 2 is selected and gets an arrow only if its
        // plugin is a PluginPanel. Every other row has its arrow hidden, so a reused holder never
        // keeps a stale arrow.
        if (selected && plugin is PluginPanel) {
            pluginHolder.view.showArrow()
        } else {
            pluginHolder.view.hideArrow()
        }
    }

    class EditorFuncViewHolder(
        val view: EditorFuncItemView
    ) : RecyclerView.ViewHolder(view)
}
