/*
 * Pages the tabs in StoryFragment.tabs. Each position creates a list fragment whose storyFromType
 * follows the tab's type and whose refresh-percent listener forwards to onHeaderRefreshPercent.
 * Created fragments are stored by position so callers can reach them later. Both lookups between
 * type and position read the same tabs order.
 */
package com.jaltabex.lxy.story.tab

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.jaltabex.lxy.story.StoryFragment
import com.jaltabex.lxy.story.list.StoryFragment as StoryTabFragment
import com.jaltabex.lxy.story.StoryTabType
import com.jaltabex.lxy.story.data.StoryFromType

class StoryTabPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val onHeaderRefreshPercent: (Float) -> Unit
) : FragmentStateAdapter(fragmentManager, lifecycle) {
    /**
     * Filled only in createFragment; an entry is replaced when its position is created again and
     * is never removed here.
     */
    private val fragmentMap = LinkedHashMap<Int, StoryTabFragment>()

    fun getTypeFromPosition(position: Int): StoryTabType {
        return StoryFragment.tabs[position].type
    }

    fun getPositionFormType(storyTabType: StoryTabType) : Int {
        StoryFragment.tabs.forEach {
            if (it.type == storyTabType) {
                return StoryFragment.tabs.indexOf(it)
            }
        }
        // Falls back to the first tab when no tab has this type.
        return 0
    }

    override fun createFragment(position: Int): Fragment {
        val tab = StoryFragment.tabs[position]
        return StoryTabFragment().apply {
            this.storyFromType = when(tab.type) {
                StoryTabType.Recommend -> StoryFromType.Recommend
                StoryTabType.Friend -> StoryFromType.Friend
                StoryTabType.Follow -> StoryFromType.Follow
                else -> StoryFromType.Recommend
            }
            onRefreshPercentChangeListener = onHeaderRefreshPercent
            fragmentMap[position] = this
        }
    }

    override fun getItemCount(): Int = StoryFragment.tabs.size

    fun getFragmentFromPosition(position: Int) : StoryTabFragment? {
        // Null when no fragment was created at this position.
        if (!fragmentMap.containsKey(position)) {
            return null
        }
        return fragmentMap[position]
    }
}
