package com.jaltabex.lxy.gallery.browser

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.jaltabex.lxy.gallery.browser.base.MediaBaseFragment

/**
 * The page fragment the pager shows now: FragmentStateAdapter adds each page under the tag
 * "f" + its item id.
 */
fun findCurrentFragment(viewPager: ViewPager2, fragmentManager: FragmentManager): MediaBaseFragment? {
    val adapter = viewPager.adapter ?: return null
    val position = viewPager.currentItem
    if (position < 0 || position >= adapter.itemCount) return null
    return fragmentManager.findFragmentByTag("f" + adapter.getItemId(position)) as? MediaBaseFragment
}

/** All media page fragments currently added to this manager. */
fun FragmentManager.findAllFragments(): List<MediaBaseFragment> = fragments.filterIsInstance<MediaBaseFragment>()

/** The RecyclerView ViewPager2 lays its pages out in (its only RecyclerView child). */
fun findInnerRecyclerView(viewPager: ViewPager2): RecyclerView? {
    for (i in 0 until viewPager.childCount) {
        val child = viewPager.getChildAt(i)
        if (child is RecyclerView) return child
    }
    return null
}
