/*
 * Shows one story card (avatar, name, text, topic, counts and one or two media items) and plays
 * its videos on the shared players in StoryVideoPlayerHelper. The host must call setStoryCardData,
 * and setFromType if needed, before the view is created. onViewCreated then runs initView and
 * initListener. Each onResume binds the players, logs a show event and records a visit; each
 * onPause removes the player listeners and logs stay and play time. updateUi refreshes the text
 * parts and also runs from event bus handlers registered in onCreateView, while the bottom sheet
 * is driven by the showBottomSheetDialog LiveData observed in Compose.
 */
package com.jaltabex.lxy.story.card

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Vibrator
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.OptIn
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.ui.PlayerView
import coil.compose.AsyncImage
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.jaltabex.lxy.ai.AI_SUBSCRIBE_SOURCE
import com.jaltabex.lxy.contact.bean.Ai
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.contactrequest.AddFriendFinishCallBack
import com.jaltabex.lxy.contactrequest.AddFriendItemData
import com.jaltabex.lxy.contactrequest.AddFriendResult
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.AiSubscribeEvent
import com.jaltabex.lxy.eventbus.ContactChangedEvent
import com.jaltabex.lxy.eventbus.StatusChangedEvent
import com.jaltabex.lxy.eventbus.UpdateStoryCardViewEvent
import com.jaltabex.lxy.eventbus.AppEventBus
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.router.IntentData
import com.jaltabex.lxy.router.api.generate.app.PageLink
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.story.R
import com.jaltabex.lxy.story.card.dialog.StoryBottomSheetDialog
import com.jaltabex.lxy.story.comment.CommentControl
import com.jaltabex.lxy.story.comment.CommentViewModel
import com.jaltabex.lxy.story.data.StoryCardData
import com.jaltabex.lxy.story.data.StoryCardType
import com.jaltabex.lxy.story.data.StoryExtBean
import com.jaltabex.lxy.story.data.StoryFromType
import com.jaltabex.lxy.story.detail.StoryDetailActivity
import com.jaltabex.lxy.story.event.StoryTitleBarEvent
import com.jaltabex.lxy.story.likelist.StoryLikeListActivity
import com.jaltabex.lxy.story.topic.StoryTopicActivity
import com.jaltabex.lxy.uikit.fragment.BaseFragment
import com.jaltabex.lxy.uikit.widget.KxAvatarView
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.applicationContext
import com.jaltabex.tk.kernel.jvm.CurrentTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ViewUtils
import jp.wasabeef.glide.transformations.BlurTransformation
import com.bumptech.glide.Glide
import unnamed.JsonUtils2
import unnamed.StringEllipsizer
import unnamed.ClickGuard
import unnamed.ToastHelper
import unnamed.IntentUtils

/**
 * newInstance gives this fragment an empty arguments bundle, and storyCardData comes only from the
 * setter, so a recreated instance has no card data. Its lifecycle methods and updateUi then skip
 * their work through the isInitialized checks.
 */
class StoryCardFragment : BaseFragment() {
    /**
     * Each view is looked up in the current mRootView, so a view made again after onDestroyView
     * is the one updated. Reading one before onCreateView assigns mRootView throws.
     */
    private val mMediaLayoutContainer: ViewGroup get() = mRootView.findViewById(R.id.media_layout_container)
    private val mMediaLayout1: ViewGroup get() = mRootView.findViewById(R.id.media_layout1)
    private val mMediaLayout2: ViewGroup get() = mRootView.findViewById(R.id.media_layout2)
    private val mThumbImg: ImageView get() = mRootView.findViewById(R.id.iv_thumb_img)
    private val mThumbImg2: ImageView get() = mRootView.findViewById(R.id.iv_thumb_img2)
    private val mStickerComposeContainer: ComposeView get() = mRootView.findViewById(R.id.sticker_compose_container)
    private val mPlayerView: PlayerView get() = mRootView.findViewById(R.id.player_view)
    private val mPlayerView2: PlayerView get() = mRootView.findViewById(R.id.player_view2)
    private val mPortraitLayout: View get() = mRootView.findViewById(R.id.portrait_layout)
    private val mPortrait: KxAvatarView get() = mRootView.findViewById(R.id.portrait)
    private val mIvFollow: ImageView get() = mRootView.findViewById(R.id.iv_follow)
    private val mTvName: TextView get() = mRootView.findViewById(R.id.tv_name)
    private val mTvContent: TextView get() = mRootView.findViewById(R.id.tv_content)
    private val mTvTime: TextView get() = mRootView.findViewById(R.id.tv_time)
    private val mCommentLayout: View get() = mRootView.findViewById(R.id.comment_layout)
    private val mTvCommentNum: TextView get() = mRootView.findViewById(R.id.tv_comment_num)
    private val mIvMore: ImageView get() = mRootView.findViewById(R.id.iv_more)
    private val mPraiseLayout: View get() = mRootView.findViewById(R.id.praise_layout)
    private val mIvPraise: ImageView get() = mRootView.findViewById(R.id.iv_praise)
    private val mTvPraiseNum: TextView get() = mRootView.findViewById(R.id.tv_praise_num)
    private val mTvLocation: TextView get() = mRootView.findViewById(R.id.tv_location)
    private val mPraiseCountLayout: View get() = mRootView.findViewById(R.id.praise_count_layout)
    private val mTvPraiseCount: TextView get() = mRootView.findViewById(R.id.tv_praise_count)
    private val mTwoSideTag: ImageView get() = mRootView.findViewById(R.id.iv_two_side_tag)
    private val mTwoSideGuideLayout: View get() = mRootView.findViewById(R.id.two_side_guide_layout)
    private val mTwoSideGuideDown: View get() = mRootView.findViewById(R.id.two_side_guide_down)
    private val mTwoSideGuideUp: View get() = mRootView.findViewById(R.id.two_side_guide_up)
    private val mOpenStatusTag: TextView get() = mRootView.findViewById(R.id.tv_open_status_tag)
    private val mFriendTag: TextView get() = mRootView.findViewById(R.id.tv_friend_tag)
    private val mTvTopic: TextView get() = mRootView.findViewById(R.id.tv_topic)
    private val mComposeDialogUse: ComposeView get() = mRootView.findViewById(R.id.compose_dialog_use)

