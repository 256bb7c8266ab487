/*
 * Shows a user's profile feed as a ViewPager2 with Dynamic, Story and Stroll tabs, plus a tab bar
 * above it. The first call to show() builds the pager adapter and wires the tab clicks and page
 * changes. Both the clicks and the page changes go through updateTab, which restyles the titles,
 * toggles the "more" tab and posts a UserDetailTabChangeEvent. The view registers with the event
 * bus on construction, so the owner must call onDestroy to unregister it. The height left below
 * the tab bar is measured and passed to the adapter only when it changes to a new non-zero value.
 */
package com.jaltabex.lxy.contacts.userdetail.view

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.event.UserDetailTabChangeEvent
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.moments.MomentsTimeLineFragment
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.story.data.StoryFromType
import com.jaltabex.lxy.story.event.UserStoryListCountEvent
import com.jaltabex.lxy.story.user.UserStoriesActivity
import kotlin.math.ceil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserFeedView : FrameLayout {

    companion object {
        /**
         * Sizes are in sp. setupStableTabWidth measures with the same values that updateTab
         * applies, so the two must stay in step or the reserved tab widths will be wrong.
         */
        private const val NORMAL_TAB_TEXT_SIZE_SP = 18f
        private const val SELECTED_TAB_TEXT_SIZE_SP = 22f
    }

    private lateinit var mRootView: View

    private var mPagerAdapter: UserFeedPagerAdapter? = null
    /**
     * Last height passed to the adapter, 0 until the first successful measurement. Comparing
     * against it skips repeated updates with the same value.
     */
    private var mStateViewCenterAreaHeight = 0

    /**
     * Each lazy lookup runs on first access through mRootView. That access must come after init
     * assigns mRootView, which is why disableHierarchyStateSave runs after the inflate.
     */
    private val mTabStory by lazy { mRootView.findViewById<RelativeLayout>(R.id.tab_story) }
    private val mTabStroll by lazy { mRootView.findViewById<RelativeLayout>(R.id.tab_stroll) }
    private val mTitleDynamic by lazy { mRootView.findViewById<TextView>(R.id.title_dynamic) }
    private val mTitleStory by lazy { mRootView.findViewById<TextView>(R.id.title_story) }
    private val mTitleStroll by lazy { mRootView.findViewById<TextView>(R.id.title_stroll) }
    private val mTabDynamicLine by lazy { mRootView.findViewById<View>(R.id.tab_dynamic_line) }
    private val mTabStoryLine by lazy { mRootView.findViewById<View>(R.id.tab_story_line) }
    private val mTabStrollLine by lazy { mRootView.findViewById<View>(R.id.tab_stroll_line) }
    private val mTabMore by lazy { mRootView.findViewById<View>(R.id.tab_more) }
    private val mActionMore by lazy { mRootView.findViewById<View>(R.id.action_more) }
    private val mTabBar by lazy { mRootView.findViewById<View>(R.id.tab_bar) }
    private val mViewPager by lazy { mRootView.findViewById<ViewPager2>(R.id.view_pager) }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * Turns off saved-state for this view, its root, the pager and the pager's first child. On
     * re-creation none of them restore their own state, so show() and setSelectTab decide the
     * visible page.
     */
    private fun disableHierarchyStateSave() {
        isSaveEnabled = false
        isSaveFromParentEnabled = false
        mRootView.isSaveEnabled = false
        mRootView.isSaveFromParentEnabled = false
        mViewPager.isSaveEnabled = false
        mViewPager.isSaveFromParentEnabled = false
        // If the pager has no child yet, this step is skipped.
        mViewPager.getChildAt(0)?.apply {
            isSaveEnabled = false
            isSaveFromParentEnabled = false
        }
    }

    private fun init(context: Context) {
        // Registration happens here, and the only unregister call is in onDestroy.
        EventBusHelper.getInstance().register(this)
        // With attachToRoot set to true, inflate returns the root passed in, so mRootView is this
        // FrameLayout itself.
        mRootView = LayoutInflater.from(context).inflate(R.layout.layout_view_userinfo_feed, this, true)
        disableHierarchyStateSave()
        initTabTitleLayout()
    }

    private fun initTabTitleLayout() {
        setupStableTabWidth(mTitleDynamic)
        setupStableTabWidth(mTitleStroll)
        setupStableTabWidth(mTitleStory)
    }

    /**
     * Uses a fresh Paint so the title's own paint state is left alone. It converts sp to pixels
     * with the display metrics and rounds up, so 40.2 px becomes 41.
     */
    private fun measureTabTitleWidth(text: String, textSizeSp: Float, typeface: Typeface): Int {
        val paint = Paint()
        paint.typeface = typeface
        paint.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            textSizeSp,
            resources.displayMetrics
        )
        return ceil(paint.measureText(text).toDouble()).toInt()
    }

    /**
     * Bold is applied to the text paint directly, while the text size is set by the caller.
     * INVISIBLE keeps the underline's space so the bar does not shift.
     */
    private fun onTabSelected(tabTextView: TextView, tabLine: View, selected: Boolean) {
        tabTextView.isSelected = selected
        tabTextView.paint.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        tabLine.visibility = if (selected) View.VISIBLE else View.INVISIBLE
    }

    // Reserve room for the larger bold style so the tab width does not change on selection.
    private fun setupStableTabWidth(tabTextView: TextView) {
        // Measures the title text as it is at init. If the text changes later, the minimum width
        // is not recomputed. For example, a normal width of 50 and a selected width of 64 give
        // minWidth 64, with the text centered.
        val normalWidth = measureTabTitleWidth(
            tabTextView.text.toString(),
            NORMAL_TAB_TEXT_SIZE_SP,
            Typeface.DEFAULT
        )
        val selectedWidth = measureTabTitleWidth(
            tabTextView.text.toString(),
            SELECTED_TAB_TEXT_SIZE_SP,
            Typeface.DEFAULT_BOLD
        )
        tabTextView.minWidth = maxOf(normalWidth, selectedWidth)
        tabTextView.gravity = Gravity.CENTER
    }

    /**
     * Stroll appears only when teenager mode is off and the AB config enables it.
     */
    private fun shouldShowStrollTab(): Boolean {
        return !appManager.teenagerMode.isOpen() && appManager.sync.config.abConfig.strollEnable()
    }

    private fun updateStateViewCenterAreaHeight() {
        val ownerRect = Rect()
        // getGlobalVisibleRect returns false when no part of the view is visible, for example
        // before layout. In that case nothing is updated.
        if (!getGlobalVisibleRect(ownerRect)) {
            return
        }
        // Only the visible part counts. A 1200 px visible rect with a 120 px tab bar gives 1080,
        // and a negative result is clamped to 0.
        val centerAreaHeight = (ownerRect.height() - mTabBar.height).coerceAtLeast(0)
        // Zero and unchanged heights are dropped so the adapter is called only with a new usable
        // value.
        if (centerAreaHeight <= 0 || centerAreaHeight == mStateViewCenterAreaHeight) {
            return
        }
        mStateViewCenterAreaHeight = centerAreaHeight
        mPagerAdapter?.updateStateViewCenterAreaHeight(centerAreaHeight)
    }

    fun getCurrentFeedType(): UserFeedType {
        // Before show() creates the adapter, this reports Dynamic.
        return mPagerAdapter?.getTypeFromPosition(mViewPager.currentItem) ?: UserFeedType.Dynamic
    }

    fun hide() {
        visibility = View.GONE
    }

    fun onDestroy() {
        EventBusHelper.getInstance().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserStoryListCountEvent(event: UserStoryListCountEvent) {
        // The action shows only for more than 3 stories, so a count of exactly 3 hides it.
        mActionMore.visibility = if (event.count > 3) View.VISIBLE else View.GONE
    }

    fun refreshData(contactInfoItem: ContactInfoItem) {
        // Does nothing before show() has created the adapter. After the data update, only the page
        // at position 0 is told to refresh, and only when it is a MomentsTimeLineFragment.
        mPagerAdapter?.updateContactInfo(contactInfoItem)
        mPagerAdapter?.notifyDataSetChanged()
        (mPagerAdapter?.getFragmentFromPosition(0) as? MomentsTimeLineFragment)?.refreshFeeds()
    }

    fun setSelectTab(userFeedType: UserFeedType) {
        // Without an adapter, this falls back to position 0.
        mViewPager.currentItem = mPagerAdapter?.getPositionFormType(userFeedType) ?: 0
    }

    fun show(contactInfoItem: ContactInfoItem) {
        visibility = View.VISIBLE
        // Tab visibility is recomputed on every show() call. The adapter and its listeners are
        // built only once, and they capture the contactInfoItem from that first call.
        mTabStory.visibility = if (appManager.teenagerMode.isOpen()) View.GONE else View.VISIBLE
        mTabStroll.visibility = if (shouldShowStrollTab()) View.VISIBLE else View.GONE
        updateStateViewCenterAreaHeight()
        if (mPagerAdapter == null) {
            // Requires the view's context to be a FragmentActivity, otherwise the cast throws.
            val activity = context as FragmentActivity
            mViewPager.offscreenPageLimit = 1
            var pagerAdapter = UserFeedPagerAdapter(
                activity.supportFragmentManager,
                activity.lifecycle,
                contactInfoItem
            )
            // Passes the current height before attaching. It is 0 if the first measurement failed,
            // and the posted update below fills it in later.
            pagerAdapter.updateStateViewCenterAreaHeight(mStateViewCenterAreaHeight)
            mViewPager.adapter = pagerAdapter
            // Every page change goes through updateTab, including swipes and the tab clicks below.
            mViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    val userFeedType = pagerAdapter.getTypeFromPosition(position)
                    updateTab(userFeedType, contactInfoItem)
                }
            })
            mTitleDynamic.setOnClickListener {
                mViewPager.currentItem = pagerAdapter.getPositionFormType(UserFeedType.Dynamic)
            }
            mTitleStory.setOnClickListener {
                mViewPager.currentItem = pagerAdapter.getPositionFormType(UserFeedType.Story)
            }
            mTitleStroll.setOnClickListener {
                mViewPager.currentItem = pagerAdapter.getPositionFormType(UserFeedType.Stroll)
            }
            // Opens the story list only while the Story page is current, the only state in which
            // updateTab shows this tab.
            mTabMore.setOnClickListener {
                val userFeedType = pagerAdapter.getTypeFromPosition(mViewPager.currentItem)
                if (userFeedType == UserFeedType.Story) {
                    val context = context
                    val intent = Intent(this.context, UserStoriesActivity::class.java)
                    intent.putExtra("extra_key_uid", contactInfoItem.uid)
                    intent.putExtra("extra_key_from_type", StoryFromType.UserDetail)
                    context.startActivity(intent)
                }
            }
            // Styles the tabs for the starting page right away and posts the first tab-change
            // event.
            updateTab(pagerAdapter.getTypeFromPosition(mViewPager.currentItem), contactInfoItem)
            mPagerAdapter = pagerAdapter
        }
        // Runs after the queued layout pass, when the visible rect and the tab bar height have
        // real values.
        post {
            updateStateViewCenterAreaHeight()
        }
    }

    /**
     * The textSize setter takes sp, which matches the constants. The Story and Stroll branches log
     * a click event on every selection, programmatic ones included. A type matching no branch
     * changes no styling, but the event below is still posted.
     */
    fun updateTab(userFeedType: UserFeedType, contactInfoItem: ContactInfoItem) {
        if (userFeedType == UserFeedType.Dynamic) {
            mTitleDynamic.textSize = SELECTED_TAB_TEXT_SIZE_SP
            mTitleStory.textSize = NORMAL_TAB_TEXT_SIZE_SP
            mTitleStroll.textSize = NORMAL_TAB_TEXT_SIZE_SP
            onTabSelected(mTitleDynamic, mTabDynamicLine, true)
            onTabSelected(mTitleStory, mTabStoryLine, false)
            onTabSelected(mTitleStroll, mTabStrollLine, false)
            mTabMore.visibility = View.GONE
        } else if (userFeedType == UserFeedType.Story) {
            mTitleDynamic.textSize = NORMAL_TAB_TEXT_SIZE_SP
            mTitleStory.textSize = SELECTED_TAB_TEXT_SIZE_SP
            mTitleStroll.textSize = NORMAL_TAB_TEXT_SIZE_SP
            onTabSelected(mTitleDynamic, mTabDynamicLine, false)
            onTabSelected(mTitleStory, mTabStoryLine, true)
            onTabSelected(mTitleStroll, mTabStrollLine, false)
            mTabMore.visibility = View.VISIBLE
            appManager.monitor.event.onEvent(EventId.KX_PROFILE_STORY, EventReportType.CLICK)
        } else if (userFeedType == UserFeedType.Stroll) {
            mTitleDynamic.textSize = NORMAL_TAB_TEXT_SIZE_SP
            mTitleStory.textSize = NORMAL_TAB_TEXT_SIZE_SP
            mTitleStroll.textSize = SELECTED_TAB_TEXT_SIZE_SP
            onTabSelected(mTitleDynamic, mTabDynamicLine, false)
            onTabSelected(mTitleStory, mTabStoryLine, false)
            onTabSelected(mTitleStroll, mTabStrollLine, true)
            mTabMore.visibility = View.GONE
            appManager.monitor.event.onEvent(
                EventId.KX_PROFILE_STROLL,
                EventReportType.CLICK,
                hashMapOf("fuid" to contactInfoItem.uid)
            )
        }
        // Posted on every call, whichever type was passed.
        EventBusHelper.getInstance().post(UserDetailTabChangeEvent().apply {
            this.userFeedType = userFeedType
        })
    }
}
