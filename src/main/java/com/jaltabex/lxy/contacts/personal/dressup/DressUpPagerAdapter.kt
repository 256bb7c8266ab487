/*
 * Gives ViewPager2 one DressUpListFragment per map entry and passes it the list stored under that
 * page's position. Pages run from 0 to size − 1. With keys {0, 1, 5}, the count is 3, and page 2
 * gets an empty list.
 */
package com.jaltabex.lxy.contacts.personal.dressup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class DressUpPagerAdapter(
    fragmentActivity: FragmentActivity,
    private val pageDataMap: Map<Int, List<ItemDressUpData>>
) : FragmentStateAdapter(fragmentActivity) {

    private val fragmentMap = LinkedHashMap<Int, DressUpListFragment>()

    override fun createFragment(position: Int): Fragment {
        val fragment = DressUpListFragment.newInstance()
        fragment.setDataList(pageDataMap[position] ?: emptyList())
        // A fragment created again for the same position replaces the earlier entry.
        fragmentMap[position] = fragment
        return fragment
    }

    override fun getItemCount() = pageDataMap.size

}
