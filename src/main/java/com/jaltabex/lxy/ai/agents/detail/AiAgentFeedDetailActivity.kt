/*
 * Shows one agent feed item as a media detail page with the image, author, agent card, like count
 * and description. onCreate takes either a parceled AgentFeed or a content id from the intent and
 * finishes if it has neither. It then passes both to setupLiveData, which attaches every observer
 * before calling vm.init. The first liveFeed value lays out the image container and wires clicks
 * once, and every value after that refreshes the text and icons. Like changes can come from the
 * like card, a double tap on the content area, or an EventBus AgentFeedLikeEvent; each goes to the
 * view model, and this activity draws what the view model posts to liveLikeChanged and
 * playGlobalLike.
 */
package com.jaltabex.lxy.ai.agents.detail

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.doOnPreDraw
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.jaltabex.lxy.ai.agents.R
import com.jaltabex.lxy.ai.agents.artwork.browser.AgentArtworkImageFragment
import com.jaltabex.lxy.ai.agents.artwork.browser.AgentMediaBrowserOverlayFragment
import com.jaltabex.lxy.ai.agents.bean.AgentFeed
import com.jaltabex.lxy.ai.agents.event.AgentFeedLikeEvent
import com.jaltabex.lxy.ai.agents.model.toMediaItemHolder
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.gallery.MediaBrowser
import com.jaltabex.lxy.gallery.browser.SimpleMediaBrowserActivity
import com.jaltabex.lxy.gallery.browser.share.ICoverTrackerByPos
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.monitor.PageName
import com.jaltabex.lxy.uikit.listui.list.PageState
import com.jaltabex.lxy.uikit.listui.widget.StateView
import com.jaltabex.lxy.uikit.widget.getDp
import com.jaltabex.lxy.utils.TimeFormatUtil
import com.jaltabex.tk.kernel.core.appShared
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import org.greenrobot.eventbus.Subscribe
import unnamed.CustomToast
import unnamed.ImageLoader2

class AiAgentFeedDetailActivity : SimpleMediaBrowserActivity() {
    override var mLayoutId: Int = R.layout.layout_activity_ai_media_browser
    private val vm by viewModels<AiAgentFeedDetailVM>()
    /**
     * Set after the first liveFeed value is handled, so initView and the media hand-off to
     * mSharing run only once even when liveFeed emits again.
     */
    private var inited = false
    /**
     * Intent keys. onCreate needs a parceled feed or a non-empty content id, or the activity
     * finishes at once.
     */
    companion object {
        /**
         * AgentFeed
         */
        const val EXTRA_AI_FEED_ITEM = "extra_ai_feed_item"

        /**
         * String
         */
        const val EXTRA_AI_FEED_CONTENT_ID = "extra_ai_feed_content_id"

    }

    /**
     * Views are found lazily on first access, so none may be touched before the activity's layout
     * is set.
     */
    private val mContainer: ViewGroup by lazy { findViewById(R.id.img_container) }
    private val mBackBtn: View by lazy { findViewById(R.id.ic_back) }
    private val mBackBtn2: View by lazy { findViewById(R.id.ic_back2) }
    private val mTopShadow: View by lazy { findViewById(R.id.top_shadow) }
    private val mAgentUseBtn: View by lazy { findViewById(R.id.agent_use_btn) }
    private val mAgentIconView: ImageView by lazy { findViewById(R.id.agent_icon) }
    private val mAgentNameView: TextView by lazy { findViewById(R.id.agent_name) }
    private val mAgentDescView: TextView by lazy { findViewById(R.id.agent_desc) }
    private val mAgentCreateView: TextView by lazy { findViewById(R.id.agent_creator) }
    private val mFeedAuthorIconView: ImageView by lazy { findViewById(R.id.feed_author_icon) }
    private val mFeedAuthorName: TextView by lazy { findViewById(R.id.feed_author_name) }
    private val mFeedCreateTime: TextView by lazy { findViewById(R.id.feed_create_time) }
    private val mFeedLikeCardView: View by lazy { findViewById(R.id.feed_liked_card) }
    private val mFeedLikeNumView: TextView by lazy { findViewById(R.id.feed_liked_num) }
    private val mFeedLikeIconView: ImageView by lazy { findViewById(R.id.feed_liked_icon) }
    private val mLikeAnimation by lazy { findViewById<LottieAnimationView>(R.id.like_animation) }
    private val mContentContainer: ConstraintLayout by lazy { findViewById(R.id.content_container) }
    private val mFeedDescView: TextView by lazy { findViewById(R.id.feed_desc) }
    private val mStateView: StateView by lazy { findViewById(R.id.state) }
    private val mStateContainer: FrameLayout by lazy { findViewById(R.id.state_container) }

