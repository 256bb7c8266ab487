/*
 * Supplies a ViewPager2 with one gift page per tab. Page identity comes from the tab tag's type:
 * item ids, containsItem and the created fragment all use it. bindTabs swaps the list and redraws
 * every page.
 */
package com.jaltabex.lxy.contacts.gift

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.jaltabex.lxy.contacts.gift.model.GiftTab

class GiftPanelPageAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    private var mTabs: List<GiftTab>? = null

    fun bindTabs(tabs: List<GiftTab>?) {
        mTabs = tabs
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = mTabs?.size ?: 0

    /**
     * A null tab list, tag or type gives id 0.
     */
    override fun getItemId(position: Int): Long {
        return mTabs?.get(position)?.run {
            this.tag?.type?.toLong() ?: 0L
        } ?: 0L
    }

    override fun containsItem(itemId: Long): Boolean {
        return mTabs?.any { tab ->
            tab.tag.type.toLong() == itemId
        } ?: false
    }

    override fun createFragment(position: Int): Fragment =
        GiftsPageFragment.newInstance(mTabs?.get(position)?.run {
            this.tag?.type ?: 0
        } ?: 0)

}
