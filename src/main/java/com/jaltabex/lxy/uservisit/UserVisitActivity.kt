/*
 * Shows the visit history for the user id passed in the intent, as a ViewPager2 of pages with a
 * row of three tab bars above it. onCreate reads the id and finishes at once if it is null or
 * empty. It then binds the views and only after that runs initData, which needs those views.
 * initData picks a single tab: who visited me when the id is the logged-in user's, otherwise who
 * visited them. Tab clicks and page changes both go through updateTabBar, so the highlight follows
 * the current page. For the user's own history an interstitial helper is entered, and it is
 * released in onDestroy.
 */
package com.jaltabex.lxy.uservisit

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.jaltabex.lxy.adkit.view.inter.VisitorInterstitialHelper
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.uikit.activity.FrameworkBaseActivity

class UserVisitActivity : FrameworkBaseActivity(), View.OnClickListener {

    companion object {

        const val EXTRA_USER_VISIT_TYPE = "ExtraUserVisitType"

        /**
         * Intent key for the user id whose visits are shown; without it the screen closes
         * immediately.
         */
        const val EXTRA_UID = "EXTRA_UID"

        /**
         * Intent key read as an Int by UserVisitPagerAdapter, defaulting to 0, and passed to every
         * page.
         */
        const val EXTRA_SOURCE = "EXTRA_SOURCE"
    }

    /**
     * Only each bar container's selected state is changed here; the text and line views are looked
     * up but not touched afterwards.
     */
    private lateinit var mWhoVisitMeTabBar: View
    private lateinit var mWhoVisitMeTabBarText: View
    private lateinit var mWhoVisitMeTabBarLine: View

    private lateinit var mMeVisitWhoTabBar: View
    private lateinit var mMeVisitWhoTabBarText: View
    private lateinit var mMeVisitWhoTabBarLine: View

    private lateinit var mWhoVisitTaTabBar: View
    private lateinit var mWhoVisitTaTabBarText: View
    private lateinit var mWhoVisitTaTabBarLine: View

    private lateinit var mViewPager: ViewPager2

    /**
     * Returned as-is by getPageId for the base activity.
     */
    private val pageId = 1226

    /**
     * Stays null until initData builds it from tabList.
     */
    private var pagerAdapter: UserVisitPagerAdapter? = null

    /**
     * Pager order: page i shows tabList[i]. initData adds exactly one entry, so the pager has a
     * single page.
     */
    val tabList = mutableListOf<UserVisitBizType>()

    // 来源uid
    private var fromUid: String? = null

    private fun initData() {
        // Compares the logged-in user's raw uid with the intent id to choose between the
        // own-history tab and the other-user tab.
        val isLoginUserId = (getAppManager().user.current.info.uid.raw == fromUid)
        if (isLoginUserId) {
            //只展示 自己页 -> 谁看过我
            tabList.add(UserVisitBizType.WhoVisitMe)
            mWhoVisitMeTabBar.visibility = View.VISIBLE
            mMeVisitWhoTabBar.visibility = View.GONE
            mWhoVisitTaTabBar.visibility = View.GONE
        } else {
            //只展示 他人页 -> 谁看过他
            tabList.add(UserVisitBizType.WhoVisitTa)
            mWhoVisitMeTabBar.visibility = View.GONE
            mMeVisitWhoTabBar.visibility = View.GONE
            mWhoVisitTaTabBar.visibility = View.VISIBLE
        }

        // Highlights the tab for page 0 directly, so the bar is correct before any page-change
        // callback.
        updateTabBar(tabList[0])

        // The !! relies on onCreate having already returned when fromUid is null or empty.
        pagerAdapter = UserVisitPagerAdapter(this, tabList, fromUid!!)
        mViewPager.adapter = pagerAdapter
    }

    private fun initIntent() {
        // Null when the extra is absent; onCreate checks this before any view setup.
        fromUid = intent.getStringExtra(EXTRA_UID)
    }

