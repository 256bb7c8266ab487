/*
 * Supplies the story pager with one list fragment per entry in MainStoryFragment.tabs, so the page
 * count and each page's tab type both come from that shared list. createFragment maps the tab's
 * type to a StoryFromType and passes the refresh-percent callback and ad draw helper to the new
 * fragment. It also records the fragment by position for getFragmentFromPosition.
 * getPositionFormType and getTypeFromPosition convert between a tab type and its page index.
 */
package com.jaltabex.main.maintab.story

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.jaltabex.lxy.adkit.view.draw.StoryDiscoverAdDrawHelper
import com.jaltabex.lxy.story.StoryFragment as MainStoryFragment
import com.jaltabex.lxy.story.StoryTabType
import com.jaltabex.lxy.story.data.StoryFromType
import com.jaltabex.lxy.story.list.StoryFragment
import com.jaltabex.lxy.uikit.fragment.BaseFragment
import com.jaltabex.main.maintab.story.tablayout.StoryTabItem

class MainStoryPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    val adDrawHelper: StoryDiscoverAdDrawHelper,
    private val onStoryRefreshHeaderPercent: (percent: Float) -> Unit
) : FragmentStateAdapter(fragmentManager, lifecycle) {
    /**
     * Filled only inside createFragment, so a position has no entry until its page has been
     * created, and a later call for the same position replaces the entry.
     */
    private val fragmentMap = mutableMapOf<Int, BaseFragment>()
    override fun createFragment(position: Int): Fragment {
        val tab = MainStoryFragment.tabs.get(position)
        val item = StoryFragment.newInstance()
        // Any tab type other than Recommend, Friend or Follow loads the Recommend feed.
        val fromType = when (tab.type) {
            StoryTabType.Recommend -> StoryFromType.Recommend
            StoryTabType.Friend -> StoryFromType.Friend
            StoryTabType.Follow -> StoryFromType.Follow
            else -> StoryFromType.Recommend
        }
        item.storyFromType = fromType
        item.onRefreshPercentChangeListener = onStoryRefreshHeaderPercent
        item.setAdDrawerHelper(adDrawHelper)

        fragmentMap[position] = item
        return item
    }

    /**
     * Returns null for a position whose fragment has not been created by this adapter.
     */
    fun getFragmentFromPosition(position: Int): BaseFragment? {
        return fragmentMap[position]
    }

    override fun getItemCount(): Int {
        return MainStoryFragment.tabs.size
    }

    /**
     * Returns the index of the first tab whose type matches, or 0 when no tab has that type; for
     * example, a type missing from the tabs selects the first page.
     */
    fun getPositionFormType(storyTabType: StoryTabType): Int {
        for (item in MainStoryFragment.tabs) {
            if (item.type == storyTabType) {
                return MainStoryFragment.tabs.indexOf(item)
            }
        }
        return 0
    }

    fun getTypeFromPosition(position: Int): StoryTabType {
        return MainStoryFragment.tabs[position].type
    }

}
