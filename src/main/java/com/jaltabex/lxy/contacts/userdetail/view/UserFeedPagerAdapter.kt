/*
 * Supplies the ViewPager2 pages of a user's feed, one fragment per entry in a tab list fixed at
 * construction. A position maps to a UserFeedType by its index in that list. createFragment builds
 * the fragment for that type from the current contactInfoItem and stateViewCenterAreaHeight, then
 * records it by position. updateStateViewCenterAreaHeight stores a new height and pushes it to
 * every recorded fragment, while updateContactInfo only changes what later-created fragments
 * receive.
 */
package com.jaltabex.lxy.contacts.userdetail.view

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.moments.MomentsTimeLineFragment
import com.jaltabex.lxy.story.user.info.UserInfoStoryFragment
import com.jaltabex.lxy.stroll.profile.ProfilePostsFragment
import java.util.LinkedHashMap

class UserFeedPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    var contactInfoItem: ContactInfoItem
) : FragmentStateAdapter(fragmentManager, lifecycle) {
    /**
     * The order is Dynamic, then Stroll, then Story, and it never changes afterwards. With
     * teenager mode on the list is just [Dynamic]. With it off and stroll disabled, the list is
     * [Dynamic, Story], so Story is at position 1.
     */
    private val types = buildList {
        add(UserFeedType.Dynamic)
        if (shouldShowStrollTab()) {
            add(UserFeedType.Stroll)
        }
        if (!appManager.teenagerMode.isOpen()) {
            add(UserFeedType.Story)
        }
    }

    private fun shouldShowStrollTab(): Boolean {
        return !appManager.teenagerMode.isOpen() && appManager.sync.config.abConfig.strollEnable()
    }

    /**
     * Holds the last fragment created for each position, and entries are never removed, so a
     * recreated page replaces its old entry.
     */
    private val fragmentMap = LinkedHashMap<Int, Fragment>()
    /**
     * Stays 0 until updateStateViewCenterAreaHeight is called, and new fragments get whatever
     * value is current.
     */
    private var stateViewCenterAreaHeight = 0

    private fun updateFragmentStateViewCenterAreaHeight(fragment: Fragment) {
        when (fragment) {
            is MomentsTimeLineFragment -> fragment.setStateViewCenterAreaHeight(stateViewCenterAreaHeight)
            is UserInfoStoryFragment -> fragment.setStateViewCenterAreaHeight(stateViewCenterAreaHeight)
            is ProfilePostsFragment -> fragment.setStateViewCenterAreaHeight(stateViewCenterAreaHeight)
        }
    }

    override fun createFragment(position: Int): Fragment {

        // Out-of-range positions fall back to Dynamic through getTypeFromPosition.
        val fragment =  when (getTypeFromPosition(position)) {

            UserFeedType.Dynamic -> MomentsTimeLineFragment().apply {
                arguments = Bundle().also { args ->
                    args.putParcelable("key_user_item_info", contactInfoItem)
                    args.putInt(
                        "key_state_view_center_area_height",
                        stateViewCenterAreaHeight
                    )
                    args.putBoolean(
                        "extra_hide_self_publish_entry",
                        true
                    )
                }
            }

            UserFeedType.Story -> UserInfoStoryFragment().apply {
                arguments = Bundle().also { args ->
                    args.putParcelable("key_user_item_info", contactInfoItem)
                    args.putInt(
                        "key_state_view_center_area_height",
                        stateViewCenterAreaHeight
                    )
                }
            }
            UserFeedType.Stroll -> ProfilePostsFragment.newInstance(
                contactInfoItem.uid,
                null,
                contactInfoItem.isSelf,
                true,
                stateViewCenterAreaHeight
            )
        }

        fragmentMap[position] = fragment
        // The height is applied again through the setter, in addition to the value passed at
        // creation.
        updateFragmentStateViewCenterAreaHeight(fragment)
        return fragment
    }

    fun getFragmentFromPosition(position: Int): Fragment? {
        return fragmentMap[position]
    }

    override fun getItemCount(): Int =
        types.size

    /**
     * A type missing from the list, such as Stroll when it is hidden, maps to 0, the Dynamic tab.
     */
    fun getPositionFormType(discoverType: UserFeedType): Int {
        val index = types.indexOf(discoverType)
        return if (index < 0) 0 else index
    }

    fun getTypeFromPosition(position: Int): UserFeedType {
        if (position < 0 || position >= types.size) {
            return UserFeedType.Dynamic
        }
        return types[position]
    }

    /**
     * Fragments already created keep the item they were given in their arguments.
     */
    fun updateContactInfo(contactInfoItem: ContactInfoItem) {
        this.contactInfoItem = contactInfoItem
    }

    fun updateStateViewCenterAreaHeight(centerAreaHeight: Int) {
        stateViewCenterAreaHeight = centerAreaHeight
        fragmentMap.values.forEach { fragment ->
            updateFragmentStateViewCenterAreaHeight(fragment)
        }
    }

}
