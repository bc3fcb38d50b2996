/*
 * Converts dp and sp values to whole pixels using the context's display metrics, dropping the
 * fraction, so 4dp at density 2.625 gives 10px.
 */
package me.obrador.tools.widget

import android.content.Context
import android.util.TypedValue

object DensityUtils {
    fun dpToPx(context: Context, dp: Float) =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
                    .toInt()

    fun spToPx(context: Context, sp: Float) =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics)
                    .toInt()
}
