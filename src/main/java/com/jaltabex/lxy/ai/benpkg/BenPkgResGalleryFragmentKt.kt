/*
 * Returns the ViewPager2's first child as a RecyclerView, or null when it is not one.
 */
@file:JvmName("BenPkgResGalleryFragmentKt")

package com.jaltabex.lxy.ai.benpkg

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

fun ViewPager2.findInnerRecyclerView(): RecyclerView? {
    return getChildAt(0) as? RecyclerView
}
