package me.obrador.tools.markroid.plugin.highlight

import android.graphics.drawable.Drawable
import me.obrador.tools.markroid.R
import me.obrador.tools.markroid.core.Editor.EditorCenter
import me.obrador.tools.markroid.editor.SpriteEditorController
import me.obrador.tools.markroid.editor.SpriteIntents
import me.obrador.tools.markroid.highlight.HighlightSource
import me.obrador.tools.markroid.plugin.base.BasePlugin
import me.obrador.tools.markroid.util.ResourceUtil

class HighlightPlugin(center: EditorCenter) : BasePlugin(center) {

    override fun getTitle(): Int = R.string.app_editor_label_highlight

    override fun getIcon(): Drawable = ResourceUtil.getDrawable(R.drawable.app_ic_editor_highlight)!!

    override fun cancel() {
        sendIntent(SpriteEditorController::class.java, SpriteIntents.cancelIntent())
    }

    override fun execute() {
        // Each execute starts a new highlight sprite; there are no settings to pass.
        sendIntent(SpriteEditorController::class.java, SpriteIntents.newSpriteIntent(HighlightSource()))
    }
}
