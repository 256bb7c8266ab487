/*
 * Shows one user's stories in a ViewPager2, fed by the per-uid lists that StoryDataManager
 * publishes through a LiveData map. onCreate reads the uid, first story id and source type from
 * the intent, and finishes at once if the uid or source type is missing. Otherwise it either
 * re-emits a cached list that already holds the target story or refreshes from the network. Each
 * emission updates the adapter and jumps once to the target story. Page selection redraws the
 * bottom bar and loads more at the last page, while event-bus handlers change the shared store.
 */
package com.jaltabex.lxy.story.userstory

import android.annotation.SuppressLint
import android.graphics.Outline
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.jaltabex.lxy.adkit.config.AdConfigManager
import com.jaltabex.lxy.api.generate.all.api.bff.story.Story
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.AppEventBus
import com.jaltabex.lxy.monitor.PageName
import com.jaltabex.lxy.story.R
import com.jaltabex.lxy.story.card.StoryVideoPlayerHelper
import com.jaltabex.lxy.story.comment.CommentControl
import com.jaltabex.lxy.story.comment.CommentViewModel
import com.jaltabex.lxy.story.data.StoryCardData
import com.jaltabex.lxy.story.data.StoryCardType
import com.jaltabex.lxy.story.data.StoryDataManager
import com.jaltabex.lxy.story.data.StoryFromType
import com.jaltabex.lxy.story.data.StoryLoadType
import com.jaltabex.lxy.story.data.eventLoadError
import com.jaltabex.lxy.story.event.StoryDeleteEvent
import com.jaltabex.lxy.story.event.StoryPublishEvent
import com.jaltabex.lxy.story.event.StoryReportEvent
import com.jaltabex.lxy.story.event.StoryTitleBarEvent
import com.jaltabex.lxy.story.list.StoryPagerAdapter
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.uikit.listui.list.PageState
import com.jaltabex.lxy.uikit.listui.widget.StateView
import com.jaltabex.tk.kernel.core.getApplicationContext
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.jvm.CodesException
import com.jaltabex.tk.kernel.jvm.CurrentTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DisplayUtils
import unnamed.ToastHelper
import kotlin.math.max

