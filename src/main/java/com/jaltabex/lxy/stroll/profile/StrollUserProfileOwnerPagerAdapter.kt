/*
 * Supplies the pages of the owner's profile pager. The list from
 * StrollUserProfileUiConfig.ownerTabs() sets both the page count and, for each position, which
 * fragment is built. Only the posts tab receives the user id and tracking category; the other tabs
 * are built with no arguments.
 */
package com.jaltabex.lxy.stroll.profile

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.jaltabex.lxy.stroll.account.MyCommentsFragment
import com.jaltabex.lxy.stroll.account.MyFavoritesFragment
import com.jaltabex.lxy.stroll.account.MyLikesFragment

class StrollUserProfileOwnerPagerAdapter(
    activity: FragmentActivity,
    private val userId: String,
    private val trackingCategory: String?
) : FragmentStateAdapter(activity) {

    private val tabs = StrollUserProfileUiConfig.ownerTabs()

    override fun getItemCount(): Int = tabs.size

    override fun createFragment(position: Int): Fragment {
        // With no else branch, the compiler requires this when to cover every tab value, so adding
        // a tab means adding a branch here.
        return when (tabs[position]) {
            StrollUserProfileTab.POSTS -> {
                ProfilePostsFragment.newInstance(
                    userId,
                    trackingCategory,
                    true
                )
            }
            StrollUserProfileTab.COMMENTS -> MyCommentsFragment.newInstance()
            StrollUserProfileTab.FAVORITES -> MyFavoritesFragment.newInstance()
            StrollUserProfileTab.LIKES -> MyLikesFragment.newInstance()
        }
    }
}
