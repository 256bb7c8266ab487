/*
 * Supplies the square's pager with fragments built from a tab list. The count is capped at one
 * page, so while any tab exists only position 0, the notify fragment, is created, and there are no
 * pages otherwise.
 */
package com.jaltabex.lxy.ai.agents.square

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.jaltabex.lxy.ai.agents.square.pager.AiSquarePagerFragment
import com.jaltabex.lxy.ai.agents.square.pager.AiSquarePagerNotifyFragment
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.AiAgentTab

class AiSquarePagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    private var mTabs: List<AiAgentTab>? = null

    fun bindTabs(tabs: List<AiAgentTab>?) {
        mTabs = tabs
        notifyDataSetChanged()
    }

    override fun createFragment(position: Int): Fragment {
        val key = mTabs?.get(position)?.key ?: ""
        return if (position == 0) {
            AiSquarePagerNotifyFragment.newInstance(key)
        } else {
            AiSquarePagerFragment.newInstance(key)
        }
    }

    override fun getItemCount(): Int = if ((mTabs?.size ?: 0) > 0) 1 else 0

    /**
     * Item IDs are the key hash codes, and containsItem matches the same hashes, so a fragment is
     * kept after bindTabs while its key is still listed.
     */
    override fun getItemId(position: Int): Long {
        val key = mTabs?.get(position)?.key
        return key?.hashCode()?.toLong() ?: 0L
    }

    override fun containsItem(itemId: Long): Boolean {
        return mTabs?.any { it.key.hashCode().toLong() == itemId } ?: false
    }
}