    /**
     * Set from CurrentTime.millis on each resume. logStayTime reports only when this is positive
     * and below the current time, so 0 means there is no visible period to report.
     */
    private var onResumeTime = 0L
    /**
     * Counts automatic transitions of player one. It is reset to 0 on each resume and sent as
     * playcount.
     */
    private var videoPlayCount = 0
    /**
     * Position of player one in milliseconds, read in onPause just before logStayTime sends it as
     * playtime.
     */
    private var videoPlayPosition = 0L
    /**
     * The listeners are kept so onPause can remove them from the shared players. Without removal,
     * each resume would add another listener to the same player object.
     */
    private var playerListener1: Player.Listener? = null
    private var playerListener2: Player.Listener? = null

    /**
     * Must be set through setStoryCardData before onViewCreated. Lifecycle methods and updateUi
     * check isInitialized; click handlers and helpers read it directly.
     */
    internal lateinit var storyCardData: StoryCardData

    /**
     * Set in initView to whether a second media item exists, and read by updateTwoSideGuide to
     * choose between the guide and the tag.
     */
    private var twoSided = false
    private lateinit var mRootView: View

    /**
     * Swaps which media layer is showing: the visible layout fades out and the other fades in,
     * with a short vibration. Single-media cards are ignored. A long press calls this twice, once
     * when the hold is detected and once on release. Starting from both layers visible, the first
     * call hides layer one and leaves layer two, and the second call hides layer two and shows
     * layer one, so layer one is on top afterwards.
     */
    private fun changeViewMode() {
        val mStoryCardData = storyCardData
        if (mStoryCardData.secondMedia == null) {
            return
        }
        vibrator()

        if (getMMediaLayout1().visibility == View.VISIBLE) {
            fadeOut(getMMediaLayout1())
            fadeIn(getMMediaLayout2())
        } else {
            fadeOut(getMMediaLayout2())
            fadeIn(getMMediaLayout1())
        }
        appManager.monitor.event.onEvent(
            EventId.KX_STORY_PLAY_TILT,
            EventReportType.CLICK,
            mStoryCardData.eventMap(fromType)
        )
    }

    /**
     * Length of both fade animations in milliseconds.
     */
    private val fadeDuration = 500L
    /**
     * Each of these animation instances is reused for every view it is started on.
     */
    private val fadeInAnimation = AlphaAnimation(0.0f, 1.0f).apply { duration = fadeDuration }
    private val fadeOutAnimation = AlphaAnimation(1.0f, 0.0f).apply { duration = fadeDuration }
    /**
     * Observed as state by the Compose host in initView. Setting it to true shows
     * StoryBottomSheetDialog, whose dismiss callback sets it back to false; onStatusChanged can
     * also clear it.
     */
    internal val showBottomSheetDialog = MutableLiveData(false)

    /**
     * Views that are already visible are skipped so the fade does not replay on screen. Visibility
     * is set right after the animation starts, so the view stays shown when the animation ends.
     */
    private fun fadeIn(view: View) {
        if (view.visibility == VISIBLE) {
            return
        }
        view.startAnimation(fadeInAnimation)
        view.visibility = VISIBLE
    }

    /**
     * The animation starts before GONE is set, so the view fades rather than vanishing at once.
     * Views that are already hidden are left alone.
     */
    private fun fadeOut(view: View) {
        if (view.visibility != VISIBLE) {
            return
        }
        view.startAnimation(fadeOutAnimation)
        view.visibility = GONE
    }


    /**
     * Returns the current lookup of the first media layout; JvmName sets the JVM name of this
     * getter to mediaLayout1.
     */
    @JvmName("mediaLayout1")
    private fun getMMediaLayout1(): ViewGroup {
        return mMediaLayout1
    }

    /**
     * Returns the current lookup of the second media layout, with the JVM name mediaLayout2.
     */
    @JvmName("mediaLayout2")
    private fun getMMediaLayout2(): ViewGroup {
        return mMediaLayout2
    }

