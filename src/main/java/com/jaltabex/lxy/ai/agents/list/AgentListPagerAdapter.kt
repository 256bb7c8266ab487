/*
 * Gives a ViewPager2 one AgentPagerFragment per tab, passing along the tab key, sourceType and
 * from. Each page's item id is its key's hashCode. FragmentStateAdapter checks these ids with
 * containsItem to decide which fragments to keep after bindTabs replaces the list.
 */
package com.jaltabex.lxy.ai.agents.list

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.jaltabex.lxy.ai.agents.list.pager.AgentPagerFragment
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.AiAgentTab

class AgentListPagerAdapter(fragment: Fragment, private val sourceType:Int, private val from:Int) : FragmentStateAdapter(fragment) {
    private var mTabs: List<AiAgentTab>? = null
    fun bindTabs(tabs: List<AiAgentTab>?) {
        mTabs = tabs
        // Every page is treated as changed, and stale fragments are removed through the
        // containsItem check.
        notifyDataSetChanged()
    }

    override fun containsItem(itemId: Long): Boolean {
        return mTabs?.any { it ->it.key.hashCode().toLong() == itemId } == true
    }

    override fun createFragment(position: Int): Fragment {
        var tabKey = mTabs?.get(position)?.key
        // A null key is passed on as an empty string.
        return AgentPagerFragment.newInstance(tabKey.orEmpty(), sourceType, from)
    }

    override fun getItemCount(): Int {
        return mTabs?.size ?: 0
    }

    override fun getItemId(position: Int): Long {
        // Returns 0 when there are no tabs or the tab's key is null.
        return mTabs?.get(position)?.key?.hashCode()?.toLong() ?: 0L
    }
}
