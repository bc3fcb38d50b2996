/*
 * Maps each sprite data class to one tool instance, all built once when the registry is
 * constructed. A lookup uses the canonical name of the data's runtime class, so only exact
 * registered classes match and a subclass finds nothing. The text tool receives the input view
 * found by id in the activity, so that view must already be in the activity's layout when the
 * registry is created.
 */
package me.obrador.tools.markroid.editor

import android.app.Activity
import me.obrador.tools.markroid.R
import me.obrador.tools.markroid.arrow.ArrowStyle
import me.obrador.tools.markroid.arrow.ArrowTool
import me.obrador.tools.markroid.brush.BrushHandler
import me.obrador.tools.markroid.brush.StrokeStyle
import me.obrador.tools.markroid.board.tool.emoji.EmojiSource
import me.obrador.tools.markroid.board.tool.emoji.EmojiTool
import me.obrador.tools.markroid.graphic.tool.pixel.PixelSource
import me.obrador.tools.markroid.graphic.tool.pixel.PixelTool
import me.obrador.tools.markroid.graphic.tool.shape.ShapeSource
import me.obrador.tools.markroid.graphic.tool.shape.ShapeTool
import me.obrador.tools.markroid.graphic.tool.text.TextSource
import me.obrador.tools.markroid.graphic.tool.text.TextTool
import me.obrador.tools.markroid.highlight.HighlightHandler
import me.obrador.tools.markroid.highlight.HighlightSource
import me.obrador.tools.markroid.magnifier.MagnifierStyle
import me.obrador.tools.markroid.magnifier.MagnifierTool
import me.obrador.tools.markroid.widget.input.EditorInputView

class HandlerRegistry(activity: Activity) {

    /**
     * One handler per key, reused for every sprite created from that data type, so any state a
     * tool keeps lasts across sprites.
     */
    private val handlers = HashMap<String, SpriteHandler>()

    init {
        //emoji
        handlers[EmojiSource::class.java.canonicalName] = EmojiTool()
        //magnifier
        handlers[MagnifierStyle::class.java.canonicalName] = MagnifierTool()
        //shape
        handlers[ShapeSource::class.java.canonicalName] = ShapeTool()
        //arrow
        handlers[ArrowStyle::class.java.canonicalName] = ArrowTool()
        //text
        val inputView = activity.findViewById<EditorInputView>(R.id.app_ll_editor_input_container)
        handlers[TextSource::class.java.canonicalName] = TextTool(inputView)
        //pixel
        handlers[PixelSource::class.java.canonicalName] = PixelTool()
        //brush
        handlers[StrokeStyle::class.java.canonicalName] = BrushHandler()
        //highlight
        handlers[HighlightSource::class.java.canonicalName] = HighlightHandler()
    }

    fun getHandler(source: SpriteData): SpriteHandler? {
        // Returns null for unregistered classes, such as a plain SpriteData; callers use safe
        // calls and then skip that step.
        return handlers[source.javaClass.canonicalName]
    }
}
