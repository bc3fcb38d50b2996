package me.obrador.tools.markroid.widget.slide

import android.animation.ValueAnimator

/**
 * Moves the layers button with the main layout while the panel slides, so it stays on the main
 * layout's right edge. Runs after SlidingLayout's own listener has moved the main layout.
 */
class SlideUpdateListener(private val layout: SceneSlideLayout) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val mainLayout = layout.getChildAt(0) ?: return
        for (i in 0 until layout.childCount) {
            val child = layout.getChildAt(i)
            if (child is SceneSlideButton) child.translationX = mainLayout.translationX
        }
    }
}
