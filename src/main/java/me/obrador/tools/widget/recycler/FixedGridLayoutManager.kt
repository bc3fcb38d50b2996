/*
 * GridLayoutManager whose layout pass catches IndexOutOfBoundsException, prints its stack trace
 * and returns, leaving that pass unfinished rather than letting the exception propagate.
 */
package me.obrador.tools.widget.recycler

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * GridLayoutManager that copes with IndexOutOfBoundsException crash on re-layout.
 */
class FixedGridLayoutManager(
        context: Context?,
        spanCount: Int,
        orientation: Int = RecyclerView.VERTICAL,
        reverseLayout: Boolean = false) : GridLayoutManager(context, spanCount, orientation, reverseLayout) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }
}
