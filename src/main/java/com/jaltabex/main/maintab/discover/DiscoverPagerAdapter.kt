/*
 * Gives ViewPager2 two pages: moments at position 0 and story at position 1. Each page's fragment
 * is built on demand and kept by position so callers can reach it later. The story fragment
 * receives the constructor's callback for its refresh-header percentage.
 */
package com.jaltabex.main.maintab.discover

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.jaltabex.lxy.moments.MomentsMainFragment
import com.jaltabex.lxy.story.list.StoryFragment
import com.jaltabex.lxy.uikit.fragment.BaseFragment

class DiscoverPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val onStoryRefreshHeaderPercent: (Float) -> Unit
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * Only createFragment fills this map, and it overwrites the entry when a page is recreated.
     */
    private val fragmentMap = mutableMapOf<Int, BaseFragment>()

    private val typeMap = mutableMapOf<Int, DiscoverType>().apply {
        put(0, DiscoverType.Moment)
        put(1, DiscoverType.Story)
    }

    override fun getItemCount(): Int {
        return typeMap.size
    }

    override fun createFragment(position: Int): Fragment {
        var fragment: BaseFragment
        if (typeMap[position] == DiscoverType.Moment) {
            fragment = MomentsMainFragment.newInstance()
            fragmentMap[position] = fragment
        } else {
            fragment = StoryFragment.newInstance().apply {
                setOnRefreshPercentChangeListener(onStoryRefreshHeaderPercent)
            }
            fragmentMap[position] = fragment
        }

        return fragment
    }


    /**
     * Scans typeMap for the type and falls back to 0 when no entry matches.
     */
    fun getPositionFormType(discoverType: DiscoverType): Int {
        for (key in typeMap.keys) {
            if (typeMap[key] == discoverType) {
                return key
            }
        }
        return 0
    }

    fun getTypeFromPosition(position: Int): DiscoverType {
        // The non-null assertion throws for any position outside 0 and 1.
        return typeMap[position]!!
    }

    fun getFragmentFromPosition(position: Int): BaseFragment? {
        // Returns null for positions past the end, and also for a page whose fragment has not been
        // created yet.
        if (position >= itemCount) {
            return null
        }
        return fragmentMap.get(position)
    }
}
