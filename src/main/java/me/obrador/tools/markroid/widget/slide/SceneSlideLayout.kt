/*
 * Adds a toggle button to a SlidingLayout, pinned to the top-right corner of mainLayout. Clicks
 * expand or collapse the layout and swap the button's icon. The button exists only when display
 * layers are enabled; it is created in onFinishInflate and laid out after the children in
 * onLayout. Every animator the layout creates also gets a SlideUpdateListener bound to this
 * layout.
 */
package me.obrador.tools.markroid.widget.slide

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import me.obrador.tools.markroid.bitmap.dpToPx
import me.obrador.tools.markroid.util.DeviceVersion
import me.obrador.tools.widget.SlidingLayout

class SceneSlideLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SlidingLayout(context, attrs, defStyleAttr), View.OnClickListener {
    private var button: SceneSlideButton? = null

    /**
     * isExpanded is read before the call, so the layout flips to the opposite state. The icon that
     * follows shows what the next click will do: close while expanded, layers while collapsed.
     */
    override fun onClick(v: View?) {
        if (isExpanded) {
            collapse()
            button?.showLayersIcon()
        } else {
            expand()
            button?.showCloseIcon()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // With display layers off no button is created, so onLayout returns early and the layout
        // behaves as a plain SlidingLayout.
        if (!DeviceVersion.isDisplayLayersEnabled) return
        // A button that already exists is reused, so only its place among the children is reset.
        if (button == null) {
            button = SceneSlideButton(context).also { it.setOnClickListener(this) }
        }

        // Ensure button is added as last child
        removeView(button)
        addView(button)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Returns when no button was created, which leaves only the SlidingLayout layout.
        val button = button ?: return
        val mainWidth = mainLayout.measuredWidth
        val margin = dpToPx(24)
        // The button's right edge lines up with mainLayout's measured width, 24dp below the top.
        // Worked example at density 3 with mainWidth 1080 and a 96px button: it spans x 984..1080
        // and y 72..168.
        button.layout(
            mainWidth - button.measuredWidth,
            margin,
            mainWidth,
            margin + button.measuredHeight
        )
    }

    override fun createAnimator(): ValueAnimator {
        return super.createAnimator().apply {
            // Each call builds a new animator, and each one gets its own listener.
            addUpdateListener(SlideUpdateListener(this@SceneSlideLayout))
        }
    }
}
