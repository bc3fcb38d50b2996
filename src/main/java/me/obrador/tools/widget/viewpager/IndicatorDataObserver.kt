/*
 * Forwards adapter change and invalidation notifications to the indicator, so its dot count is
 * re-read from the adapter.
 */
package me.obrador.tools.widget.viewpager

import android.database.DataSetObserver

class IndicatorDataObserver(private val indicator: CircleIndicator) : DataSetObserver() {

    override fun onChanged() {
        super.onChanged()
        indicator.updateTotalSize()
    }

    override fun onInvalidated() {
        super.onInvalidated()
        indicator.updateTotalSize()
    }
}
