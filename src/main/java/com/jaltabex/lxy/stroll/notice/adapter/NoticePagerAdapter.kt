package com.jaltabex.lxy.stroll.notice.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.jaltabex.lxy.stroll.notice.CommentsFragment
import com.jaltabex.lxy.stroll.notice.FollowsFragment
import com.jaltabex.lxy.stroll.notice.LikesFragment

/**
 * ViewPager adapter for notice tabs
 * Manages TAB_LIKES (0), TAB_FOLLOWS (1), TAB_COMMENTS (2)
 */
class NoticePagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = TAB_TITLES.size

    override fun createFragment(position: Int): Fragment {
        // Returns a new instance on each call. An out-of-range position throws
        // IndexOutOfBoundsException.
        return when (position) {
            TAB_LIKES -> LikesFragment.newInstance()
            TAB_FOLLOWS -> FollowsFragment.newInstance()
            TAB_COMMENTS -> CommentsFragment.newInstance()
            else -> throw IndexOutOfBoundsException("Index: $position, Size: $itemCount")
        }
    }

    companion object {
        /**
         * These are list indexes into TAB_TITLES.
         */
        const val TAB_COMMENTS = 2
        const val TAB_LIKES = 0
        const val TAB_FOLLOWS = 1

        val TAB_TITLES = listOf(
            "赞与收藏",
            "新增关注",
            "评论"
        )
    }
}
