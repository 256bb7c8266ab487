/*
 * Shows one user's stories in a ViewPager2 that cannot be swiped and has rounded corners, with a
 * bottom bar for the view count or the comment entry and a state view for loading, error and
 * empty. The launch intent written by actionStart supplies uid, storyId, fromType and msgType, and
 * these seed a StoryDetailViewModel. Its uiState drives the state view, and its item list is
 * submitted to StoryPagerAdapter. Selecting a page rebuilds the bottom bar for that card, and a
 * page opened from a push may open the comment panel once after a submit. Delete and report events
 * from the EventBus remove stories through StoryDataManager and recheck emptiness; the bus
 * registration made in onCreate is released in onDestroy.
 */
package com.jaltabex.lxy.story.detail

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Outline
import android.os.Bundle
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.Toast
import androidx.activity.viewModels
import androidx.annotation.OptIn
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.util.UnstableApi
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.jaltabex.lxy.activitystack.IFActivityStackRecorder
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.monitor.PageName
import com.jaltabex.lxy.player.preload.PlayerPreloadManger
import com.jaltabex.lxy.story.R
import com.jaltabex.lxy.story.StoryBaseActivity
import com.jaltabex.lxy.story.StoryDataManager
import com.jaltabex.lxy.story.adapter.StoryPagerAdapter
import com.jaltabex.lxy.story.adapter.registerAutoPlayOnPageChangeCallback
import com.jaltabex.lxy.story.comment.CommentControl
import com.jaltabex.lxy.story.comment.CommentViewModel
import com.jaltabex.lxy.story.data.StoryCardData
import com.jaltabex.lxy.story.data.StoryCardType
import com.jaltabex.lxy.story.data.StoryFromType
import com.jaltabex.lxy.story.databinding.ActivityStoryDetailBinding
import com.jaltabex.lxy.story.event.StoryDeleteEvent
import com.jaltabex.lxy.story.event.StoryReportEvent
import com.jaltabex.lxy.story.ext.getPreloaderManager
import com.jaltabex.lxy.story.ext.removeChangeAnimations
import com.jaltabex.lxy.uikit.listui.list.PageState
import com.jaltabex.tk.kernel.core.applicationContext
import com.jaltabex.tk.kernel.core.appShared
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ToastHelper

class StoryDetailActivity : StoryBaseActivity(), IFActivityStackRecorder {

    lateinit var mBinding: ActivityStoryDetailBinding

    /**
     * Set only after the comment panel has really been opened from a push, so later list submits
     * do not open it again.
     */
    private var isCommentShown = false

    /**
     * Holds the callback returned when auto-play is registered on the pager in onCreate; null
     * before that.
     */
    var autoPlayStarter: ViewPager2.OnPageChangeCallback? = null

