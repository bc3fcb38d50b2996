/*
 * Draws a square watermark preview. Callers push a mode and text through setWatermark, which
 * stores them and requests a redraw. onDraw then fills the view with the light background color
 * and hands the full view bounds, the mode and the text to WatermarkDrawer.
 */
package me.obrador.tools.markroid.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import me.obrador.tools.markroid.R;
import me.obrador.tools.markroid.data.model.Watermark;
import me.obrador.tools.markroid.util.ColorResolver;
import me.obrador.tools.markroid.util.WatermarkDrawer;

public final class WatermarkPreviewView extends View {

    private Watermark.Mode watermarkMode = Watermark.Mode.None;
    private String watermarkText = "";
    /**
     * Reused on every draw so that onDraw allocates nothing.
     */
    private final Rect bounds = new Rect();

    public WatermarkPreviewView(Context context) {
        this(context, null);
    }

    public WatermarkPreviewView(Context context,  AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WatermarkPreviewView(Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void setWatermark(Watermark.Mode mode, String text) {
        watermarkMode = mode;
        watermarkText = text;
        // Without invalidate, a new mode and text would not show until something else triggered a
        // redraw.
        invalidate();
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is used for both dimensions, keeping the preview square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected final void onDraw( Canvas canvas) {
        super.onDraw(canvas);
        bounds.set(0, 0, getWidth(), getHeight());
        canvas.drawColor(ColorResolver.INSTANCE.resolve(R.color.app_color_background_light));
        WatermarkDrawer.INSTANCE.draw(getContext(), canvas, bounds, watermarkMode, watermarkText);
    }
}
