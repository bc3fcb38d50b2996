/*
 * Tool that switches the editor view into its transform touch mode when it is run. execute sends a
 * touch-mode intent to EditorView, and cancel does nothing, so leaving this tool sends no intent.
 * getIcon loads the move drawable and tints it black; the !! throws if the lookup returns null.
 */
package me.obrador.tools.markroid.plugin.basic

import android.graphics.drawable.Drawable
import me.obrador.tools.markroid.R
import me.obrador.tools.markroid.bitmap.tint
import me.obrador.tools.markroid.core.Editor
import me.obrador.tools.markroid.plugin.base.BasePlugin
import me.obrador.tools.markroid.sprite.EditorView
import me.obrador.tools.markroid.sprite.view.EditorViewIntents
import me.obrador.tools.markroid.util.ResourceUtil

class TransformPlugin(center: Editor.EditorCenter) : BasePlugin(center) {

    override fun getTitle() = R.string.app_editor_label_transform

    override fun execute() {
        // 101 is the touch mode used for transforming
        sendIntent(EditorView::class.java, EditorViewIntents.touchModeIntent(101))
    }

    override fun cancel() {
    }

    override fun getIcon(): Drawable {
        val drawable = ResourceUtil.getDrawable(R.drawable.app_ic_editor_move)!!
        tint(drawable, ResourceUtil.getColor(R.color.app_color_black))
        return drawable
    }

}
