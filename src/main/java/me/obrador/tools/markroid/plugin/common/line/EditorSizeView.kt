package me.obrador.tools.markroid.plugin.common.line

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Button showing the stroke width as a dot of that diameter, limited to the view.
 */
class EditorSizeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK }

    private var size = 0f

    fun setSize(size: Float) {
        this.size = size
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = minOf(size / 2f, minOf(width, height) / 2f)
        canvas.drawCircle(width / 2f, height / 2f, radius, paint)
    }
}
