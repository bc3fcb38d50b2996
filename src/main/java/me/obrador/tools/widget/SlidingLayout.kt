/*
 * Lays out two children side by side, with the second placed just past the first's measured width,
 * and slides both left together to reveal the second. expand lazily builds one animator and plays
 * it, and collapse reverses that same animator, so collapse does nothing until expand has run.
 * isExpanded changes as soon as either call starts, not when the animation ends.
 */
package me.obrador.tools.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout

open class SlidingLayout @JvmOverloads constructor(context: Context,
                                                   attrs: AttributeSet? = null,
                                                   defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        private val TAG = SlidingLayout::class.java.simpleName
    }

    var isExpanded = false
        private set
    private var animator: ValueAnimator? = null
    /**
     * Children are read by index on each access: index 0 is the main content and index 1 is the
     * sliding panel.
     */
    protected val mainLayout: View get() = getChildAt(0)
    protected val slideLayout: View get() = getChildAt(1)
    protected val slideOffset get() = slideLayout.width

    override fun onFinishInflate() {
        super.onFinishInflate()
        if (childCount != 2) {
            throw IllegalArgumentException("$this must have 2 child views.")
        }
    }

    /**
     * Ignores the parent's left and top and uses measured sizes, so a main view 400px wide puts
     * the panel from 400 to 400 plus the panel width, past the right edge of a 400px container.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val mainLeft = 0
        val mainRight = mainLeft + mainLayout.measuredWidth
        val mainTop = 0
        val mainBottom = mainTop + mainLayout.measuredHeight

        val slideLeft = mainLeft + mainLayout.measuredWidth
        val slideRight = slideLeft + slideLayout.measuredWidth
        val slideTop = 0
        val slideBottom = slideTop + slideLayout.measuredHeight

        mainLayout.layout(mainLeft, mainTop, mainRight, mainBottom)
        slideLayout.layout(slideLeft, slideTop, slideRight, slideBottom)
    }

    fun collapse() {
        if (!isExpanded) return
        animator?.reverse()
        isExpanded = false
    }

    fun expand() {
        if (isExpanded) return
        if (animator == null) {
            animator = createAnimator()
        }
        animator?.start()
        isExpanded = true
    }

    /**
     * Subclasses may override this. The listener reads slideOffset on each frame, so a 120px panel
     * at progress 0.5 shifts both views by -60px.
     */
    protected open fun createAnimator(): ValueAnimator {
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 200
        animator.interpolator = AccelerateDecelerateInterpolator()
        // Shifts both layouts left as the animation progresses, revealing the slide layout.
        animator.addUpdateListener { translateLayouts(-slideOffset * (it.animatedValue as Float)) }
        return animator
    }

    private fun translateLayouts(offset: Float) {
        mainLayout.translationX = offset
        slideLayout.translationX = offset
    }
}
