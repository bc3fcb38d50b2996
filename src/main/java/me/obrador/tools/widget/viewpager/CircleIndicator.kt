/*
 * Draws a centred horizontal row of filled dots, one per ViewPager page, with the current page's
 * dot in a separate colour. setUp attaches an IndicatorPageListener to the pager, so page
 * selection updates selectedPosition. It also registers an IndicatorDataObserver on the pager's
 * adapter, so adapter changes refresh totalSize through updateTotalSize. Dot size, spacing and
 * colours come from styled attributes read once at construction. The adapter must already be set
 * on the pager when setUp runs; otherwise only the page listener is attached.
 */
package me.obrador.tools.widget.viewpager

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import me.obrador.tools.widget.R

class CircleIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {

    companion object {
        private val TAG = CircleIndicator::class.java.simpleName
    }

    private var viewPager: ViewPager? = null
    private var adapter: PagerAdapter? = null

    private var selectedPosition = 0
    private var totalSize = 0

    /**
     * Diameter and gap in pixels; these values are also the fallbacks used when the attributes are
     * absent.
     */
    private var circleSize = 10
    private var circlePadding = 20
    private var defaultColor = Color.GRAY
    private var selectedColor = Color.BLACK

    private val paint: Paint
    private val pageChangeListener: IndicatorPageListener
    private val dataSetObserver: IndicatorDataObserver

    init {
        paint = Paint()
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true

        // The TypedArray is recycled in finally, so it is released even if reading an attribute
        // throws.
        val typedArray = context.theme.obtainStyledAttributes(
                attrs, R.styleable.CircleIndicator, 0, 0)
        try {
            circleSize = typedArray.getDimensionPixelSize(R.styleable.CircleIndicator_circle_size, 10)
            circlePadding = typedArray.getDimensionPixelSize(R.styleable.CircleIndicator_circle_padding, 20)
            defaultColor = typedArray.getColor(R.styleable.CircleIndicator_circle_default_color, Color.GRAY)
            selectedColor = typedArray.getColor(R.styleable.CircleIndicator_circle_selected_color, Color.BLACK)
        } finally {
            typedArray.recycle()
        }

        pageChangeListener = IndicatorPageListener(this)
        dataSetObserver = IndicatorDataObserver(this)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val circleRadius = circleSize / 2
        val circleSpace = circleSize + circlePadding
        // Example: 3 dots, size 10, padding 20 gives circleSpace 30 and circleOffset 60. With
        // width 200, startX is 70 and the centres fall at 70, 100 and 130.
        val circleOffset = (totalSize - 1) * circleSpace

        val startX = width / 2 - circleOffset / 2
        val y = height / 2

        for (i in 0 until totalSize) {
            val x = startX + i * circleSpace
            if (i == selectedPosition) {
                paint.color = selectedColor
            } else {
                paint.color = defaultColor
            }
            canvas.drawCircle(x.toFloat(), y.toFloat(), circleRadius.toFloat(), paint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height is forced to exactly one dot diameter plus vertical padding, whatever the parent
        // offers; width keeps View's default measuring.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                circleSize + paddingTop + paddingBottom, MeasureSpec.EXACTLY))
    }

    fun setSelectPosition(position: Int) {
        selectedPosition = position
        invalidate()
    }

    fun setTotalSize(totalSize: Int) {
        this.totalSize = totalSize
        invalidate()
    }

    fun setUp(viewPager: ViewPager?) {
        // Passing the same pager again returns early, so the listener is not added twice.
        if (this.viewPager == viewPager) {
            return
        }
        // Detach from the previous pager before switching; a null argument only detaches.
        this.viewPager?.removeOnPageChangeListener(pageChangeListener)
        this.viewPager = viewPager
        this.viewPager?.addOnPageChangeListener(pageChangeListener)

        val adapter = viewPager?.adapter
        if (adapter == null) {
            Log.w(TAG, "PagerAdapter should be set in viewpager.")
            return
        }
        // A new pager sharing the already observed adapter keeps the existing registration.
        if (this.adapter == adapter) {
            return
        }
        this.adapter?.unregisterDataSetObserver(dataSetObserver)
        this.adapter = adapter
        this.totalSize = adapter.count
        adapter.registerDataSetObserver(dataSetObserver)
    }

    internal fun updateTotalSize() {
        // Does nothing until setUp has stored an adapter.
        if (adapter != null) {
            totalSize = adapter!!.count
            invalidate()
        }
    }
}
