package com.jaltabex.lxy.stroll.comment.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A gap of spacingPx between the items of a horizontal list; none before the first item or after
 * the last.
 */
class HorizontalSpacingDecoration(private val spacingPx: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.set(if (position > 0) spacingPx else 0, 0, 0, 0)
    }
}
