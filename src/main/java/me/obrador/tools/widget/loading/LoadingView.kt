/*
 * Draws one icon rotated about the view's centre and spins it with an infinite ValueAnimator that
 * start and stop control. Each frame sets iconRotation and invalidates, and onDraw reads the new
 * angle.
 */
package me.obrador.tools.widget.loading

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import me.obrador.tools.widget.DensityUtils
import me.obrador.tools.widget.R

/* Shows a loading icon. */
class LoadingView @JvmOverloads constructor(context: Context,
                                            attrs: AttributeSet? = null,
                                            defStyleAttr: Int = 0) :
        View(context, attrs, defStyleAttr) {

    private var drawable: Drawable? = null
    private val iconSize: Int
    private val padding: Int

    private var iconRotation = 0f
    private var animator: Animator? = null

    init {
        drawable = ContextCompat.getDrawable(context, R.drawable.widget_ic_action_loading)

        // At density 2.0 this gives a 56px icon and 8px padding, so the view measures 72 by 72.
        iconSize = DensityUtils.dpToPx(context, 28f)
        padding = DensityUtils.dpToPx(context, 4f)
    }

    /**
     * Ignores the parent's constraints and always requests exactly iconSize plus padding on each
     * side.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        fun toExactSpec(size: Int) = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)

        val size = iconSize + 2 * padding
        super.onMeasure(toExactSpec(size), toExactSpec(size))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val pointX = width / 2f
        val pointY = height / 2f
        canvas.save()
        canvas.rotate(iconRotation, pointX, pointY)
        // Bounds are reset on each frame to the padded square. Because the view is square, its
        // centre is also the icon's centre.
        drawable?.bounds?.set(padding, padding, iconSize + padding, iconSize + padding)
        drawable?.draw(canvas)
        canvas.restore()
    }

    fun start() {
        // The animator is built once and reused across stop and start. No interpolator is set, so
        // each turn uses ValueAnimator's default ease-in-out.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 1200
                repeatCount = ValueAnimator.INFINITE
                // Maps the animation progress to a full turn and redraws.
                addUpdateListener {
                    this@LoadingView.iconRotation = 360f * (it.animatedValue as Float)
                    this@LoadingView.invalidate()
                }
            }
        }
        animator?.start()
    }

    fun stop() {
        // cancel leaves iconRotation at its last angle, and the next start runs from 0 again.
        animator?.cancel()
    }
}
