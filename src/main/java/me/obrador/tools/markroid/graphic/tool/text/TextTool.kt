/*
 * Handles touch input for the text tool: it names each sprite and builds a TextSprite over the
 * touched area with a copy of the current style and the shared input view. It resizes the sprite
 * while the gesture moves, and when the gesture ends it hands the sprite the source text.
 */
package me.obrador.tools.markroid.graphic.tool.text

import me.obrador.tools.markroid.R
import me.obrador.tools.markroid.core.Editor.EditorCenter
import me.obrador.tools.markroid.editor.SpriteHandlerBase
import me.obrador.tools.markroid.editor.TouchState
import me.obrador.tools.markroid.sprite.BaseSprite
import me.obrador.tools.markroid.util.ResourceUtil
import me.obrador.tools.markroid.widget.input.EditorInputView

class TextTool(private val inputView: EditorInputView): SpriteHandlerBase<TextSource, TextSprite>() {

    override fun generateId(id: Int): String =
            "${ResourceUtil.getString(R.string.app_editor_label_text)}-$id"

    /**
     * Each sprite keeps its own copy of the style, since the editor clears and reuses its source for
     * the next text box.
     */
    override fun buildSprite(center: EditorCenter, source: TextSource, touchInfo: TouchState): BaseSprite =
            TextSprite(center, touchInfo.bounds.width().toInt(), touchInfo.bounds.height().toInt(), TextSource().apply {
                // Only colour, size and background are copied; the text reaches the sprite through
                // onInput in onSpriteFinished.
                setTextColor(source.getTextColor())
                setTextSize(source.getTextSize())
                setBackgroundColor(source.getBackgroundColor())
            }, inputView).apply {
                setBounds(touchInfo.bounds)
            }

    override fun onSpriteChanged(sprite: TextSprite, source: TextSource, touchInfo: TouchState) {
        sprite.apply {
            setSize(touchInfo.bounds.width().toInt(), touchInfo.bounds.height().toInt())
            setBounds(touchInfo.bounds)
        }
    }

    override fun onSpriteFinished(sprite: TextSprite, source: TextSource, touchInfo: TouchState) {
        super.onSpriteFinished(sprite, source, touchInfo)
        // A null text is passed as an empty string, so the sprite's source text and layout are
        // always rebuilt.
        sprite.onInput(source.text.orEmpty())
    }
}
