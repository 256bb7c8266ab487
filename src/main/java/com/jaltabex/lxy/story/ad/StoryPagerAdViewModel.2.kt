package com.jaltabex.lxy.story.ad

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * Returns null when the pager's first child is not a RecyclerView. In that case no scroll listener
 * is attached below, so `changed` is never called.
 */
fun ViewPager2.findInnerRecyclerView(): RecyclerView? {
    val childView = getChildAt(0)
    return if (childView is RecyclerView) {
        childView
    } else {
        null
    }
}

fun ViewPager2.registerPageScrollChanged(changed: (touching: Boolean, position: Int) -> Unit) {
    // Tracks the page closest to the current scroll offset
    val callback = object : ViewPager2.OnPageChangeCallback() {
        var currentItem: Int? = null
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // Rounds to the page nearest the offset. Position 2 at offset 0.6 gives 3, and at
            // offset 0.4 gives 2.
            currentItem = position + Math.round(positionOffset)
        }
    }
    registerOnPageChangeCallback(callback)
    findInnerRecyclerView()?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            when (newState) {
                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    // Before any `onPageScrolled` call, falls back to the pager's own
                    // `currentItem`.
                    changed.invoke(false, callback.currentItem ?: currentItem)
                }

                RecyclerView.SCROLL_STATE_SETTLING -> {
                    // Input is blocked while settling and restored at idle. The first argument is
                    // true only at idle.
                    isUserInputEnabled = false
                    changed.invoke(false, callback.currentItem ?: currentItem)
                }

                RecyclerView.SCROLL_STATE_IDLE -> {
                    changed.invoke(true, callback.currentItem ?: currentItem)
                    isUserInputEnabled = true
                }
            }
        }
    })
}
