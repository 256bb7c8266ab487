/*
 * Supplies the main tab pager with one fragment per visible tab, where visible means entries in
 * tabData not flagged isAdditionalTab. getItemCount and getTabByIndex count only those entries, so
 * a pager position maps to a tag. The tag's hashCode is the item id the base adapter uses to keep
 * or drop fragments when tabData changes. containsItem checks that id against every entry.
 * createFragment picks the fragment class from the tag and records it in a position-keyed map that
 * getFragment reads back.
 */
package com.jaltabex.main.maintab

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.jaltabex.lxy.contacts.ContactsFragment
import com.jaltabex.lxy.dynamictab.TabItem
import com.jaltabex.lxy.imkit.conversations.threads.ThreadsFragment
import com.jaltabex.lxy.uikit.fragment.BaseFragment
import com.jaltabex.main.maintab.discover.DiscoverFragment
import com.jaltabex.main.maintab.mine.MineFragment

import unnamed.Logger2

class MainTabsPagerAdapter(
    val activity: MainTabsActivity,
    val tabData: List<TabItem>
) : FragmentStateAdapter(activity) {
    private val TAG = MainTabsPagerAdapter::class.java.simpleName
    /**
     * Filled only by createFragment, so getFragment returns null for a position not yet created;
     * entries are never removed here, even after the base adapter drops that fragment.
     */
    private val fragments = mutableMapOf<Int, Fragment>()

    override fun containsItem(itemId: Long): Boolean {
        var contains = false
        for (item in tabData) {
            // Ids are tag hash codes, so two different tags with equal hashes would be treated as
            // one item.
            if (item.tag.hashCode().toLong() == itemId) {
                contains = true
                break
            }
        }
        return contains
    }

    override fun createFragment(position: Int): Fragment {
        val key = getTabByIndex(position)
        Logger2.log(TAG, "getItem:$position key=$key")
        // Unknown tags get ContactsFragment, while an out-of-range position resolves to "tab_msg"
        // and so to ThreadsFragment.
        val f: Fragment = when (key) {
            "tab_msg" -> ThreadsFragment()
            "tab_explore_ai" -> {
                DiscoverFragment()
            }
            "tab_mine" -> {
                MineFragment()
            }
            else -> ContactsFragment()
        }
        fragments[position] = f
        return f
    }

    fun getFragment(position: Int) : Fragment? {
        return fragments[position]
    }

    /**
     * With includeAdditional false the result matches pager positions; with true every entry
     * counts. For [tab_msg, extra (additional), tab_mine], "tab_mine" gives 1 or 2 respectively.
     * An unknown key returns 0, the same as the first tab.
     */
    fun getIndexByTab(key: String, includeAdditional: Boolean): Int {
        var index = -1
        for (item in tabData) {
            if (!item.isAdditionalTab || includeAdditional) {
                index += 1
                if (item.tag == key) {
                    return index
                }
            }
        }
        return 0
    }

    override fun getItemCount(): Int {
        return tabData.filter { !it.isAdditionalTab }.size
    }

    override fun getItemId(position: Int): Long {
        val key = getTabByIndex(position)
        return key.hashCode().toLong()
    }

    fun getTabByIndex(index: Int): String {
        var i = -1
        for (item in tabData) {
            if (item.isAdditionalTab) {
                continue
            }
            i += 1
            if (i == index) {
                return item.tag
            }
        }
        // Any index past the visible tabs falls back to the message tab.
        return "tab_msg"
    }
}
