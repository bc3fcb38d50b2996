/*
 * Draws a text box: a background rectangle in the source's background colour, with the source text
 * laid out to the sprite width and clipped to the sprite. While editing, the sprite is the
 * listener of the shared EditorInputView, and each input replaces the text, rebuilds the layout
 * and redraws the scene. The layout is rebuilt when the text or the width changes, while the
 * colour and size set at construction stay in the builder.
 */
package me.obrador.tools.markroid.graphic.tool.text

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.view.View

import com.facebook.fbui.textlayoutbuilder.TextLayoutBuilder
import me.obrador.tools.markroid.core.Editor.EditorCenter
import me.obrador.tools.markroid.sprite.BaseDrawView
import me.obrador.tools.markroid.widget.input.EditorInputView
import me.obrador.tools.markroid.widget.input.OnInputListener

class TextSprite(center: EditorCenter,
                 width: Int,
                 height: Int,
                 private val source: TextSource,
                 private val inputView: EditorInputView)
    : BaseDrawView(center), OnInputListener {

    private val layoutBuilder = TextLayoutBuilder()
    private var layout: Layout? = null
    private val paint = Paint()

    /**
     * Text wraps at the sprite width; the height only limits what is shown, through the clip in
     * draw.
     */
    init {
        layoutBuilder.setText(source.text)
        layoutBuilder.setTextColor(source.getTextColor())
        layoutBuilder.setTextSize(source.getTextSize())
        layoutBuilder.setWidth(width)
        layout = layoutBuilder.build()

        paint.apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = source.getBackgroundColor()
        }

        setSize(width, height)
    }

    override fun onInput(content: String) {
        source.text = content
        layoutBuilder.setText(source.text)
        layout = layoutBuilder.build()
        invalidateScene()
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        canvas.save()

        canvas.concat(matrix)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        // Clipping after the background keeps lines beyond the box height from showing outside it.
        canvas.clipRect(0, 0, width, height)
        layout?.draw(canvas)

        canvas.restore()
    }

    override fun release() {
        super.release()
        // Detached on release so the shared input view stops sending input to a removed sprite;
        // another sprite being edited keeps it.
        if (inputView.onInputListener === this) {
            inputView.onInputListener = null
            inputView.visibility = View.GONE
        }
    }

    fun rebuildLayout() {
        layoutBuilder.setText(source.text)
        layout = layoutBuilder.build()
        invalidateScene()
    }

    override fun setEditing(editing: Boolean) {
        super.setEditing(editing)

        if (editing) {
            inputView.onInputListener = this
            inputView.visibility = View.VISIBLE
            // The input view starts from the current text; a null text leaves the view's content
            // as it is.
            source.text?.let(inputView::setText)
        } else {
            inputView.onInputListener = null
            inputView.visibility = View.GONE
        }
    }

    override fun resize(oldWidth: Int, oldHeight: Int, width: Int, height: Int) {
        super.resize(oldWidth, oldHeight, width, height)
        // Only a width change re-wraps the text; a height change alone keeps the old layout.
        if (oldWidth != width) {
            layoutBuilder.setWidth(width)
            layout = layoutBuilder.build()
        }
    }
}
