/*
 * Shows a three-page screen of likes, favorites and comments, keeping a row of three tab labels
 * and a ViewPager2 in step. The launch extra picks the first page. Tab clicks move the pager, and
 * each page selection moves the indicator, recolors the labels and reports a show event. The first
 * indicator placement is posted until the tab bar has a width, and reports are skipped when the
 * page matches the last one reported.
 */
package com.jaltabex.lxy.stroll.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.stroll.R
import com.jaltabex.lxy.stroll.databinding.ActivityStrollMyInteractionsBinding
import com.jaltabex.lxy.stroll.util.StrollEventTracker
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity

/**
 * 我的互动页面（我的赞/我的收藏/我的评论）
 */
class MyInteractionsActivity : BaseActionBarActivity() {

    private lateinit var binding: ActivityStrollMyInteractionsBinding
    private lateinit var tabViews: List<TextView>
    /**
     * Starts at -1 so the first report for any page, including 0, goes through.
     */
    private var lastReportedTabPosition = -1

    companion object {
        private const val EXTRA_TAB_INDEX = "extra_tab_index"

        /**
         * tabIndex is passed on unchecked; getTabValue maps any value above 1 to "comments".
         */
        fun start(context: Context, tabIndex: Int = 0) {
            context.startActivity(Intent(context, MyInteractionsActivity::class.java).apply {
                putExtra(EXTRA_TAB_INDEX, tabIndex)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityStrollMyInteractionsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Without the extra the screen opens on the likes page.
        val initialTab = intent.getIntExtra(EXTRA_TAB_INDEX, 0)

        initToolbar()
        initTabs()
        initViewPager(initialTab)
        // Posted because the tab bar has zero width before layout. It reads currentItem so the
        // indicator matches the page the pager actually settled on.
        binding.tabBar.post { updateTabIndicator(binding.viewPager.currentItem) }
        // If the page-selected callback already reported this page, the check in
        // reportMyInteractionsShow drops this call.
        reportMyInteractionsShow(initialTab)
    }

    private fun initToolbar() {
        initToolbar(R.string.stroll_interactions_title)
    }

    private fun initTabs() {
        tabViews = listOf(
            binding.tabBar.findViewById<TextView>(R.id.tabLikes),
            binding.tabBar.findViewById<TextView>(R.id.tabFavorites),
            binding.tabBar.findViewById<TextView>(R.id.tabComments)
        )

        // The list index doubles as the pager position, so this order must match createFragment.
        tabViews.forEachIndexed { index, view ->
            view.setOnClickListener {
                binding.viewPager.setCurrentItem(index, true)
            }
        }
    }

    private fun initViewPager(initialTab: Int) {
        val adapter = InteractionsPagerAdapter(this)
        binding.viewPager.adapter = adapter
        // A limit of 2 around any of the three pages keeps every page's fragment alive.
        binding.viewPager.offscreenPageLimit = 2

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateTabIndicator(position)
                reportMyInteractionsShow(position)
            }
        })

        // The callback is registered first so this jump also updates the tabs.
        binding.viewPager.setCurrentItem(initialTab, false)
    }

    /**
     * Splits the tab bar into three equal slots and centers the indicator in one. With a 1080 px
     * bar and a 60 px indicator, each slot is 360 and the offset is 150, so position 2 gives a
     * margin of 870.
     */
    private fun updateTabIndicator(position: Int) {
        val screenWidth = binding.tabBar.width
        val indicatorWidth = screenWidth / 3
        val indicatorIndicatorWidth = resources.getDimensionPixelSize(R.dimen.interactions_tab_indicator_width)
        val offset = (indicatorWidth - indicatorIndicatorWidth) / 2

        val layoutParams = binding.tabIndicator.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.marginStart = position * indicatorWidth + offset
        binding.tabIndicator.layoutParams = layoutParams

        tabViews.forEachIndexed { index, textView ->
            if (index == position) {
                textView.setTextColor(resources.getColor(R.color.interactions_tab_text_selected, null))
                textView.setTypeface(null, android.graphics.Typeface.NORMAL)
            } else {
                textView.setTextColor(resources.getColor(R.color.interactions_tab_text_unselected, null))
                textView.setTypeface(null, android.graphics.Typeface.NORMAL)
            }
        }
    }

    private fun reportMyInteractionsShow(position: Int) {
        // Swiping away and back reports again, but a repeat selection of the same page does not.
        if (position == lastReportedTabPosition) return
        lastReportedTabPosition = position
        StrollEventTracker.reportShow(
            EventId.KX_STROLL_MY_INTERACTIONS_SHOW,
            mapOf("tab" to getTabValue(position))
        )
    }

    private fun getTabValue(position: Int): String = when (position) {
        0 -> "likes"
        1 -> "favorites"
        else -> "comments"
    }

    inner class InteractionsPagerAdapter(activity: BaseActionBarActivity) :
        FragmentStateAdapter(activity) {

        /**
         * Fixed at 3, matching the three tab views.
         */
        override fun getItemCount(): Int = 3

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> MyLikesFragment.newInstance()
                1 -> MyFavoritesFragment.newInstance()
                2 -> MyCommentsFragment.newInstance()
                else -> throw IllegalArgumentException("Invalid position: $position")
            }
        }
    }
}