    // ViewPager 圆角裁剪
    private val mOutlineProvider: ViewOutlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // The radius is 12dp converted to pixels, e.g. 12 × 3.0 = 36px on a density-3.0
            // screen.
            outline.setRoundRect(0, 0, view.width, view.height, 12 * view.resources.displayMetrics.density)
        }
    }

    private val uid: String by lazy {
        // A missing extra gives an empty uid, which makes onCreate finish the activity at once.
        intent.getStringExtra(EXTRA_KEY_STORY_UID) ?: ""
    }

    private val storyId: Long by lazy {
        // Defaults to -1 when absent; it is passed to the view model and used to find the card
        // whose comments may open.
        intent.getLongExtra(EXTRA_KEY_STORY_ID, -1)
    }

    /**
     * Falls back to Recommend when the extra is missing, so a page without it never counts as
     * opened from a push.
     */
    private val fromType: StoryFromType by lazy {
        (intent.getSerializableExtra(EXTRA_KEY_FROM_TYPE) as StoryFromType?) ?: StoryFromType.Recommend
    }

    /**
     * actionStart writes this extra only for a non-null msgType, so an omitted value reads as -1
     * and never matches 1 or 3.
     */
    private val msgType: Int by lazy {
        intent.getIntExtra(EXTRA_KEY_MSG_TYPE, -1)
    }

    private val playerPreloadManger: PlayerPreloadManger by lazy {
        getPreloaderManager()
    }

    /**
     * The observer reacts only to removals, so emptying the list by deletion shows the empty
     * state, while inserts do not call checkEmpty here.
     */
    private val mPagerAdapter: StoryPagerAdapter by lazy {
        StoryPagerAdapter(supportFragmentManager, playerPreloadManger, fromType).also {
            it.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                    checkEmpty()
                }
            })
        }
    }

    /**
     * The factory hands the intent values to the view model; ViewModelProvider reuses an existing
     * instance for this activity, so the factory only runs when none exists yet.
     */
    private val viewModel: StoryDetailViewModel by lazy {
        ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return StoryDetailViewModel(uid, storyId, playerPreloadManger) as T
                }
            }
        ).get(StoryDetailViewModel::class.java)
    }

    private val mCommentViewModel: CommentViewModel by viewModels()

    private val mCommentControl: CommentControl by lazy {
        CommentControl(this, mCommentViewModel, fromType)
    }

    // 页面id
    override val pageId: Int = 1706

    /**
     * An empty list sets EMPTY and hides the bottom bar with GONE; a non-empty list sets NORMAL
     * but leaves the bar hidden until updateBottomInfo makes it visible on page selection.
     */
    private fun checkEmpty() {
        val emptyList = mPagerAdapter.currentList.isEmpty()
        if (emptyList) {
            mBinding.stateView.state = PageState.State.EMPTY
            mBinding.storyBottom.root.visibility = View.GONE
        } else {
            mBinding.stateView.state = PageState.State.NORMAL
        }
    }

    private fun isFromPush() = fromType == StoryFromType.StoryDetailForPushMsg

    // 来自推送且消息类型为 1 或 3 时，进入详情页后弹出评论区
    private fun isPushMagShowComment(): Boolean {
        // Example: fromType is StoryDetailForPushMsg, msgType is 3 and nothing has been shown yet,
        // so this returns true; once showComment sets isCommentShown it returns false. If no card
        // matched, later submits try again.
        if (!isCommentShown && isFromPush() && (msgType == 1 || msgType == 3)) {
            return true
        }
        return false
    }

    private fun toastMsg(err: String) {
        ToastHelper.makeText(appShared.applicationContext, err, Toast.LENGTH_SHORT).show()
    }

    @OptIn(UnstableApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clearing the light-status-bar flag gives light status bar icons.
        WindowCompat.getInsetsController(window, window.decorView).apply {
            isAppearanceLightStatusBars = false
        }
        mBinding = ActivityStoryDetailBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        mBinding.stateView.state = PageState.State.NORMAL
        // Registration happens before the uid check, so even the early-finish path is balanced by
        // the unregister in onDestroy.
        EventBusHelper.getInstance().register(this)
        // An empty uid ends setup here, so no adapter is attached and no refresh is requested.
        if (uid.isEmpty()) {
            finish()
            return
        }
        val viewPager = mBinding.viewPager
        viewPager.removeChangeAnimations()
        // 禁止滚动（左右滑动切换）
        viewPager.isUserInputEnabled = false
        viewPager.outlineProvider = mOutlineProvider
        viewPager.clipToOutline = true
        // Keeps one neighbouring page on each side of the current one attached.
        viewPager.offscreenPageLimit = 1
        viewPager.setPageTransformer { _, _ -> }
        autoPlayStarter = viewPager.registerAutoPlayOnPageChangeCallback()
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                val list = mPagerAdapter.currentList
                // getOrNull guards against a position outside the current list, e.g. position 2 in
                // a two-item list yields null, and the bottom bar is left unchanged.
                val storyCardData = list.getOrNull(position)
                // 更新当前条目底部的评论入口以及查看数量
                storyCardData?.let {
                    updateBottomInfo(storyCardData)
                }
            }
        })
        viewPager.setAdapter(mPagerAdapter)
        mBinding.backButton.setOnClickListener { finish() }
        // 重试
        mBinding.stateView.findViewById<View>(com.jaltabex.lxy.uikit.R.id.tv_moments_load_state_text).setOnClickListener {
            // The tap only retries while the error state is shown; taps in other states do
            // nothing.
            if (mBinding.stateView.state == PageState.State.ERROR) {
                viewModel.refresh(this)
            }
        }

        // 观察uistate
        viewModel.uiState.observe(this) {
            when (it) {
                StoryDetailViewModel.UIState.LOADING -> {
                    mBinding.stateView.state = PageState.State.LOADING
                }

                StoryDetailViewModel.UIState.ERROR -> {
                    // An error with items already loaded keeps the list visible; only an error
                    // with null or empty data shows the error view.
                    val isEmpty = viewModel.item.value.isNullOrEmpty()
                    // error且有列表数据，则列表展示
                    if (isEmpty) {
                        mBinding.stateView.state = PageState.State.ERROR
                    } else {
                        mBinding.stateView.state = PageState.State.NORMAL
                    }
                }

                StoryDetailViewModel.UIState.NORMAL -> {
                    mBinding.stateView.state = PageState.State.NORMAL
                }

                StoryDetailViewModel.UIState.EMPTY -> {
                    mBinding.stateView.state = PageState.State.EMPTY
                }

                else -> {
                }
            }
        }
        // 观察列表数据
        viewModel.item.observe(this) {
            if (it != null) {
                // The comment check runs in the submit callback and searches currentList for the
                // launch storyId. isCloseComment true blocks it, null or false allow it, and it is
                // skipped while the activity is finishing.
                mPagerAdapter.submitList(it) {
                    if (isPushMagShowComment()) { // 打开评论
                        val firstItem = mPagerAdapter.currentList.firstOrNull { item -> item?.storyId == storyId }
                        if (firstItem != null && firstItem.isCloseComment != true && !isFinishing) {
                            mCommentControl.showComment(firstItem)
                            isCommentShown = true
                        }
                    }
                }
            }
        }
        // 首次进入，刷新
        viewModel.refresh(this)

        // 查看info详情耗时统计
        appManager.monitor.event.pageShowTime(this, PageName.STORY_INFO)
    }

    // 更新底部信息：查看数量或评论入口
    @SuppressLint("SetTextI18n")
    private fun updateBottomInfo(storyCardData: StoryCardData) {
        val adapterList = mPagerAdapter.currentList
        val isEmptyList = adapterList.isEmpty()
        if (isEmptyList) {
            // INVISIBLE keeps the bar's layout space, unlike the GONE used by checkEmpty.
            mBinding.storyBottom.root.visibility = View.INVISIBLE
            return
        }
        mBinding.storyBottom.root.visibility = View.VISIBLE
        mBinding.storyBottom.apply {
            // Cards of any type other than Normal hide the info row but keep its space.
            if (storyCardData.cardType == StoryCardType.Normal) {
                bottomInfoLayout.visibility = View.VISIBLE
                if (storyCardData.isSelf) { // 我的动态
                    // 显示查看数量
                    bottomVisitCountLayout.visibility = View.VISIBLE
                    // 隐藏评论
                    bottomCommentLayout.visibility = View.GONE
                    // The count is raised on the card object each time its page is selected, e.g.
                    // 5 becomes 6 and shows "6看过"; selecting the same card again raises it again.
                    storyCardData.visitCount++
                    visitCountText.text = "${storyCardData.visitCount}看过"
                } else { // 别人动态
                    // 隐藏查看数量
                    bottomVisitCountLayout.visibility = View.GONE
                    // 显示评论
                    bottomCommentLayout.visibility = View.VISIBLE
                    // Only an explicit true counts as closed; null is treated as open.
                    val text = if (storyCardData.isCloseComment == true) {
                        getString(R.string.story_card_comment_has_close)
                    } else {
                        "说点什么..."
                    }
                    commentText.text = text
                    // 评论已关闭时提示
                    if (storyCardData.isCloseComment == true) {
                        // Clearing the listeners stops handlers bound for an earlier card from
                        // opening input for this one; the toast appears on every selection of such
                        // a card.
                        commentText.setOnClickListener(null)
                        commentEmoji.setOnClickListener(null)
                        ToastHelper.showToast(getString(R.string.story_card_comment_has_close))
                    } else {
                        // Each listener captures this card; the second argument is false for the
                        // text field and true for the emoji button.
                        commentText.setOnClickListener {
                            mCommentControl.showInput(storyCardData, false)
                        }
                        commentEmoji.setOnClickListener {
                            mCommentControl.showInput(storyCardData, true)
                        }
                    }
                }
            } else {
                bottomInfoLayout.visibility = View.INVISIBLE
            }
        }
    }

    companion object {
        private const val EXTRA_KEY_STORY_UID = "extra_key_story_uid"
        private const val EXTRA_KEY_STORY_ID = "extra_key_story_id"
        private const val EXTRA_KEY_FROM_TYPE = "extra_key_from_type"
        private const val EXTRA_KEY_MSG_TYPE = "extra_key_msg_type"

        /**
         * fromType is sent as a Serializable extra, and a null msgType is left out so the reader
         * gets its -1 default.
         */
        fun actionStart(
            context: Context,
            storyUid: String,
            storyId: Long,
            fromType: StoryFromType,
            msgType: Int? = null
        ) {
            val intent = Intent(context, StoryDetailActivity::class.java).apply {
                putExtra(EXTRA_KEY_STORY_UID, storyUid)
                putExtra(EXTRA_KEY_STORY_ID, storyId)
                putExtra(EXTRA_KEY_FROM_TYPE, fromType)
                if (msgType != null) putExtra(EXTRA_KEY_MSG_TYPE, msgType)
            }
            context.startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate so the bus stops delivering to a destroyed
        // activity.
        EventBusHelper.getInstance().unregister(this)
    }

    /**
     * MAIN delivery runs the handler on the main thread, so checkEmpty can touch views. The
     * removal uses the logged-in user's uid, not the uid being shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStoryDeleteEvent(event: StoryDeleteEvent) {
        // 从当前用户的 story 列表中移除该条目
        StoryDataManager.removeUserStoryListItem(
            appManager.user.uid,
            event.storyId
        )
        checkEmpty()
    }

    /**
     * Unlike the delete handler, this removes the story from the list of the uid shown on this
     * page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStoryReportEvent(event: StoryReportEvent) {
        // 从该用户的 story 列表中移除该条目
        StoryDataManager.removeUserStoryListItem(
            uid,
            event.storyId
        )
        checkEmpty()
    }
}
