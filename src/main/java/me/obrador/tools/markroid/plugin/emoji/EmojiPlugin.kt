/*
 * Emoji panel of the editor: it shows emoji pages grouped by category and turns the chosen emoji
 * into a sprite sent to SpriteEditorController. The constructor loads emojiStore and takes entry 0
 * of the first decoder as the first selection and icon. It then gives the store's pages to
 * pagerAdapter and wires the click and recent-data listeners before reloadItems. createContent
 * binds the pager, indicator and tab layout, which the tab and page listeners then keep in step.
 */
package me.obrador.tools.markroid.plugin.emoji

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import me.obrador.tools.markroid.R
import me.obrador.tools.markroid.core.Editor
import me.obrador.tools.markroid.editor.SpriteEditorController
import me.obrador.tools.markroid.editor.SpriteIntents
import me.obrador.tools.markroid.board.tool.emoji.EmojiSource
import me.obrador.tools.markroid.plugin.base.PluginPanel
import me.obrador.tools.markroid.plugin.emoji.cache.EmojiCache
import me.obrador.tools.markroid.plugin.emoji.data.EmojiCategory
import me.obrador.tools.markroid.plugin.emoji.drawable.EmojiSheet
import me.obrador.tools.markroid.plugin.emoji.drawable.EmojiSpriteDrawable
import me.obrador.tools.markroid.util.BitmapLoader
import me.obrador.tools.widget.viewpager.CircleIndicator

class EmojiPlugin(center: Editor.EditorCenter) :
    PluginPanel(center), EmojiSheet.SheetObserver {

    internal val emojiStore = EmojiCache()
    internal val pagerAdapter = EmojiPagerAdapter()

    /**
     * Set only in createContent and null before it, so every use goes through a safe call.
     */
    internal var pager: ViewPager? = null
    private var indicator: CircleIndicator? = null
    internal var tabLayout: TabLayout? = null

    private var dataSource: EmojiSheet? = null
    /**
     * Null when the store has no first decoder; getIcon then falls back and execute does nothing.
     */
    internal var selectedEmoji: EmojiSpriteDrawable? = null

    init {
        emojiStore.loadConfig()
        dataSource = emojiStore.getFirstDecoder()
        dataSource?.addObserver(this)
        selectedEmoji = dataSource?.getEntry(0)

        pagerAdapter.setItems(emojiStore.pages)
        pagerAdapter.listener = EmojiClickListener(this)

        // Set before reloadItems so the recent list that call reports reaches pagerAdapter.
        emojiStore.listener = RecentDataListener(this)
        emojiStore.reloadItems()
    }

    override fun getIcon(): Drawable {
        // Without an emoji config there is nothing to show.
        return selectedEmoji ?: ColorDrawable()
    }

    override fun getTitle(): Int = R.string.app_editor_label_emoji

    override fun cancel() {
        sendIntent(SpriteEditorController::class.java, SpriteIntents.cancelIntent())
    }

    override fun execute() {
        selectedEmoji?.let { emoji ->
            // The drawable is also the tile icon, so its bounds are put back after drawing.
            val iconBounds = emoji.copyBounds()
            // The bounds are fixed at 256 by 256 while BitmapLoader.toBitmap converts the
            // drawable, whatever size the icon had.
            emoji.setBounds(0, 0, 256, 256)
            val intent = SpriteIntents.newSpriteIntent(
                EmojiSource(BitmapLoader.toBitmap(emoji))
            )
            emoji.bounds = iconBounds
            sendIntent(SpriteEditorController::class.java, intent)
        }
    }

    override fun hidePanel() {
        super.hidePanel()
        // Every hide also refreshes, so the tap path in EmojiClickListener gets a refresh from
        // here as well.
        refresh()
    }

    override fun attachTo(parent: ViewGroup) {
        super.attachTo(parent)
        // Pairs with detachFrom, which removes the observer again.
        dataSource?.addObserver(this)
    }

    override fun detachFrom(parent: ViewGroup) {
        super.detachFrom(parent)
        dataSource?.removeObserver(this)
    }

    override fun createContent(parent: ViewGroup): View {
        val view = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.app_layout_editor_plugin_emoji,
                parent,
                false
            )
        // If the view is not found, pager stays null and the adapter and page listener are not
        // set.
        pager = view.findViewById<ViewPager>(R.id.app_vp_editor_plugin_emoji)?.apply {
            adapter = pagerAdapter
            addOnPageChangeListener(TabPageListener(this@EmojiPlugin))
        }

        indicator = view.findViewById(R.id.app_indicator_editor_plugin_emoji)
        // With no category 0, the indicator keeps its state and the pager is not moved.
        emojiStore.getCategory(0)?.let { category ->
            updateIndicator(category)
            pager?.currentItem = 0
        }

        tabLayout = view.findViewById<TabLayout>(R.id.app_tl_editor_plugin_emoji)?.apply {
            addOnTabSelectedListener(TabSelectListener(this@EmojiPlugin))
        }
        // The tab listener is added first, so this selection goes through TabSelectListener.
        tabLayout?.getTabAt(0)?.select()

        return view
    }

    override fun onChanged() {
        refresh()
    }

    /**
     * Called from both the tab listener and the page listener, so the indicator follows either
     * kind of navigation.
     */
    internal fun updateIndicator(category: EmojiCategory) {
        indicator?.setTotalSize(category.pageCount)
        indicator?.setSelectPosition(category.currentPage)
    }

}
