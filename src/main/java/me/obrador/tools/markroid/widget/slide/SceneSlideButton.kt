/*
 * Shows a fixed 32dp square button with its background set at construction and an icon drawn over
 * it, inset by 6dp on every side. The icon starts as the layers image. showCloseIcon and
 * showLayersIcon swap the icon and call invalidate(). The next dispatchDraw then resizes the icon
 * to the view's current size and paints it over whatever ImageView drew.
 */
package me.obrador.tools.markroid.widget.slide

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import me.obrador.tools.markroid.R
import me.obrador.tools.markroid.bitmap.dpToPx
import me.obrador.tools.markroid.util.ResourceUtil

class SceneSlideButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {
    private var icon: Drawable? = ResourceUtil.getDrawable(R.drawable.app_ic_action_layers)
    private val padding: Int = dpToPx(6)

    fun showCloseIcon() {
        icon = ResourceUtil.getDrawable(R.drawable.app_ic_action_close_white)
        invalidate()
    }

    fun showLayersIcon() {
        icon = ResourceUtil.getDrawable(R.drawable.app_ic_action_layers)
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        icon?.run {
            // The nested width and height are the view's own, because Rect exposes only width()
            // and height() methods. For a 32dp view the icon therefore spans 32 - 2*6 = 20dp.
            bounds?.run {
                set(padding, padding, width - padding, height - padding)
            }
            draw(canvas)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's measure specs are ignored, so the button is always exactly 32dp wide and
        // tall.
        val size = MeasureSpec.makeMeasureSpec(dpToPx(32), MeasureSpec.EXACTLY)
        super.onMeasure(size, size)
    }

    init {
        setBackgroundResource(R.drawable.app_bg_scene_slide_btn)
    }
}
