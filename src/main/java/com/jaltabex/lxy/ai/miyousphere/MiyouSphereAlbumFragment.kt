package com.jaltabex.lxy.ai.miyousphere

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * ViewPager2 hosts its pages in an internal RecyclerView as child 0. Null is returned if that
 * child is anything else.
 */
private fun ViewPager2.findInnerRecyclerView(): RecyclerView? {
    return getChildAt(0) as? RecyclerView
}
