/*
 * Grid layout manager whose smooth scroll leaves room above the target cell.
 * smoothScrollToPosition builds a scroller that carries the span count. For targets beyond the
 * first row, the scroller treats the view as starting NOTIFY_CONTAINER_HEIGHT plus 6dp higher, so
 * the scroll stops with that gap left above the cell.
 */
package com.jaltabex.lxy.contacts.gift

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.jaltabex.lxy.contacts.ext.dp

/**
 * GridLayoutManager特殊处理，可以在一屏内滚动
 */
class ScrollInScreenGridLayoutManager(
    context: Context?, spanCount: Int
) : GridLayoutManager(context, spanCount) {

    companion object {
        const val TAG: String = "ScrollInScreenGridLayoutManager"
    }

    class ScrollInScreenScroller(
        private val spanCount: Int, context: Context?
    ) : LinearSmoothScroller(context) {
        override fun calculateDtToFit(
            viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int
        ): Int {
            // Example with spanCount 4: positions 0 to 3 are in the first row and fit normally.
            // Position 4 or later gets the extra offset.
            return if (targetPosition > spanCount - 1) {
                super.calculateDtToFit(
                    viewStart - NOTIFY_CONTAINER_HEIGHT - 6.dp,
                    viewEnd,
                    boxStart,
                    boxEnd,
                    snapPreference
                )
            } else {
                super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference)
            }
        }
    }

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int
    ) {
        // With a null RecyclerView no scroll starts.
        recyclerView?.let {
            val scroller = ScrollInScreenScroller(spanCount, it.context)
            scroller.targetPosition = position
            startSmoothScroll(scroller)
        }
    }
}