class UserStoryListActivity: BaseActionBarActivity() {
    /**
     * Intent extras read by initIntent; an absent uid or from type makes onCreate finish right
     * away.
     */
    companion object {
        const val EXTRA_KEY_UID = "extra_key_uid"
        const val EXTRA_KEY_FIRST_STORY_ID = "extra_key_first_story_id"
        const val EXTRA_KEY_FROM_TYPE = "extra_key_from_type"
    }
    // 圆角裁剪 ViewPager
    private val outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // The corner radius is 8dp converted to pixels, so on a density-3 screen the pager is
            // clipped with a 24px radius.
            outline.setRoundRect(0, 0, view.width, view.height, 8 * view.resources.displayMetrics.density)
        }
    }
    private val mTitleLayout by lazy { findViewById<LinearLayout>(R.id.title_layout) }
    private val mIvBack by lazy { findViewById<ImageView>(R.id.iv_back) }
    private val mViewPager by lazy { findViewById<ViewPager2>(R.id.story_viewpager) }
    private var mPagerAdapter: StoryPagerAdapter? = null
    private val mStateView by lazy {
        findViewById<StateView>(R.id.state_view).apply {
            setTextColor(resources.getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F15))
        }
    }
    private val mBottomInfoLayout by lazy { findViewById<View>(R.id.bottom_info_layout) }
    private val mBottomVisitCountLayout by lazy { findViewById<View>(R.id.bottom_visit_count_layout) }
    private val mVisitCount by lazy { findViewById<TextView>(R.id.tv_story_visit_count) }
    private val mBottomCommentLayout by lazy { findViewById<View>(R.id.bottom_comment_layout) }
    private val mCommentText by lazy { findViewById<TextView>(R.id.tv_story_comment_text) }
    private val mCommentEmoji by lazy { findViewById<ImageView>(R.id.iv_story_comment_emoji) }
    private val commentViewModel by viewModels<CommentViewModel>()
    /**
     * Lazy and built with fromType!!, so it must not be touched before initIntent has set a
     * non-null fromType; only the comment click listeners in updateBottomInfo reach it.
     */
    private val commentControl by lazy { CommentControl(this, commentViewModel, fromType!!) }

    var uid: String? = null
    /**
     * Read by endToast; refreshData and loadMoreData reset it to false before each load.
     */
    var loadEnd = false

    private var currentPosition = 0
    /**
     * True from SCROLL_STATE_DRAGGING until the pager returns to SCROLL_STATE_IDLE.
     */
    private var manualDragging = false // 手指拖动

    private var firstStoryId: Long? = null
    private var fromType: StoryFromType? = null
    /**
     * Stays -1 until a position is chosen. hasTargetItem sets it to the target story's index, and
     * the observer falls back to 0. The adapter reads it through max(0, …), so -1 still gives page
     * 0.
     */
    private var targetItemPosition = -1

    private var onResumeTime = 0L
    private var isLoadingMore = false
    private var isRefreshing = false
    private var isDestroyed = false
    /**
     * Set after the first positioning pass so that later emissions, such as a load-more, do not
     * jump the pager again.
     */
    private var toTargetItem = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_story_list)
        // Registered before the argument check, so the early finish still has a matching
        // unregister in destroyPage via onDestroy.
        AppEventBus.getInstance().register(this)
        initIntent()
        if(uid.isNullOrEmpty() || fromType == null) {
            finish()
            return
        }
        AdConfigManager.setCanUpdateStoryUserDetailDrawConfig(false)
        StoryVideoPlayerHelper.checkInit()
        initView()
        initLiveData()
        // value!! requires the map LiveData to already hold a value. If the cached list contains
        // the target story, re-posting it lets the observer position the pager without a network
        // call.
        val list = StoryDataManager.liveDataUserStoryDataMap.value!![uid]
        if (list.isNullOrEmpty()) {
            refreshData()
        } else {
            if (hasTargetItem()) {
                StoryDataManager.postUserStoryList()
            } else {
                refreshData()
            }
        }
        getAppManager().monitor.event.pageShowTime(this, PageName.STORY_HOMEPAGE, mutableMapOf("page_uid" to uid!!))
    }

    private fun initIntent() {
       uid = intent.getStringExtra(EXTRA_KEY_UID)
        // getLongExtra defaults to 0, so firstStoryId is never null here. A value of 0 or less
        // means no target story, as hasTargetItem and setTargetItem both check.
        firstStoryId = intent.getLongExtra(EXTRA_KEY_FIRST_STORY_ID, 0L)
        fromType = intent.getSerializableExtra(EXTRA_KEY_FROM_TYPE) as StoryFromType?
    }

    private fun initLiveData() {
        // Each emission carries the whole map, so only this uid's list is taken. A missing entry
        // becomes an empty list for the adapter.
        StoryDataManager.liveDataUserStoryDataMap.observe(this) { map ->
            map[uid]?.let {
                // Only the first non-empty list picks a start position. hasTargetItem may set the
                // target index as a side effect; otherwise the start falls back to page 0.
                if (it.isNotEmpty() && targetItemPosition < 0) {
                    if (hasTargetItem().not()) {
                        targetItemPosition = 0
                    }
                }
            }
            mPagerAdapter?.updateData(map[uid] ?: arrayListOf())
            setTargetItem()
        }
    }

    private fun initView() {
        // Pushes the title bar below the status bar by replacing only the top margin and keeping
        // the other three.
        DisplayUtils.updateMargins(mTitleLayout,
            (mTitleLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
            (mTitleLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0,
            DisplayUtils.getStatusBarHeight(getApplicationContext(getAppShared())),
            (mTitleLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
        )
        mViewPager.outlineProvider = outlineProvider
        mViewPager.clipToOutline = true
        mIvBack.setOnClickListener {
            finish()
        }
        // Tapping the state text retries only while the page shows the error state, not the empty
        // state.
        mStateView.findViewById<View>(com.jaltabex.lxy.uikit.R.id.tv_moments_load_state_text).setOnClickListener {
            if (mStateView.state == PageState.State.ERROR) {
                refreshData()
            }
        }
        // Keeps two pages on each side of the current one alive.
        mViewPager.offscreenPageLimit = 2
        mViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                when (state) {
                    ViewPager2.SCROLL_STATE_DRAGGING -> manualDragging = true
                }
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    manualDragging = false
                }

            }
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                updateBottomInfo(position)
                loadMoreData()
                endToast(position)
                val dragType = if (position > currentPosition)
                    "up"
                else if (position < currentPosition)
                    "down"
                else ""
                currentPosition = position
                if (dragType.isNotEmpty() && manualDragging) {
                }
            }
        })
        // The trailing lambda gives the adapter its start position, which is clamped to 0 while no
        // target has been chosen.
        mPagerAdapter = StoryPagerAdapter(supportFragmentManager, lifecycle, fromType!!, mViewPager, null) {
            max(0, targetItemPosition)
        }
        mViewPager.adapter = mPagerAdapter
    }

    /**
     * Can run from onPause when finishing and again from onDestroy. The flag makes the second call
     * a no-op, so the player and event-bus teardown happen once.
     */
    private fun destroyPage() {
        if (isDestroyed) {
            return
        }
        StoryVideoPlayerHelper.onDestroy()
        AppEventBus.getInstance().unregister(this)
        isDestroyed = true
    }

    override fun onDestroy() {
        destroyPage()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        if (isFinishing) {
            destroyPage()
        }
    }

    override fun onResume() {
        super.onResume()
        onResumeTime = CurrentTime.millis
    }

    @SuppressLint("SetTextI18n")
    private fun updateBottomInfo(position: Int) {
        // An empty or absent adapter list hides the bar. Otherwise position must be a valid index
        // into the adapter list.
        val total = mPagerAdapter?.list?.size ?: 0
        if (total <= 0) {
            mBottomInfoLayout.visibility = View.INVISIBLE
            return
        }
        val info = mPagerAdapter!!.list!![position]
        // Only Normal cards show the bar; any other card type hides it and stops here.
        if (info.cardType == StoryCardType.Normal) {
            mBottomInfoLayout.visibility = View.VISIBLE
        } else {
            mBottomInfoLayout.visibility = View.INVISIBLE
            return
        }
        if (info.isSelf) {
            mBottomVisitCountLayout.visibility = View.VISIBLE
            mBottomCommentLayout.visibility = View.GONE
            // The shown count includes the current view without changing the card data.
            mVisitCount.text = "${info.visitCount + 1}看过"
        } else {
            mBottomVisitCountLayout.visibility = View.GONE
            mBottomCommentLayout.visibility = View.VISIBLE
            mCommentText.text = if (info.isCloseComment == true) {
                getString(R.string.story_card_comment_has_close)
            } else {
                "说点什么..."
            }
            // Closed comments trigger a toast each time such a page is selected. Clearing the
            // listeners stops the previous card's listeners from opening input for this card.
            // Otherwise the new listeners capture this card's info.
            if (info.isCloseComment == true) {
                toastMsg(getString(R.string.story_card_comment_has_close))
                mCommentText.setOnClickListener(null)
                mCommentEmoji.setOnClickListener(null)
            } else {
                mCommentText.setOnClickListener {
                    commentControl.showInput(info, false)
                }
                mCommentEmoji.setOnClickListener {
                    commentControl.showInput(info, true)
                }
            }
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStoryDeleteEvent(event: StoryDeleteEvent) {
        // Removes the story from the logged-in user's list, not from the list of the uid shown on
        // this page, then re-checks for emptiness.
        StoryDataManager.removeUserStoryListItem(getAppManager().user.uid, event.storyId)
        checkEmpty()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStoryTitleBarEvent(event: StoryTitleBarEvent) {
        // A status of 0 shows the title bar; any other value removes it from layout.
        mTitleLayout.visibility = if (event.status == 0) View.VISIBLE else View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStoryPublishEvent(event: StoryPublishEvent) {
        // A published story is added only when the contact cache says the viewed user is the
        // current user. It is stored under the story's own uid.
        if (isSelf()) {
            event.story?.let {
                StoryDataManager.addUserStoryListItem(it.uid, it)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStoryReportEvent(event: StoryReportEvent) {
        // Removes the story from this page's list, using an empty key if uid is null.
        StoryDataManager.removeUserStoryListItem(uid ?: "", event.storyId)
        checkEmpty()
    }

    private fun isSelf(): Boolean {
        val info =  getAppManager().contact.getContactFromCache(uid)
        return info?.isSelf == true
    }

    private fun checkEmpty() {
        // An empty list shows the empty state and hides the bottom bar. A missing entry (null)
        // counts as not empty and shows the normal state.
        val list = StoryDataManager.liveDataUserStoryDataMap.value!![uid]
        if (list?.isEmpty() == true) {
            mStateView.state = PageState.State.EMPTY
            mBottomInfoLayout.visibility = View.GONE
        } else {
            mStateView.state = PageState.State.NORMAL
        }
    }

    private fun endToast(position: Int) {
        if (loadEnd) { // 手动上滑到底了
            mPagerAdapter?.list?.let {
                // Toasts only when loading has ended and the given page is the last one; for
                // example, with 6 cards, only position 5 toasts.
                if (position == it.lastIndex) {
                    ToastHelper.makeText(this, "已到底了", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun setTargetItem() {
        val list = mPagerAdapter?.list ?: return
        // Runs once per activity after the list first becomes non-empty. A firstStoryId of 0 or
        // less returns early without setting toTargetItem.
        if (list.isNotEmpty() && toTargetItem.not()) {
            firstStoryId?.let {
                if (it <= 0) return
            } ?: return
            // Only Normal cards are matched, and the pager jumps without animation. toTargetItem
            // is set even if no match is found.
            for ((index, value) in list.withIndex()) {
                if (value.cardType == StoryCardType.Normal) {
                    if (value.storyId == firstStoryId) {
                        mViewPager.setCurrentItem(index, false)
                        break
                    }
                }
            }
            toTargetItem = true // 避免加载跟多再次定位
        }

    }

    /**
     * Besides answering, this records the matching index in targetItemPosition. Unlike
     * setTargetItem, it matches cards of every type.
     */
    private fun hasTargetItem(): Boolean {
        val list = StoryDataManager.liveDataUserStoryDataMap.value!![uid]
        if (firstStoryId == null || firstStoryId!! <= 0) {
            return false
        }
        list?.let {
            if (it.isEmpty()) return false
            for ((index, value) in it.withIndex()) {
                if (value.storyId == firstStoryId) {
                    targetItemPosition = index
                    return true
                }
            }
        } ?: return false
        return false

    }

    private fun refreshData() {
        // The flag drops overlapping refreshes until the coroutine finishes.
        if (isRefreshing) {
            return
        }
        isRefreshing = true
        loadEnd = false
        lifecycleScope.launch {
            try {
                // Runs on the main thread before the IO switch, so the pager is back at page 0
                // before new data arrives.
                mViewPager.setCurrentItem(0, false)
                withContext(Dispatchers.IO) {
                    StoryDataManager.loadStoryList(
                        this@UserStoryListActivity,
                        StoryFromType.UserDetail,
                        StoryLoadType.refresh,
                        uid = uid
                    )
                }
                // Back on the main thread after the load, so the state view reflects the list it
                // produced.
                checkEmpty()

            } catch (e: CodesException) {
                eventLoadError(StoryFromType.UserDetail, StoryLoadType.refresh, e)
                toastMsg(if (TextUtils.isEmpty(e.message)) getString(com.jaltabex.lxy.uikit.R.string.toast_net_err) else e.message!!)
                val list = StoryDataManager.liveDataUserStoryDataMap.value?.get(uid)
                // The error state shows only if there is no cached list to keep showing.
                if (list.isNullOrEmpty()) {
                    // 无缓存
                    mStateView.state = PageState.State.ERROR
                }
            }

            isRefreshing = false
        }
    }

    // 上滑加载
    private fun loadMoreData() {
        // The adapter list is taken after the selection change, so current is the newly selected
        // page.
        val list: List<StoryCardData> = mPagerAdapter?.list ?: emptyList()
        val current = mViewPager.currentItem
        // With no Normal card at all, there is nothing to page after, so no load is made.
        val morePositon = list.indexOfLast { it.cardType == StoryCardType.Normal }
        if (morePositon < 0) {
            return
        }

        // Loads only on the last page and never from page 0. For example, with 5 cards current 4
        // loads and current 3 returns, and a one-card list never loads.
        if (list.isEmpty() || current <= 0 || current >= list.size || current != list.size - 1) {
            return
        }

        // The flag drops repeat triggers while a load-more is still running.
        if (isLoadingMore) {
            return
        }
        isLoadingMore = true
        loadEnd = false
        lifecycleScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    StoryDataManager.loadStoryList(
                        this@UserStoryListActivity,
                        StoryFromType.UserDetail,
                        StoryLoadType.loadMore,
                        uid = uid,
                    )
                }
                // The current item is re-read after the load so the end toast uses the page the
                // user is on now.
                endToast(mViewPager.currentItem)
            } catch (e: CodesException) {
                eventLoadError(StoryFromType.UserDetail, StoryLoadType.loadMore, e)
                toastMsg(
                    if (TextUtils.isEmpty(e.message))
                        getString(com.jaltabex.lxy.uikit.R.string.toast_net_err)
                    else
                        e.message!!
                )
            }
            isLoadingMore = false
        }
    }

    private fun toastMsg(err: String) {
        // Uses the application context, so the toast does not depend on this activity's window.
        ToastHelper.makeText(getApplicationContext(getAppShared()), err, Toast.LENGTH_SHORT).show()
    }



}
