package com.jaltabex.lxy.stroll.share

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of the recent-contacts row in the share sheet: 16dp before the first item, 8dp between
 * items and 16dp after the last, so the row lines up with the sheet's content edges.
 */
class RecentRecyclerItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0)
            return
        }
        val density = view.resources.displayMetrics.density
        val edge = (EDGE_DP * density).toInt()
        val gap = (GAP_DP * density).toInt()
        val last = (parent.adapter?.itemCount ?: 0) - 1
        outRect.left = if (position == 0) edge else gap
        outRect.right = if (position == last) edge else 0
    }

    private companion object {
        const val EDGE_DP = 16
        const val GAP_DP = 8
    }
}