    /**
     * Adds this story's id to the per-user list of stories whose two-side guide has been seen. The
     * list is stored as one comma-joined string in the STORY scene, and the user's own stories are
     * never added. The new id goes first and the list is cut to 100 entries, so with 100 ids
     * stored, adding one drops the last, oldest id. A null storyId throws here.
     */
    private fun hasDoneTwoSideGuide() {
        val mStoryCardData = storyCardData
        if (mStoryCardData.isSelf) {
            return
        }
        val idsStr = SPUtil.getString(
            SPUtil.SCENE.STORY,
            IntentUtils.appendUid("key_story_two_side_guide_story_ids")
        )
        // An empty stored string would split into a single empty element, so the split only runs
        // when the string has content.
        var ids = listOf<String>()
        if (!TextUtils.isEmpty(idsStr)) {
            ids = idsStr.split(",")
        }
        if (ids.contains(storyCardData.storyId!!.toString())) { //已经弹窗过
            return
        }
        val newIds = mutableListOf<String>()
        newIds.add(storyCardData.storyId!!.toString())
        newIds.addAll(ids)
        // For example, 100 stored ids plus the new one give 101, and subList keeps indices 0
        // through 99.
        val result = if (newIds.size > 100) newIds.subList(0, 100) else newIds
        SPUtil.saveValue(
            SPUtil.SCENE.STORY,
            IntentUtils.appendUid("key_story_two_side_guide_story_ids"),
            result.joinToString(",")
        )
    }