    private fun initView() {
        mWhoVisitMeTabBar = findViewById(R.id.tab_bar_who_visit_me)
        mWhoVisitMeTabBarText = findViewById(R.id.tab_bar_text_who_visit_me)
        mWhoVisitMeTabBarLine = findViewById(R.id.tab_bar_line_who_visit_me)
        // All three bars share this activity as their click listener, and onClick tells them apart
        // by view id.
        mWhoVisitMeTabBar.setOnClickListener(this)

        mMeVisitWhoTabBar = findViewById(R.id.tab_bar_me_visit_who)
        mMeVisitWhoTabBarText = findViewById(R.id.tab_bar_text_me_visit_who)
        mMeVisitWhoTabBarLine = findViewById(R.id.tab_bar_line_me_visit_who)
        mMeVisitWhoTabBar.setOnClickListener(this)

        mWhoVisitTaTabBar = findViewById(R.id.tab_bar_who_visit_ta)
        mWhoVisitTaTabBarText = findViewById(R.id.tab_bar_text_who_visit_ta)
        mWhoVisitTaTabBarLine = findViewById(R.id.tab_bar_line_who_visit_ta)
        mWhoVisitTaTabBar.setOnClickListener(this)

        mViewPager = findViewById(R.id.view_pager)
        // -1 is ViewPager2's OFFSCREEN_PAGE_LIMIT_DEFAULT, so no extra pages are kept offscreen
        // beyond the default.
        mViewPager.setOffscreenPageLimit(-1)

        //页面切换
        mViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Skips positions past the end of tabList; for example, position 1 is ignored when
                // only one tab was added.
                if (tabList.size > position) {
                    updateTabBar(tabList[position])
                }
            }
        })
    }

    /**
     * Highlights the tab, then jumps straight to its page without smooth scrolling.
     */
    private fun onTabBarClick(bizType: UserVisitBizType) {
        updateTabBar(bizType)

        mViewPager.setCurrentItem(tabList.indexOf(bizType), false)
    }

    /**
     * Each of the three known types selects exactly its own bar, and Other clears all three.
     */
    private fun updateTabBar(bizType: UserVisitBizType) {
        when (bizType) {
            UserVisitBizType.WhoVisitMe -> {
                mWhoVisitMeTabBar.isSelected = true
                mMeVisitWhoTabBar.isSelected = false
                mWhoVisitTaTabBar.isSelected = false
            }
            UserVisitBizType.MeVisitWho -> {
                mWhoVisitMeTabBar.isSelected = false
                mMeVisitWhoTabBar.isSelected = true
                mWhoVisitTaTabBar.isSelected = false
            }
            UserVisitBizType.WhoVisitTa -> {
                mWhoVisitMeTabBar.isSelected = false
                mMeVisitWhoTabBar.isSelected = false
                mWhoVisitTaTabBar.isSelected = true
            }

            else -> {
                mWhoVisitMeTabBar.isSelected = false
                mMeVisitWhoTabBar.isSelected = false
                mWhoVisitTaTabBar.isSelected = false
            }
        }
    }
    override fun getPageId(): Int {
        return pageId
    }

    /**
     * Null views are ignored, and ids other than the three tab bars do nothing.
     */
    override fun onClick(v: View?) {
        if (v == null) {
            return
        }

        when(v.id) {
            R.id.tab_bar_who_visit_me -> {
                onTabBarClick(UserVisitBizType.WhoVisitMe)
            }

            R.id.tab_bar_me_visit_who -> {
                onTabBarClick(UserVisitBizType.MeVisitWho)
            }

            R.id.tab_bar_who_visit_ta -> {
                onTabBarClick(UserVisitBizType.WhoVisitTa)
            }
        }
    }

    /**
     * Built on first use: in onCreate for the user's own history, otherwise only when onDestroy
     * calls it.
     */
    private val visitorAdHelper: VisitorInterstitialHelper by lazy { VisitorInterstitialHelper(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_visit)
        initToolbar(R.id.toolbar, "历史记录", true)

        initIntent()
        // A null or empty id leaves nothing to show, so initView and initData are skipped.
        if (TextUtils.isEmpty(fromUid)) {
            finish()
            return
        }

        // Order matters: initData sets visibility and the adapter on the views that initView
        // binds.
        initView()
        initData()
        // The ad helper is entered only when the shown history belongs to the current user.
        if (fromUid == getAppManager().user.uid) {
            visitorAdHelper.enter()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        visitorAdHelper.onDestroy()
    }
}
