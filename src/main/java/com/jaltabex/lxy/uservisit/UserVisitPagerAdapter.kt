/*
 * Creates one UserVisitFragment per tabList entry, passing it the entry's type, the user id and a
 * source value read from the host activity's intent.
 */
package com.jaltabex.lxy.uservisit

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.jaltabex.lxy.uservisit.list.UserVisitFragment

class UserVisitPagerAdapter(
    val fragmentActivity: FragmentActivity,
    val tabList: List<UserVisitBizType>,
    // 来源uid
    val fromUid: String
) : FragmentStateAdapter(fragmentActivity) {

    /**
     * Read once when the adapter is built; it is 0 when the extra is missing.
     */
    val source = fragmentActivity.intent.getIntExtra(UserVisitActivity.EXTRA_SOURCE, 0)

    override fun createFragment(position: Int): Fragment {
        return UserVisitFragment.newInstance(tabList[position], source, fromUid)
    }

    override fun getItemCount(): Int {
        return tabList.size
    }
}