    /**
     * Only double taps are handled. The touch point, in mContentContainer coordinates, goes to
     * showGlobalLike and the event counts as consumed.
     */
    private val mGestureDetector by lazy {
        GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent): Boolean {
                showGlobalLike(e.x, e.y)
                return true
            }
        })
    }

    /**
     * Stops the Lottie heart and rewinds it to frame zero, then shows the static like icon again
     * so no icon stays hidden.
     */
    private fun cleanLikeAnimation() {
        mLikeAnimation.pauseAnimation()
        mLikeAnimation.progress = 0f
        mLikeAnimation.visibility = View.GONE
        mFeedLikeIconView.visibility = View.VISIBLE
    }

    /**
     * Uses androidx enableEdgeToEdge so content draws behind the system bars. The insets listener
     * in onCreate then pads only the bottom.
     */
    override fun appleWindowEdge() {
        this.enableEdgeToEdge()
    }

    /**
     * Receives like changes posted on the EventBus and passes the feed id, status and count to the
     * view model. This runs only after onCreate has registered the activity.
     */
    @Subscribe
    fun onAgentFeedLikeEvent(event: AgentFeedLikeEvent) {
        vm.onLikeStatusChanged(event.feedId, event.likeStatus, event.likeNum)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The fullscreen flag is cleared before super.onCreate so the status bar stays visible
        // over the edge-to-edge layout.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)
        // Only the navigation bar height is padded, so the image still runs under the status bar.
        // That bar gets light icons and the navigation bar gets dark icons.
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { _, insets ->
            // 底部留出导航栏高度的padding
            window.decorView.setPadding(0, 0, 0, insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom)
            insets
        }
        WindowCompat.getInsetsController(window, window.decorView).apply {
            isAppearanceLightStatusBars = false
            isAppearanceLightNavigationBars = true
        }
        val feed = intent.getParcelableExtra<AgentFeed>(EXTRA_AI_FEED_ITEM)
        val contentId = intent.getStringExtra(EXTRA_AI_FEED_CONTENT_ID)
        // With neither source there is nothing to load, so the activity finishes before any
        // observer or EventBus registration is set up.
        if (feed == null && contentId.isNullOrEmpty()) {
            finish()
            return
        }
        setupLiveData(feed, contentId)
        // A tap retries only from the error state, using the same intent values. Taps in the
        // loading, empty and normal states do nothing.
        mStateView.setOnClickListener {
            if (mStateView.state == PageState.State.ERROR) {
                vm.init(feed, contentId)
            }
        }
        mBackBtn2.setOnClickListener {
            finish()
        }
        EventBusHelper.getInstance().register(this)
        // The page-show report uses the content id when there is one, otherwise the parceled
        // feed's id, otherwise an empty string.
        appManager.monitor.event.pageShowTime(
            this,
            PageName.AITOOLS_PHOTO.value,
            mutableMapOf("content_id" to (contentId ?: feed?.id.orEmpty()))
        )
    }

    override fun onDestroy() {
        EventBusHelper.getInstance().unregister(this)
        super.onDestroy()
    }

    private fun initView(feed: AgentFeed) {
        val params = (mContainer.layoutParams as ConstraintLayout.LayoutParams)
        // A ratio string such as "1080 : 1920" makes ConstraintLayout size the image container to
        // the original picture's proportions.
        params.dimensionRatio = "${feed.originWidth} : ${feed.originHeight}"
        // Once the container is measured, the top shadow gets a third of its height. For example,
        // a container 1200 px tall gives a 400 px shadow.
        mContainer.doOnPreDraw { view ->
            val layoutParams = mTopShadow.layoutParams
            layoutParams.height = view.measuredHeight / 3
            mTopShadow.layoutParams = layoutParams
            mTopShadow.requestLayout()
        }
        setupClick()
        appManager.monitor.event.onEvent(
            EventId.KX_AITOOLS_IMGDETAIL_SHOW, EventReportType.SHOW, mapOf(
                "agent_id" to (feed.agentInfo?.agentId ?: ""),
                "content_id" to feed.id
            )
        )
    }

    private fun setupClick() {
        mBackBtn.setOnClickListener {
            finish()
        }
        mAgentUseBtn.setOnClickListener {
            vm.launchAgentChat(this)
        }
        mAgentIconView.setOnClickListener {
            vm.launchAgentInfo(this)
        }
        mFeedLikeCardView.setOnClickListener {
            vm.doLikeOrUnLike()
        }
        // The listener returns true for every event, so the content area takes all touches, while
        // the detector acts only on double taps.
        mContentContainer.setOnTouchListener { _, event ->
            mGestureDetector.onTouchEvent(event) // 处理双击事件
            true // 拦截所有触摸事件
        }
    }

    private fun setupLiveData(
        feed: AgentFeed?,
        contentId: String?,
    ) {
        vm.liveToast.observe(this) {
            CustomToast.makeBottomCharSequence(this, it, Toast.LENGTH_SHORT).show()
        }
        // Maps the view model's load state onto the overlay. Only NORMAL hides the state
        // container, so the page stays covered while loading, on error and for deleted content.
        vm.uiState.observe(this) {
            when (it) {
                AiAgentFeedDetailVM.UIState.LOADING -> {
                    mStateContainer.visibility = View.VISIBLE
                    mStateView.state = PageState.State.LOADING
                }

                AiAgentFeedDetailVM.UIState.ERROR -> {
                    mStateContainer.visibility = View.VISIBLE
                    mStateView.state = PageState.State.ERROR
                }

                // Deleted or invalid content shows the empty state with a fixed message instead of
                // the generic error, so tapping it does not retry.
                AiAgentFeedDetailVM.UIState.INVALID -> {
                    mStateContainer.visibility = View.VISIBLE
                    mStateView.setEmptyString("内容已删除")
                    mStateView.state = PageState.State.EMPTY
                }

                AiAgentFeedDetailVM.UIState.NORMAL -> {
                    mStateContainer.visibility = View.GONE
                    mStateView.state = PageState.State.NORMAL
                }
            }
        }
        // Null values are skipped. A pair of like status and like count is applied through
        // updateLikeState, which compares it with the current feed.
        vm.liveLikeChanged.observe(this) {
            if (it != null) {
                updateLikeState(it.first, it.second)
            }
        }
        // The pair holds the double-tap point. Any failure to show the heart fragment over
        // mContentContainer is swallowed, so a like cannot crash the page.
        vm.playGlobalLike.observe(this) {
            if (it != null) {
                try {
                    LikeAnimFragment.show(mContentContainer, supportFragmentManager, it.first.toFloat(), it.second.toFloat())
                } catch (ignore: Throwable) {
                }
            }
        }
        // The first feed runs initView and passes its media holder to the sharing helper, ending
        // that helper's loading. If toMediaItemHolder returns null, no media is handed over, but
        // inited still becomes true.
        vm.liveFeed.observe(this) {
            if (!inited) {
                initView(it)
                val holder = it.toMediaItemHolder()
                if (holder != null) {
                    mSharing?.media(holder)
                    mSharing?.sharingLoader?.endLoading()
                }
                inited = true
            }
            updateFeedDetail(it)
        }
        // vm.init runs last, once every observer is in place.
        vm.init(feed, contentId)
    }


    /**
     * Gives the new status and count to the view model, then hides the static icon and plays the
     * like animation at double speed in its place. The listener shows the icon again when the
     * animation ends.
     */
    private fun startLikeAnimation(likeStatus: Int, likeNum: Int) {
        vm.updateFeedLikeParams(likeStatus, likeNum)
        mLikeAnimation.setAnimation(R.raw.agent_detail_desc_like)
        mFeedLikeIconView.visibility = View.INVISIBLE
        mLikeAnimation.visibility = View.VISIBLE
        mLikeAnimation.progress = 0f
        mLikeAnimation.speed = 2f
        mLikeAnimation.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                mLikeAnimation.visibility = View.GONE
                mFeedLikeIconView.visibility = View.VISIBLE
            }
        })
        mLikeAnimation.playAnimation()
    }

    private fun updateFeedDetail(feed: AgentFeed) {
        // The avatar is center-cropped, then circle-cropped; MultiTransformation applies them in
        // that order.
        ImageLoader2.with(this).load(feed.authorHeadIcon)
            .transform(MultiTransformation(CenterCrop(), CircleCrop()))
            .into(mFeedAuthorIconView)
        mFeedAuthorName.text = feed.authorName
        // A timestamp of zero or less hides the time row and clears its text.
        mFeedCreateTime.visibility = if (feed.createTimeStamp > 0) View.VISIBLE else View.GONE
        mFeedCreateTime.text = if (feed.createTimeStamp > 0) {
            TimeFormatUtil.formatTimeAgoFromDateTime(feed.createTimeStamp)
        } else {
            ""
        }
        mFeedLikeNumView.text = feed.showLikeNum()
        mFeedLikeIconView.setImageResource(
            if (feed.likeState == 1) {
                R.drawable.ic_ai_square_liked
            } else {
                R.drawable.ic_ai_square_no_like
            }
        )
        // The description comes from the agent's intro and is empty when there is no agent info.
        mFeedDescView.text = feed.agentInfo?.intro ?: ""

        // Without agentInfo the method returns here, so the agent card keeps whatever it showed
        // before.
        val agent = feed.agentInfo ?: return
        ImageLoader2.with(this).load(agent.iconUrl)
            .transform(MultiTransformation(CenterCrop(), RoundedCornersTransformation(6.getDp(), 0)))
            .into(mAgentIconView)
        mAgentNameView.text = agent.agentName
        mAgentDescView.text = agent.showUseCountStr
        mAgentCreateView.text = agent.showCreateName
    }

    /**
     * Acts only when the incoming status differs from the feed's likeState, and both branches push
     * the new values to the view model. From 0 to any other value, for example 0 to 1, the
     * animation plays. Any other change, for example 1 to 0, stops and hides the animation first.
     */
    private fun updateLikeState(likeStatus: Int, likeNum: Int) {
        val feed = vm.liveFeed.value ?: return
        if (feed.likeState != likeStatus) {
            if (feed.likeState == 0) {
                startLikeAnimation(likeStatus, likeNum)
            } else {
                cleanLikeAnimation()
                vm.updateFeedLikeParams(likeStatus, likeNum)
            }
        }
    }

    /**
     * A confirmed single tap opens the full media viewer for the loaded feed and does nothing
     * before a feed exists. It passes the agent id and name as extras. The cover tracker returns
     * currentShareElement for every position, so the transition always uses the one image shown
     * here.
     */
    override fun onSingleTapConfirm() {
        val feed = vm.liveFeed.value
        if (feed != null) {
            MediaBrowser.with(this)
                .media(feed.toMediaItemHolder())
                .bindCoverTracker(object : ICoverTrackerByPos {
                    override fun findCoverByPos(pos: Int): View? {
                        return currentShareElement
                    }
                })
                .overlayClazz(AgentMediaBrowserOverlayFragment::class.java)
                .imagePageClazz(AgentArtworkImageFragment::class.java)
                .extras(
                    bundleOf(
                        "extra_agent_id" to feed.agentId,
                        "extra_agent_name" to feed.agentInfo?.agentName
                    )
                )
                .errorPlaceholder(R.drawable.layer_agent_gallery_image_error)
                .watermark(com.jaltabex.lxy.uikit.R.drawable.ic_ai_water_mark)
                .downloadWatermark(com.jaltabex.lxy.uikit.R.drawable.ic_ai_water_mark_download)
                .open()
        }
    }

    /**
     * Forwards the double-tap point to the view model. The heart overlay appears only when the
     * view model posts that point to playGlobalLike.
     */
    internal fun showGlobalLike(x: Float, y: Float) {
        vm.doubleTapLike(x, y)
    }
}