    /**
     * Wires the click handlers for comment, more, like, like count, avatar, follow and topic. Each
     * handler reads storyCardData and fromType when the click happens, so later changes to either
     * are picked up.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initListener() {
        // When comments are closed, the click only shows a toast; the click event is reported in
        // both cases.
        mCommentLayout.setOnClickListener {
            if (storyCardData.isCloseComment == true) {
                toastMsg(getString(R.string.story_card_comment_has_close))
            } else {
                openCommentDialog()
            }

            appManager.monitor.event.onEvent(
                EventId.KX_STORY_COMMMENT_CLICK,
                EventReportType.CLICK,
                storyCardData.eventMap(fromType)
            )
        }
        mIvMore.setOnClickListener {
            appManager.monitor.event.onEvent(
                EventId.KX_STORY_MORE_CLICK,
                EventReportType.CLICK,
                storyCardData.eventMap(fromType)
            )

            // tips and drawables are filled in parallel, so index i of each describes the same
            // menu entry. Own stories get two entries, delete and open or close comments; other
            // stories get one, report.
            val tips = mutableListOf<String>()
            val drawables = mutableListOf<Int>()
            if (storyCardData.isSelf) {
                tips.add(getString(R.string.story_card_delete))
                val commentTip: String = if (storyCardData.isCloseComment == true) {
                    getString(R.string.story_card_open_comment)
                } else {
                    getString(R.string.story_card_close_comment)
                }
                tips.add(commentTip)
                drawables.add(R.drawable.ic_story_card_tips_delete)
                drawables.add(
                    if (storyCardData.isCloseComment == true) {
                        R.drawable.ic_story_card_tips_open_comment
                    } else {
                        R.drawable.ic_story_card_tips_close_comment
                    }
                )
            } else {
                tips.add(getString(R.string.story_card_report))
                drawables.add(R.drawable.ic_story_card_tips_report)
            }
            // index of the picked entry, shared between the click and the dismiss callbacks
            var selectedIndex = 0
            // The first callback keeps a position only if it is a valid index and the fragment is
            // still added; the dismiss callback resets it to 0.
            StoryCardPopHelper().showPopupMenu(requireActivity(), mIvMore, tips, drawables, { position ->
                if (position in tips.indices && isAdded) {
                    selectedIndex = position
                }
            }, {
                if (isAdded) {
                    selectedIndex = 0
                }
            })
        }
        // ClickGuard.isFastClick filters rapid repeats. The like animation plays at once, while
        // toggleLike runs in lifecycleScope and is cancelled if the fragment is destroyed first.
        mPraiseLayout.setOnClickListener {
            if (!ClickGuard.isFastClick()) {
                ViewUtils.startAnimation(mIvPraise, R.anim.story_click_like_anim)
                lifecycleScope.launch {
                    toggleLike()
                }

            }
        }
        // Opens the like list for this story id only when a context is attached; the like count
        // event is reported either way.
        mPraiseCountLayout.setOnClickListener {
            if (!ClickGuard.isFastClick()) {
                context?.let { mContext ->
                    val intent = Intent(context, StoryLikeListActivity::class.java)
                    intent.putExtra("key_story_id", storyCardData.storyId)
                    mContext.startActivity(intent)
                }

                val mStoryCardData = storyCardData
                when (mStoryCardData.cardType) {
                    StoryCardType.Normal -> {
                        when (mStoryCardData.firstMedia?.type) {
                            0 -> {

                            }

                            1 -> {
                                if (mStoryCardData.isAi) {
                                }
                            }
                        }
                    }

                    else -> {}
                }

                appManager.monitor.event.onEvent(
                    EventId.KX_STORY_LIKE_COUNT,
                    EventReportType.CLICK,
                    storyCardData.eventMap(fromType)
                )
            }
        }
        // On a sheet-dialog detail page, the avatar finishes the hosting StoryDetailActivity. On
        // push-message and topic-list detail pages it only reports the click. Everywhere else it
        // opens the bottom sheet through showBottomSheetDialog.
        mPortrait.setOnClickListener {
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            if (fromType == StoryFromType.StoryDetailForSheetDialog) {
                val mactivity = activity
                val activity = if (mactivity is StoryDetailActivity) mactivity else null
                activity?.finish()
            } else if (fromType != StoryFromType.StoryDetailForPushMsg && fromType != StoryFromType.StoryDetailForTopicList && fromType != StoryFromType.StoryDetailForSheetDialog) {
                showBottomSheetDialog.value = true
            }

            appManager.monitor.event.onEvent(
                EventId.KX_STORY_PROFILE_CLICK,
                EventReportType.CLICK,
                storyCardData.eventMap(fromType)
            )
        }

        // followAuthor runs in lifecycleScope. The click event, with status set to follow, is
        // reported at once, without waiting for the request to finish.
        mIvFollow.setOnClickListener {
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            lifecycleScope.launch {
                followAuthor()
            }

            val eventMap = storyCardData.eventMap(fromType)
            eventMap["status"] = "follow"
            appManager.monitor.event.onEvent(EventId.KX_STORY_FOLLOW_CLICK, EventReportType.CLICK, eventMap)
        }

        // The click is always reported. The topic page opens only outside push-message, topic-list
        // and sheet-dialog detail pages, and only when a context is attached.
        mTvTopic.setOnClickListener {
            appManager.monitor.event.onEvent(
                EventId.KX_STORY_TOPIC_CLICK,
                EventReportType.CLICK,
                storyCardData.eventMap(fromType)
            )
            if (fromType != StoryFromType.StoryDetailForPushMsg && fromType != StoryFromType.StoryDetailForTopicList && fromType != StoryFromType.StoryDetailForSheetDialog) {
                context?.let { mContext ->
                    val intent = Intent(context, StoryTopicActivity::class.java)
                    intent.putExtra("extra_key_topic", storyCardData.topic)
                    mContext.startActivity(intent)
                }
            }
        }
    }

    /**
     * Records a visit only for Normal cards that have a story id. The work runs on Dispatchers.IO
     * inside lifecycleScope and is started again on every resume.
     */
    private fun visitStory() {
        val mStoryCardData = storyCardData
        if (mStoryCardData.cardType != StoryCardType.Normal) {
            return
        }
        if (null == storyCardData.storyId) {
            return
        }

        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                StoryCardFragmentVisitStory(this@StoryCardFragment).visit()
            }
        }
    }


    /**
     * Runs on every resume. For a super AI card whose userInfo reports isAiSubscribe false, it
     * shows a blurred first image and the pay overlay, reports a show event, and binds no player.
     * A null userInfo does not take this path, because null == false is false. Otherwise each
     * media item with a non-zero type and a video url is bound to its shared player and started
     * through StoryVideoPlayerHelper.
     */
    @OptIn(UnstableApi::class)
    private fun initPlayer() {
        val mStoryCardData = storyCardData
        if (mStoryCardData.isSuperAi) {
            if (mStoryCardData.userInfo?.isAiSubscribe == false) {
                onBlur(mStoryCardData.firstMedia?.url, true)
                clToPay.visibility = VISIBLE
                appManager.monitor.event.onEvent(
                    EventId.KX_AIHUMAN_BFFSTORYPAY_SHOW,
                    EventReportType.SHOW,
                    mapOf(("aiuid" to mStoryCardData.uid.toString()))
                )
                return
            }
        }

        // Items of type 0, or items without a video url, show only the thumbnail loaded by
        // initView.
        mStoryCardData.firstMedia?.let {
            mThumbImg.visibility = VISIBLE
            if (it.type != 0) {
                if (!it.videoUrl.isNullOrEmpty()) {
                    mPlayerView.visibility = VISIBLE
                    mPlayerView.useController = false
                    // The player this view held, which may be the same shared exoPlayer1 from an
                    // earlier resume, is rewound to 0 and detached before exoPlayer1 is bound
                    // again.
                    mPlayerView.player?.apply {
                        seekTo(0)
                    }
                    mPlayerView.player = null
                    mPlayerView.player = StoryVideoPlayerHelper.exoPlayer1
                    mPlayerView.player?.apply {
                        // Volume is 0 when the item's mute flag is 1 or a voip call is in
                        // progress, and full otherwise.
                        volume =
                            if (it.mute == 1 || appManager.voip.isWorking()) 0.0f else 1.0f
                        addListener(object : Player.Listener {
                            override fun onIsPlayingChanged(isPlaying: Boolean) {
                                super.onIsPlayingChanged(isPlaying)
                                // The thumbnail covers the player until playback actually starts,
                                // then it is hidden.
                                if (isPlaying) {
                                    mThumbImg.visibility = GONE
                                }
                            }

                            override fun onPositionDiscontinuity(
                                oldPosition: Player.PositionInfo,
                                newPosition: Player.PositionInfo,
                                reason: Int
                            ) {
                                super.onPositionDiscontinuity(oldPosition, newPosition, reason)
                                // Only automatic transitions are counted, so seeks and other jumps
                                // do not raise playcount.
                                if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
                                    videoPlayCount++
                                }
                            }
                        }.also { playerListener1 = it })
                    }
                    // videoUrl was checked to be non-empty above, so the non-null assertion holds.
                    StoryVideoPlayerHelper.play1(it.videoUrl!!)
                }
            }
        }

        // The second item repeats the same steps on exoPlayer2, but its listener only hides the
        // thumbnail, so playcount and playtime come from player one alone.
        mStoryCardData.secondMedia?.let {
            mThumbImg2.visibility = VISIBLE
            if (it.type != 0) {
                if (!it.videoUrl.isNullOrEmpty()) {
                    mPlayerView2.visibility = VISIBLE
                    mPlayerView2.useController = false
                    mPlayerView2.player?.apply {
                        seekTo(0)
                    }
                    mPlayerView2.player = null
                    mPlayerView2.player = StoryVideoPlayerHelper.exoPlayer2
                    mPlayerView2.player?.apply {
                        volume = if (it.mute == 1 || appManager.voip.isWorking()) 0.0f else 1.0f
                        addListener(object : Player.Listener {
                            override fun onIsPlayingChanged(isPlaying: Boolean) {
                                super.onIsPlayingChanged(isPlaying)
                                if (isPlaying) {
                                    mThumbImg2.visibility = GONE
                                }
                            }
                        }.also { playerListener2 = it })
                    }
                    StoryVideoPlayerHelper.play2(it.videoUrl!!)
                }
            }
        }
    }

    /**
     * Binds everything that changes only per view: text through updateUi, the optional sticker,
     * both media layers with thumbnails shown and players hidden until initPlayer, the long-press
     * swap for two-sided cards, the guide, the pay overlay and the Compose host for the bottom
     * sheet.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        updateUi()
        val mStoryCardData = storyCardData
        // ext is parsed from JSON into StoryExtBean. The sticker shows only when parsing succeeds
        // and tagUrl is not empty.
        val ext = JsonUtils2.fromJson(mStoryCardData.ext, StoryExtBean::class.java)
        if (ext != null && ext.tagUrl.isNullOrEmpty().not()) {
            mStickerComposeContainer.visibility = VISIBLE
            mStickerComposeContainer.setContent {
                StickerComposeContent(ext.tagUrl)
            }
        } else {
            mStickerComposeContainer.visibility = View.GONE
        }
        // Both layers start visible; changeViewMode later hides one of them.
        mMediaLayout1.visibility = VISIBLE
        mMediaLayout2.visibility = VISIBLE
        mThumbImg.visibility = VISIBLE
        mThumbImg2.visibility = VISIBLE
        mPlayerView.visibility = GONE
        mPlayerView2.visibility = GONE
        mStoryCardData.firstMedia?.let {
            // The second thumbnail is requested only after the first request ends, whether it
            // succeeds or fails, so the two loads run in sequence. Returning false lets Glide
            // still deliver the result to the target.
            Glide.with(appShared.applicationContext)
                .load(it.url)
                .addListener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        loadThumb2()
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        loadThumb2()
                        return false
                    }

                    private fun loadThumb2() {
                        storyCardData.secondMedia?.let {
                            Glide.with(appShared.applicationContext)
                                .load(it.url).into(mThumbImg2)
                        }
                    }
                }).into(mThumbImg)
        }

        twoSided = storyCardData.secondMedia != null

        if (twoSided) {
            // One-element arrays hold the mutable state shared by the touch listener and the
            // delayed runnable.
            val actionDownTime = longArrayOf(0)
            val longTouch = booleanArrayOf(false)
            mMediaLayoutContainer.setOnTouchListener { v, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        actionDownTime[0] = System.currentTimeMillis()
                        // If the finger is still down 500 ms later, because UP or CANCEL has not
                        // cleared actionDownTime, the touch counts as a long press. The layers
                        // swap, the guide switches to the up hint, and a title bar event with
                        // status 1 is posted.
                        v.postDelayed({
                            if (actionDownTime[0] > 0) {
                                longTouch[0] = true
                                changeViewMode()
                                mTwoSideGuideDown.visibility = View.GONE
                                mTwoSideGuideUp.visibility = View.VISIBLE
                                AppEventBus.getInstance()
                                    .post(StoryTitleBarEvent().apply { status = 1 })
                            }
                        }, 500)
                    }

                    MotionEvent.ACTION_MOVE -> {}
                    // Release after a long press swaps the layers back, records the guide as seen,
                    // refreshes it and posts status 0. A short tap only clears the state.
                    // Returning true consumes every event, so the container gets no click of its
                    // own.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        if (longTouch[0]) {
                            changeViewMode()
                            hasDoneTwoSideGuide()
                            updateTwoSideGuide()
                            AppEventBus.getInstance()
                                .post(StoryTitleBarEvent().apply { status = 0 })
                        }
                        actionDownTime[0] = 0
                        longTouch[0] = false
                    }

                    else -> {}
                }
                true
            }
        }
        updateTwoSideGuide()

        toPayUI()

        // Because showBottomSheetDialog is read as Compose state, setting it to true anywhere
        // recomposes this host and shows the sheet.
        mComposeDialogUse.setContent {
            Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
                val show by showBottomSheetDialog.observeAsState()
                if (show == true) {
                    StoryBottomSheetDialog(storyCardData, fromType) {
                        showBottomSheetDialog.value = false
                    }
                }
            }
        }
    }

    /**
     * The follow button shows only outside the Friend feed, for other users' stories, when
     * isFollow is false or null. isFollow?.not() != false is true for false and for null, and
     * false for true.
     */
    internal fun updateFollowStatus() {
        mIvFollow.visibility =
            if (fromType != StoryFromType.Friend && !storyCardData.isSelf && storyCardData.isFollow?.not() != false) View.VISIBLE else View.GONE
    }

    /**
     * The friend tag shows for other users' stories marked as friends, except in the Friend feed,
     * where every card is already a friend.
     */
    private fun updateFriendTag() {
        val isSelf = storyCardData.isSelf
        val isFriend = isSelf.not() && storyCardData.isFriend && fromType != StoryFromType.Friend
        mFriendTag.visibility = if (!isFriend) View.GONE else View.VISIBLE
    }

    /**
     * The visibility label shows only on the user's own stories with a known openStatus, and only
     * outside the Recommend, Friend and Follow feeds. openStatus 0 picks the first label; any
     * other value picks the second.
     */
    private fun updateOpenStatus() {
        val mStoryCardData = storyCardData
        if (!mStoryCardData.isSelf ||
            mStoryCardData.openStatus == null ||
            fromType == StoryFromType.Recommend ||
            fromType == StoryFromType.Friend ||
            fromType == StoryFromType.Follow
        ) {
            mOpenStatusTag.visibility = View.GONE
            return
        }
        mOpenStatusTag.visibility = View.VISIBLE
        mOpenStatusTag.text =
            if (mStoryCardData.openStatus == 0) "仅好友可见" else "所有人可见"
    }

    /**
     * Shows the count shortened by StringEllipsizer when comments are open and the count is
     * positive. Closed comments or a zero count show the plain label.
     */
    fun updateCommentNum() {
        mTvCommentNum.text =
            if (storyCardData.isCloseComment == true) "评论" else if (storyCardData.commentCount > 0) StringEllipsizer.ellipsizeDigits(storyCardData.commentCount) else "评论"
    }

    /**
     * The like icon's selected state follows hasLike, with null counted as not liked. The number
     * shows only on own stories with a positive count; otherwise the plain label shows. The praise
     * summary row appears only for own stories outside the Recommend, Friend and Follow feeds, and
     * only when praiseInfo is not empty.
     */
    internal fun updatePraiseView() {
        mIvPraise.isSelected = storyCardData.hasLike ?: false
        mTvPraiseNum.text =
            if (storyCardData.likeCount > 0) if (storyCardData.isSelf) StringEllipsizer.ellipsizeDigits(storyCardData.likeCount) else "点赞" else "点赞"

        if (fromType == StoryFromType.Recommend || fromType == StoryFromType.Friend || fromType == StoryFromType.Follow || !storyCardData.isSelf || TextUtils.isEmpty(
                storyCardData.praiseInfo()
            )
        ) {
            mPraiseCountLayout.visibility = View.GONE
        } else {
            mPraiseCountLayout.visibility = View.VISIBLE
            mTvPraiseCount.text = storyCardData.praiseInfo()!!
        }
    }

    /**
     * For two-sided cards, picks between the small tag and the full guide. The tag shows when this
     * story id is in the stored seen list or the story is the user's own; otherwise the guide
     * shows its down hint. Single-media cards hide both. If a list is stored and storyId is null,
     * this throws.
     */
    private fun updateTwoSideGuide() {
        if (twoSided) {
            val idsStr = SPUtil.getString(
                SPUtil.SCENE.STORY,
                IntentUtils.appendUid("key_story_two_side_guide_story_ids")
            )
            var done = false
            if (!TextUtils.isEmpty(idsStr)) {
                val ids = idsStr.split(",")
                if (!ids.isNullOrEmpty()) {
                    if (ids.contains(storyCardData.storyId!!.toString())) {
                        done = true
                    }
                }
            }

            if (done || storyCardData.isSelf) {
                mTwoSideTag.visibility = View.VISIBLE
                mTwoSideGuideLayout.visibility = View.GONE
            } else {
                mTwoSideTag.visibility = View.GONE
                mTwoSideGuideLayout.visibility = View.VISIBLE
                mTwoSideGuideDown.visibility = View.VISIBLE
                mTwoSideGuideUp.visibility = View.GONE

            }
        } else {
            mTwoSideTag.visibility = View.GONE
            mTwoSideGuideLayout.visibility = View.GONE
        }
    }

    /**
     * Registering on the event bus here pairs with the unregister in onDestroy.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppEventBus.getInstance().register(this)
        mRootView = inflater.inflate(R.layout.fragment_story_card, container, false)
        return mRootView
    }

    /**
     * Without card data nothing is bound, and the inflated layout stays as it is.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!::storyCardData.isInitialized) {
            return
        }

        initView()
        initListener()
    }

    /**
     * Clears both PlayerViews so the shared players are no longer attached to this fragment's
     * views.
     */
    override fun onDestroy() {
        mPlayerView.player = null
        mPlayerView2.player = null
        AppEventBus.getInstance().unregister(this)
        super.onDestroy()
    }

    /**
     * The position of player one is saved before logStayTime reads it. Both listeners are removed
     * so the shared players stop calling back into this fragment while another card uses them.
     */
    override fun onPause() {
        if (!::storyCardData.isInitialized) {
            super.onPause()
            return
        }

        videoPlayPosition = mPlayerView.player?.currentPosition ?: 0L
        playerListener1?.let { mPlayerView.player?.removeListener(it) }
        playerListener2?.let { mPlayerView2.player?.removeListener(it) }
        logStayTime()
        StoryVideoPlayerHelper.onPause()
        super.onPause()
    }

    /**
     * Each resume starts a new measurement: the time and counters are reset, then the players are
     * bound, the show event is sent and a visit is recorded.
     */
    override fun onResume() {
        super.onResume()
        if (!::storyCardData.isInitialized) {
            return
        }

        onResumeTime = CurrentTime.millis
        videoPlayCount = 0
        videoPlayPosition = 0
        initPlayer()
        logShowEvent()
        visitStory()
    }

    /**
     * Vibrates for 100 ms when a vibrator service is available; changeViewMode calls it on each
     * layer swap.
     */
    private fun vibrator() {
        val vibrator = ContextCompat.getSystemService(
            appShared.applicationContext, Vibrator::class.java
        )
        vibrator?.vibrate(100)
    }


    /**
     * Only status events of type 37 close the bottom sheet; all other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStatusChanged(event: StatusChangedEvent<*>) {
        if (event.type == 37) {
            showBottomSheetDialog.value = false
        }
    }

    /**
     * Hides the pay overlay once the author of this card has been subscribed, matching on uid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAiSubscribeEvent(event: AiSubscribeEvent) {
        if (event.subscribeUid == storyCardData.uid) {
            clToPay.visibility = GONE
        }
    }


    /**
     * Refreshes the text parts; updateUi returns early when no card data is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateStoryCardViewEvent(event: UpdateStoryCardViewEvent) {
        updateUi()
    }

    /**
     * Reloads the author's contact from the cache into the card and refreshes the view, so changes
     * to name, follow or friend state show at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContactChanged(event: ContactChangedEvent) {
        if (!::storyCardData.isInitialized) {
            return
        }
        val mStoryCardData = storyCardData
        mStoryCardData.userInfo = appManager.contact.getContactFromCache(storyCardData.uid)
        updateUi()
    }

    /**
     * runCatching swallows any exception from showComment, so a failure simply shows no dialog.
     */
    fun openCommentDialog() {
        runCatching {
            commentControl.showComment(storyCardData)
        }
    }

    /**
     * Uses the application context, so no attached activity is needed.
     */
    internal fun toastMsg(err: String) {
        ToastHelper.makeText(appShared.applicationContext, err, Toast.LENGTH_SHORT).show()
    }

    /**
     * Opens the chat page through the router with the author's uid and exid; missing values become
     * empty strings.
     */
    private fun jumpToChat() {
        val pageParam = PageLink.ChatParam().apply {
            uid = storyCardData.uid ?: ""
            exid = storyCardData.userInfo?.exid ?: ""
        }

        val intentData = IntentData().apply {
            pageId = PageLink.PAGE_ID.CHAT.value
            model = pageParam
            activity = this@StoryCardFragment.activity
        }
        Global.appManager.router.open(intentData)
    }

    /**
     * Sent on every resume, together with the stay time sent on the next pause.
     */
    private fun logShowEvent() {
        appManager.monitor.event.onEvent(
            EventId.KX_STORY_PLAY_SHOW,
            EventReportType.SHOW,
            storyCardData.eventMap(fromType)
        )
    }

    /**
     * Reports only when onResumeTime lies between 1 and now minus 1. For example, resumed at 10000
     * and paused at 16500 gives a staytime of 6500, with the saved player one position as playtime
     * and the transition count as playcount.
     */
    private fun logStayTime() {
        val now = CurrentTime.millis
        if (onResumeTime in 1..<now) {
            val mStoryCardData = storyCardData
            when (mStoryCardData.cardType) {
                StoryCardType.Normal -> {
                    when (mStoryCardData.firstMedia?.type) {
                        0 -> {

                        }

                        1 -> {

                            if (mStoryCardData.isAi) {

                            }
                        }
                    }
                }

                else -> {}
            }

            val eventMap = storyCardData.eventMap(fromType)
            eventMap["staytime"] = (now - onResumeTime)
            eventMap["playtime"] = videoPlayPosition
            eventMap["playcount"] = videoPlayCount
            appManager.monitor.event.onEvent(EventId.KX_STORY_PLAYTIME, EventReportType.STATUS, eventMap)
        }
    }

    /**
     * Loads the url into the first thumbnail, blurred and drawn at alpha 100 of 255 when blur is
     * true, plain and fully opaque otherwise. It then pauses whichever players are bound, so
     * nothing plays behind it.
     */
    private fun onBlur(url: String?, blur: Boolean = false) {
        mThumbImg.visibility = View.VISIBLE
        if (blur) {
            Glide
                .with(appShared.applicationContext)
                .load(url)
                .apply(RequestOptions.bitmapTransform(MultiTransformation(BlurTransformation())))
                .into(mThumbImg)
            mThumbImg.imageAlpha = 100
        } else {
            Glide
                .with(appShared.applicationContext)
                .load(url)
                .into(mThumbImg)
            mThumbImg.imageAlpha = 255
        }
        mPlayerView.player?.apply { pause() }
        mPlayerView2.player?.apply { pause() }
    }

    /**
     * For friends, it jumps straight to chat. Otherwise it sends a friend request, opens chat if
     * the request succeeds, and opens the request-send page with the same data if it fails.
     */
    private fun readyChat() {
        val mStoryCardData = storyCardData
        if (mStoryCardData.isFriend) {
            jumpToChat()
        } else { //非好友，先加好友，加好友请求成功后立即跳转到聊天
            val contactsRequest = Global.appManager.addFriendRequest
            val data = AddFriendItemData(
                mStoryCardData.uid, "", "", false, 0, 25, 1,
                storyCardData.userProfile?.nickname, storyCardData.userProfile?.headIconUrl
            )
            contactsRequest.addFriendRequest(data, "", object : AddFriendFinishCallBack {
                override fun onFinish(result: AddFriendResult) {
                    if (result.isSuccess) {
                        jumpToChat()
                    } else {
                        contactsRequest.gotoContactRequestSend(requireActivity(), data)
                    }
                }
            })
        }
    }


    /**
     * Like the views above, these are looked up in the current mRootView; reading one before
     * onCreateView throws.
     */
    private val clToPay: ConstraintLayout get() = mRootView.findViewById(R.id.cl_to_pay_dialog_story_card) as ConstraintLayout
    private val ivMeIcon: KxAvatarView get() = mRootView.findViewById(R.id.iv_me_dialog_story_card) as KxAvatarView
    private val ivAiIcon: KxAvatarView get() = mRootView.findViewById(R.id.iv_ai_dialog_story_card) as KxAvatarView
    private val tvGotoPay: TextView get() = mRootView.findViewById(R.id.tv_go_to_pay_story_card) as TextView

    /**
     * Fills the pay overlay: the current account's avatar from the cache (big icon first, then the
     * small one), the author's avatar and name, and a button that opens the AI subscribe flow with
     * source CARD and reports the click.
     */
    private fun toPayUI() {
        val mAccountUid = Global.appManager.account.accountUid
        val aiInfo = appManager.contact.getContactFromCache(mAccountUid)
        ivMeIcon.let { headView ->
            Glide.with(headView)
                .load(aiInfo?.bigIconURL ?: aiInfo?.iconURL)
                .into(headView)
        }

        val bffAi = storyCardData.userInfo
        // When the author's contact is not cached, an item is built from the profile, and robot is
        // set to 1 only if that item has an ext object.
        val ai = if (bffAi == null) {
            ContactInfoItem().apply {
                uid = storyCardData.uid.orEmpty()
                iconURL = storyCardData.userProfile?.headIconUrl
                nickName = storyCardData.userProfile?.nickname
                ext?.ai = Ai().apply { robot = 1 }
            }
        } else {
            bffAi
        }

        ivAiIcon.let { headView ->
            Glide.with(headView)
                .load(ai.iconURL)
                .into(headView)
        }

        // A null nickname appears as the text null, because string concatenation turns null into
        // that word.
        tvGotoPay.text = "成为" + ai.nickName + "的密友"

        tvGotoPay.setOnClickListener {
            appManager.ai.subscribe.open(AI_SUBSCRIBE_SOURCE.CARD, ai)
            appManager.monitor.event.onEvent(
                EventId.KX_AIHUMAN_BFFSTORYPAY_CLICK,
                EventReportType.CLICK,
                mapOf(("aiuid" to ai.uid))
            )
        }
    }


    /**
     * Centers the sticker image, scaled to full width with its height following the aspect ratio;
     * coil loads the url asynchronously.
     */
    @Composable
    fun StickerComposeContent(url: String?) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            AsyncImage(
                model = url,
                contentDescription = null,
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.FillWidth
            )
        }
    }


    /**
     * Rebinds every view derived from storyCardData. It is safe to call again after data or
     * contact changes, and it returns early when no data is set.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    fun updateUi() {
        if (!::storyCardData.isInitialized) {
            return
        }
        Glide.with(appShared.applicationContext)
            .load(storyCardData.portraitUrl)
            .into(mPortrait)

        if (storyCardData.topic?.topicText.isNullOrEmpty()) {
            mTvTopic.visibility = View.GONE
        } else {
            mTvTopic.visibility = View.VISIBLE
            mTvTopic.text = storyCardData.topic!!.topicText
            // Active topics get a different icon. setBounds is needed because setCompoundDrawables
            // draws nothing without bounds, unlike its WithIntrinsicBounds variant.
            val drawableActive = storyCardData.topic!!.isActive()
            val drawable = if (drawableActive) {
                appShared.applicationContext.getDrawable(R.drawable.ic_topic_active_story)
            } else {
                appShared.applicationContext.getDrawable(R.drawable.ic_topic_story)
            }
            drawable?.let {
                it.setBounds(0, 0, (drawable.minimumWidth), (drawable.minimumHeight))
                mTvTopic.setCompoundDrawables(drawable, null, null, null)
            }
        }
        mTvName.text = storyCardData.showName
        mTvContent.visibility =
            if (storyCardData.content.isNullOrEmpty().not()) View.VISIBLE else View.GONE
        mTvContent.text = storyCardData.content ?: ""
        mTvTime.text = storyCardData.time ?: ""
        // The time is hidden in the Recommend feed and whenever it is empty.
        mTvTime.visibility =
            if (fromType != StoryFromType.Recommend && storyCardData.time.isNullOrEmpty()
                    .not()
            ) View.VISIBLE else View.GONE
        if (TextUtils.isEmpty(storyCardData.location?.poiName)) {
            mTvLocation.visibility = View.GONE
        } else {
            mTvLocation.visibility = View.VISIBLE
            mTvLocation.text = storyCardData.location?.poiName
        }
        mIvMore.visibility = View.VISIBLE
        updateFollowStatus()
        updateCommentNum()
        updatePraiseView()
        updateOpenStatus()
        updateFriendTag()
    }

    /**
     * Scoped to the activity, so every card in the same activity shares one CommentViewModel.
     */
    private val commentViewModel: CommentViewModel by activityViewModels()
    /**
     * Built lazily on the first comment open, capturing fromType at that moment; later calls to
     * setFromType do not change it.
     */
    private val commentControl: CommentControl by lazy {
        CommentControl(requireActivity(), commentViewModel, fromType)
    }

    fun setFromType(fromType: StoryFromType) {
        this.fromType = fromType
    }

    /**
     * Does not refresh a view that already exists; call updateUi afterwards for that.
     */
    fun setStoryCardData(storyCardData: StoryCardData) {
        this.storyCardData = storyCardData
    }

    /**
     * Recommend unless setFromType is called; it decides which labels, tags and navigation apply.
     */
    internal var fromType = StoryFromType.Recommend

    companion object {
        /**
         * The arguments bundle is empty; card data and fromType come only from the setters.
         */
        fun newInstance(): StoryCardFragment {
            val args = Bundle()
            val fragment = StoryCardFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
