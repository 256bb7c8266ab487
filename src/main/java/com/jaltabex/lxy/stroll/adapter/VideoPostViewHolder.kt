/*
 * Renders one feed post that carries a video, and lets an inline player manager play that video
 * inside the item through the IInlinePlayerViewHolder callbacks. The holder can be built from
 * either of two layout bindings; both are wrapped in VideoPostViews, so the rest of the code uses
 * one set of views. bind fills the text, counts, avatar, cover and follow button, and wires
 * listeners that first send a tracking event and then call the matching constructor callback.
 * onStartPlay attaches a StrollImmersivePlayerFragment to a per-holder container whose player
 * callbacks show or hide the play button; detaching or recycling the item removes that fragment.
 * Taps on the media area go through a gesture detector: a single tap opens the post, a double tap
 * likes it and plays a Lottie heart.
 */
package com.jaltabex.lxy.stroll.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.media3.common.Player
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollMedia
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.player.imp.IPlayerItem
import com.jaltabex.lxy.player.inline.IInlinePlayerActionCallback
import com.jaltabex.lxy.player.inline.IInlinePlayerViewHolder
import com.jaltabex.lxy.player.inline.InlinePlayerManager
import com.jaltabex.lxy.player.preload.PlayerPreloadManger
import com.jaltabex.lxy.stroll.R
import com.jaltabex.lxy.stroll.databinding.ItemStrollPostVideoBinding
import com.jaltabex.lxy.stroll.databinding.ItemStrollPostVideoImmersiveBinding
import com.jaltabex.lxy.stroll.model.PostItem
import com.jaltabex.lxy.stroll.util.MediaAspectRatioHelper
import com.jaltabex.lxy.stroll.util.PostContentLinkMovementMethod
import com.jaltabex.lxy.stroll.util.StrollEventTracker
import com.jaltabex.lxy.stroll.util.StrollFeedEventContext
import com.jaltabex.lxy.stroll.util.applyStrollEmoji
import com.jaltabex.lxy.stroll.util.formatDisplayName
import com.jaltabex.lxy.stroll.util.displayImageUrl
import com.jaltabex.lxy.stroll.util.toInteractionDisplayText
import com.jaltabex.lxy.stroll.video.immersive.StrollImmersivePlayerFragment

import unnamed.DensityUtil
import unnamed.ImageLoader

/**
 * The primary constructor is private, so callers must pick one of the two binding-specific
 * constructors below; each converts its binding with VideoPostViews.from and forwards every other
 * argument unchanged.
 */
class VideoPostViewHolder private constructor(
    private val views: VideoPostViews,
    private val playerPreloadManger: PlayerPreloadManger,
    private val lifecycle: Lifecycle,
    private val fragmentManager: FragmentManager,
    private val onLikeClick: (String) -> Unit,
    private val onFavorClick: (String) -> Unit,
    private val onCommentClick: (PostItem) -> Unit,
    private val onUserClick: (PostItem) -> Unit,
    private val onPostClick: (PostItem, Int) -> Unit,
    private val onShareClick: (PostItem) -> Unit,
    private val onActionClick: (PostItem) -> Unit,
    private val onTagClick: (String) -> Unit,
    private val onFullTextClick: (PostItem, Int) -> Unit = { _, _ -> },
    private val trackingContext: StrollFeedEventContext,
    private val hideFollowButtonWhenFollowed: Boolean = false
) : RecyclerView.ViewHolder(views.root), IInlinePlayerViewHolder, View.OnClickListener {

    companion object {
        /**
         * Minimum gap between two accepted taps on the post text; canHandleContentClick drops a
         * second tap that comes sooner.
         */
        private const val CONTENT_CLICK_DEBOUNCE_MS = 500L
    }

    // Builds the holder for the standard feed layout.
    constructor(
        binding: ItemStrollPostVideoBinding,
        playerPreloadManger: PlayerPreloadManger,
        lifecycle: Lifecycle,
        fragmentManager: FragmentManager,
        onLikeClick: (String) -> Unit,
        onFavorClick: (String) -> Unit,
        onCommentClick: (PostItem) -> Unit,
        onUserClick: (PostItem) -> Unit,
        onPostClick: (PostItem, Int) -> Unit,
        onShareClick: (PostItem) -> Unit,
        onActionClick: (PostItem) -> Unit,
        onTagClick: (String) -> Unit,
        onFullTextClick: (PostItem, Int) -> Unit = { _, _ -> },
        trackingContext: StrollFeedEventContext,
        hideFollowButtonWhenFollowed: Boolean = false
    ) : this(
        VideoPostViews.from(binding),
        playerPreloadManger,
        lifecycle,
        fragmentManager,
        onLikeClick,
        onFavorClick,
        onCommentClick,
        onUserClick,
        onPostClick,
        onShareClick,
        onActionClick,
        onTagClick,
        onFullTextClick,
        trackingContext,
        hideFollowButtonWhenFollowed
    )

    // Builds the holder for the immersive layout; views.isImmersiveLayout then decides the
    // followed-button styling in applyFollowButtonAppearance.
    constructor(
        binding: ItemStrollPostVideoImmersiveBinding,
        playerPreloadManger: PlayerPreloadManger,
        lifecycle: Lifecycle,
        fragmentManager: FragmentManager,
        onLikeClick: (String) -> Unit,
        onFavorClick: (String) -> Unit,
        onCommentClick: (PostItem) -> Unit,
        onUserClick: (PostItem) -> Unit,
        onPostClick: (PostItem, Int) -> Unit,
        onShareClick: (PostItem) -> Unit,
        onActionClick: (PostItem) -> Unit,
        onTagClick: (String) -> Unit,
        onFullTextClick: (PostItem, Int) -> Unit = { _, _ -> },
        trackingContext: StrollFeedEventContext,
        hideFollowButtonWhenFollowed: Boolean = false
    ) : this(
        VideoPostViews.from(binding),
        playerPreloadManger,
        lifecycle,
        fragmentManager,
        onLikeClick,
        onFavorClick,
        onCommentClick,
        onUserClick,
        onPostClick,
        onShareClick,
        onActionClick,
        onTagClick,
        onFullTextClick,
        trackingContext,
        hideFollowButtonWhenFollowed
    )

    // Set by bind and bindInteraction and read later by tap handlers, canPlay and
    // onAttachToWindow; it stays null until the first bind, so those paths do nothing before then.
    private var currentPostItem: PostItem? = null
    // Time of the last accepted content tap; it starts at 0, so the first tap is always far
    // outside the debounce window.
    private var lastContentClickAt = 0L
    // Adapter position handed to the player fragment; reset to NO_POSITION only when removePlayer
    // actually finds and removes a fragment.
    private var currentPlayerPosition = RecyclerView.NO_POSITION
    // Read once at construction and reused for both the video size and the text-wrapping width.
    private val screenWidth = DensityUtil.getScreenWidth()
    private val doubleLikeAnimation: LottieAnimationView = views.doubleLikeAnimation
    // Created on first touch of the media area; it needs views.root.context, which exists once the
    // binding is inflated.
    private val mediaGestureDetector by lazy {
        GestureDetector(
            views.root.context,
            object : GestureDetector.SimpleOnGestureListener() {
                // Returning true from onDown lets the detector keep tracking the gesture so that
                // tap and double-tap callbacks can fire.
                override fun onDown(e: MotionEvent): Boolean = true

                // onSingleTapConfirmed fires only after the double-tap timeout passes, so a double
                // tap never also opens the post.
                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    handleMediaSingleTap()
                    return true
                }

                override fun onDoubleTap(e: MotionEvent): Boolean {
                    handleMediaDoubleTap(e.x, e.y)
                    return true
                }
            }
        )
    }

    // Gives the container a fresh generated id the first time it is used, so
    // findFragmentById(container.id) finds only this holder's player fragment. Saving is disabled
    // so its state is not restored into a recycled view that shares the layout.
    private val container by lazy {
        views.videoContent.apply {
            id = View.generateViewId()
            isSaveEnabled = false
        }
    }

    private val playBtn by lazy {
        views.videoPlayBtn
    }

    private val poster by lazy {
        views.videoCover
    }

    // Made clickable and focusable so that it receives the full touch stream the gesture detector
    // needs.
    private val playerHolder by lazy {
        views.itemVideoField.apply {
            isClickable = true
            isFocusable = true
        }
    }

    // Installs the touch listener once per holder; it reads currentPostItem at tap time, so it
    // does not need re-binding for each item.
    init {
        setupSingleVideoGesture()
    }

    // Full bind for a new item. It clears any heart animation left from the previous item before
    // filling the views and replacing every click listener with closures over this item.
    fun bind(item: PostItem) {
        currentPostItem = item
        resetDoubleLikeAnimation()
        views.userName.text = formatDisplayName(item.user.nickname)
        bindContent(item.content)
        // Text taps go to onFullTextClick and not onPostClick, and are debounced by
        // handleContentClick.
        views.content.setOnClickListener {
            handleContentClick(item)
        }
        views.likeCount.text = item.likeCount.toInteractionDisplayText("点赞")
        views.commentCount.text = item.commentCount.toInteractionDisplayText("评论")
        // The mark shows only when both the item flag and the app-wide setting are true.
        views.markView.isVisible = item.isAiGc && getAppManager().ai.aiMarkEnable
        ImageLoader.with(views.root.context)
            .load(item.user.headIconUrl)
            .placeholder(com.jaltabex.lxy.glide.R.drawable.ic_default_portrait)
            .into(views.userAvatar)

        views.userAvatar.setOnClickListener {
            reportAvatarClick(item)
            onUserClick(item)
        }

        // Only the first media entry whose mediaType equals 2 sizes the player and supplies the
        // cover; with no such entry, or a null mediaList, neither is updated here.
        item.mediaList?.firstOrNull { it.mediaType == 2 }?.let { media ->
            bindAspectRatio(media)
            loadVideoCover(media)
        }

        // The icon shows the current state only; the toggle itself happens in onLikeClick, and the
        // list is expected to re-bind with the new state.
        val likeIconRes = if (item.isLiked) {
            R.drawable.ic_stroll_heart_praised_outline
        } else {
            R.drawable.ic_stroll_heart_outline
        }
        views.likeButton.setImageResource(likeIconRes)
        views.likeButton.setOnClickListener {
            reportLikeClick(item)
            onLikeClick(item.id)
        }
        // The count text and the icon both trigger the same report and callback, so either acts as
        // the like control.
        views.likeCount.setOnClickListener {
            reportLikeClick(item)
            onLikeClick(item.id)
        }

        views.favorCount.text = item.favorCount.toInteractionDisplayText("收藏")
        val favorIconRes = if (item.isFavor) {
            R.drawable.ic_stroll_favor_on_outline
        } else {
            R.drawable.ic_stroll_favor_outline
        }
        views.favorButton.setImageResource(favorIconRes)
        views.favorButton.setOnClickListener {
            reportCollectClick(item)
            onFavorClick(item.id)
        }
        views.favorCount.setOnClickListener {
            reportCollectClick(item)
            onFavorClick(item.id)
        }

        views.commentButton.setOnClickListener {
            reportCommentClick(item)
            onCommentClick(item)
        }
        views.commentCount.setOnClickListener {
            reportCommentClick(item)
            onCommentClick(item)
        }

        // Taps on the item outside the controls that handle their own clicks open the post at
        // index 0.
        itemView.setOnClickListener {
            reportPostContentClick(item)
            onPostClick(item, 0)
        }

        views.shareButton.setOnClickListener {
            reportShareClick(item)
            onShareClick(item)
        }

        bindFollowButton(item)
    }

    // Partial re-bind used when only interaction state changes. It refreshes counts, icons,
    // listeners and the follow button, but leaves the avatar, text, cover, size and heart
    // animation as they are, so no image reload or text re-measure happens.
    fun bindInteraction(item: PostItem) {
        currentPostItem = item
        views.content.setOnClickListener {
            handleContentClick(item)
        }
        views.likeCount.text = item.likeCount.toInteractionDisplayText("点赞")
        views.commentCount.text = item.commentCount.toInteractionDisplayText("评论")

        val likeIconRes = if (item.isLiked) {
            R.drawable.ic_stroll_heart_praised_outline
        } else {
            R.drawable.ic_stroll_heart_outline
        }
        views.likeButton.setImageResource(likeIconRes)
        views.likeButton.setOnClickListener {
            reportLikeClick(item)
            onLikeClick(item.id)
        }
        views.likeCount.setOnClickListener {
            reportLikeClick(item)
            onLikeClick(item.id)
        }

        views.favorCount.text = item.favorCount.toInteractionDisplayText("收藏")
        val favorIconRes = if (item.isFavor) {
            R.drawable.ic_stroll_favor_on_outline
        } else {
            R.drawable.ic_stroll_favor_outline
        }
        views.favorButton.setImageResource(favorIconRes)
        views.favorButton.setOnClickListener {
            reportCollectClick(item)
            onFavorClick(item.id)
        }
        views.favorCount.setOnClickListener {
            reportCollectClick(item)
            onFavorClick(item.id)
        }

        views.commentButton.setOnClickListener {
            reportCommentClick(item)
            onCommentClick(item)
        }
        views.commentCount.setOnClickListener {
            reportCommentClick(item)
            onCommentClick(item)
        }

        itemView.setOnClickListener {
            reportPostContentClick(item)
            onPostClick(item, 0)
        }

        views.shareButton.setOnClickListener {
            reportShareClick(item)
            onShareClick(item)
        }

        bindFollowButton(item)
    }

    // The button is hidden for the signed-in user's own post and, when
    // hideFollowButtonWhenFollowed is set, for authors already followed. INVISIBLE keeps its
    // space, so the layout does not shift between items.
    private fun bindFollowButton(item: PostItem) {
        if (item.uid == getAppManager().user.uid) {
            views.actionButton.visibility = View.INVISIBLE
        } else if (hideFollowButtonWhenFollowed && item.isFollowed) {
            views.actionButton.visibility = View.INVISIBLE
        } else {
            views.actionButton.visibility = View.VISIBLE
            views.actionButton.setFollowing(item.isFollowed)
            applyFollowButtonAppearance(item.isFollowed)
            views.actionButton.onFollowClickListener = { _ ->
                reportUserFollowClick(item)
                onActionClick(item)
            }
        }
    }

    // Changes the look only for a followed author in the immersive layout; in every other case it
    // returns without touching the button.
    private fun applyFollowButtonAppearance(isFollowed: Boolean) {
        if (!views.isImmersiveLayout || !isFollowed) return
        views.actionButton.setBackgroundResource(R.drawable.bg_stroll_follow_button_following_immersive)
        views.actionButton.setTextColor(Color.WHITE)
    }

    // Sizes the player area from the media's width and height relative to the screen width;
    // MediaAspectRatioHelper decides the final size.
    private fun bindAspectRatio(media: StrollMedia) {
        val displaySize = MediaAspectRatioHelper.calculateDisplaySize(
            screenWidth,
            media.width,
            media.height
        )
        // Reassigning layoutParams, not just mutating it, makes the view request a new layout with
        // the new size.
        playerHolder.layoutParams = playerHolder.layoutParams.apply {
            width = displaySize.width
            height = displaySize.height
        }
    }

    // Shows blank text as a hidden view. Text that fits in two lines is shown whole; longer text
    // is cut to two lines with a trailing expand label. Tags and emoji are styled in both cases.
    private fun bindContent(content: String) {
        val contentView = views.content

        if (content.isBlank()) {
            contentView.text = ""
            contentView.isVisible = false
            return
        }

        contentView.isVisible = true
        // The custom movement method lets the ClickableSpan tags added below receive taps.
        contentView.movementMethod = PostContentLinkMovementMethod

        // Assumes 15dp of padding on each side; for example, at density 3 this is 90 px, so a 1080
        // px screen leaves 990 px for text.
        val paddingStart = (15 * contentView.context.resources.displayMetrics.density * 2).toInt()
        val contentWidth = screenWidth - paddingStart
        // With no usable width a layout cannot be measured, so the full text is shown with tag
        // styling and no truncation.
        if (contentWidth <= 0) {
            contentView.text = processContentTags(content)
            return
        }

        val originPaint = contentView.paint
        // Measures the raw text with the view's own paint and the same 1.2 line-spacing multiplier
        // used for the truncation test, so the line counts agree.
        val tempBuilder = StaticLayout.Builder.obtain(content, 0, content.length, originPaint, contentWidth)
            .setLineSpacing(0f, 1.2f)
        val tempLayout = tempBuilder.build()
        if (tempLayout.lineCount <= 2) {
            contentView.text = processContentTags(content)
        } else {
            // The bottom of line index 1 is the height of two lines, which is the space the
            // truncated text must fit into.
            val allowH = tempLayout.getLineBottom(1).toFloat()
            contentView.text = createExpandableText(content, originPaint, contentWidth, allowH)
        }
    }

    // Debounced, then reported as a content click and sent to onFullTextClick with index 0.
    private fun handleContentClick(item: PostItem) {
        if (!canHandleContentClick()) return
        reportPostContentClick(item)
        onFullTextClick(item, 0)
    }

    private fun canHandleContentClick(): Boolean {
        val now = System.currentTimeMillis()
        // Rejects a tap 1 to 499 ms after the last accepted one. For example, accepted at 1000, a
        // tap at 1300 gives 300 and is dropped without moving the timestamp, and a tap at 1600
        // gives 600 and is accepted. A difference of 0 is outside the range and passes.
        if (now - lastContentClickAt in 1 until CONTENT_CLICK_DEBOUNCE_MS) {
            return false
        }
        lastContentClickAt = now
        return true
    }

    // Returns the longest prefix of content that, with the expand label appended, still lays out
    // in at most two lines within allowH. The label is grey and tags in the kept prefix are
    // clickable.
    private fun createExpandableText(content: String, originPaint: TextPaint, contentWidth: Int, allowH: Float): SpannableString {
        val linkColor = Color.parseColor("#999999")
        val expandText = "...全文"
        var low = 0
        var high = content.length
        var bestIndex = 0
        // Binary search for the longest prefix that still fits in two lines with the expand suffix
        while (low <= high) {
            // For content of length 100 the search tries 50, then 75 or 24, and so on, rebuilding
            // a StaticLayout each time; bestIndex keeps the largest length that fitted, and stays
            // 0 if none did.
            val mid = (low + high) / 2
            val testText = content.substring(0, mid) + expandText
            val layout = StaticLayout.Builder.obtain(testText, 0, testText.length, originPaint, contentWidth)
                .setLineSpacing(0f, 1.2f).build()
            if (layout.height <= allowH && layout.lineCount <= 2) {
                bestIndex = mid
                low = mid + 1
            } else {
                high = mid - 1
            }
        }
        val showText = content.substring(0, bestIndex) + expandText
        val spannableString = SpannableString(showText)
        // The first three characters of the label are the dots, so only the text after them gets
        // the grey span.
        val expandStart = bestIndex + 3
        val expandEnd = showText.length
        spannableString.setSpan(ForegroundColorSpan(linkColor), expandStart, expandEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Tags are searched in the kept prefix only; since the prefix starts at index 0 of
        // showText, match ranges line up with the spannable directly.
        processTagsInRange(spannableString, content.substring(0, bestIndex))
        return spannableString.applyStrollEmoji(views.root.context)
    }

    // Used when the text is shown whole; tags become clickable and emoji are applied on top.
    private fun processContentTags(content: String): SpannableString {
        val spannableString = SpannableString(content)
        processTagsInRange(spannableString, content)
        return spannableString.applyStrollEmoji(views.root.context)
    }

    private fun processTagsInRange(spannableString: SpannableString, content: String) {
        // A tag is '#' followed by 1 to 20 characters that are neither whitespace nor '#', and it
        // must end at whitespace or at the end of the text. For example, in "#cat food" the span
        // covers "#cat" and a tap sends "cat".
        val regex = Regex("#([^\\s#]{1,20})(?=\\s|$)")
        val tagColor = Color.parseColor("#5570B8")
        regex.findAll(content).forEach { matchResult ->
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onTagClick(matchResult.value.substring(1))
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = tagColor
                    ds.isUnderlineText = false
                }
            }, matchResult.range.first, matchResult.range.last + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    // Loads the cover as a bitmap, center-cropped with a cross-fade, and shows the same
    // placeholder while loading, for a null URL and on error.
    private fun loadVideoCover(media: StrollMedia) {
        val displayImageUrl = media.displayImageUrl
        ImageLoader.with(views.root.context)
            .asBitmap()
            .load(displayImageUrl)
            .transition(BitmapTransitionOptions.withCrossFade())
            .transform(CenterCrop())
            .placeholder(R.drawable.bg_stroll_media_placeholder)
            .fallback(R.drawable.bg_stroll_media_placeholder)
            .error(R.drawable.bg_stroll_media_placeholder)
            .into(poster)
    }

    // The play button is shown only in the idle state; loading and playing both hide it and differ
    // only in name.
    private fun showIdleState() {
        playBtn.visibility = View.VISIBLE
    }

    private fun showLoadingState() {
        playBtn.visibility = View.GONE
    }

    private fun showPlayingState() {
        playBtn.visibility = View.GONE
    }

    // Reuses a player fragment already attached to this holder's container and updates its
    // position; otherwise it creates a new one. Either way the InlinePlayerManager puts it into
    // the container.
    private fun startPlay(fragmentManager: FragmentManager, playerItem: IPlayerItem) {
        getPlayerFragment(fragmentManager)?.let { fragment ->
            fragment.setPlayerPosition(currentPlayerPosition)
            // A reused fragment whose player is already prepared goes straight to the playing
            // state, because no new buffering or first-frame event may come to hide the button.
            if (fragment.isPlayerPrepared()) {
                showPlayingState()
            } else {
                showLoadingState()
            }
            InlinePlayerManager.startInlinePlay(fragmentManager, container, fragment)
            return
        }

        showLoadingState()
        // The callback maps player events to the play button: buffering hides it, ready or first
        // frame hides it, idle or ended shows it, and removal of the fragment shows it again.
        val fragment = StrollImmersivePlayerFragment.newInstance(
            playerPreloadManger,
            playerItem,
            object : IInlinePlayerActionCallback {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    when (playbackState) {
                        Player.STATE_BUFFERING -> showLoadingState()
                        Player.STATE_READY -> showPlayingState()
                        Player.STATE_IDLE,
                        Player.STATE_ENDED -> showIdleState()
                    }
                }

                override fun onRenderedFirstFrame() {
                    showPlayingState()
                }

                override fun onIsPlayingChanged(playing: Boolean) {
                    if (playing) {
                        showPlayingState()
                    }
                }

                override fun onRemoved() {
                    showIdleState()
                }
            },
            currentPlayerPosition,
            4
        )
        InlinePlayerManager.startInlinePlay(fragmentManager, container, fragment)
    }

    // Prefers the position in the binding adapter; if that is NO_POSITION it falls back to the
    // absolute position, clamped so that -1 is reported as 0.
    private fun getReportPosition(): Int {
        val position = bindingAdapterPosition
        return if (position != RecyclerView.NO_POSITION) position else absoluteAdapterPosition.coerceAtLeast(0)
    }

    // Converts the context's category into the value sent with every event, which may be null.
    private fun getCategory(): String? {
        return StrollEventTracker.getCategoryValue(trackingContext.category)
    }

    private fun reportAvatarClick(item: PostItem) {
        StrollEventTracker.reportClick(
            EventId.KX_STROLL_AVATAR_CLICK,
            StrollEventTracker.buildPostParams(item, trackingContext.source, getReportPosition(), getCategory())
        )
    }

    // action_type is computed from item.isFollowed as it was before the click, since the item is
    // not updated until onActionClick runs.
    private fun reportUserFollowClick(item: PostItem) {
        StrollEventTracker.reportClick(
            EventId.KX_STROLL_USER_FOLLOW_CLICK,
            StrollEventTracker.buildPostParams(
                item,
                trackingContext.source,
                getReportPosition(),
                getCategory(),
                mapOf("action_type" to StrollEventTracker.getActionTypeAfterToggle(item.isFollowed))
            )
        )
    }

    // Sends the pre-click liked state and the like count as they were before onLikeClick runs.
    private fun reportLikeClick(item: PostItem) {
        StrollEventTracker.reportClick(
            EventId.KX_STROLL_LIKE_CLICK,
            StrollEventTracker.buildPostParams(
                item,
                trackingContext.source,
                getReportPosition(),
                getCategory(),
                mapOf(
                    "action_type" to StrollEventTracker.getActionTypeAfterToggle(item.isLiked),
                    "likes" to item.likeCount
                )
            )
        )
    }

    // Same pattern as the like report, using the favor state and favor count.
    private fun reportCollectClick(item: PostItem) {
        StrollEventTracker.reportClick(
            EventId.KX_STROLL_COLLECT_CLICK,
            StrollEventTracker.buildPostParams(
                item,
                trackingContext.source,
                getReportPosition(),
                getCategory(),
                mapOf(
                    "action_type" to StrollEventTracker.getActionTypeAfterToggle(item.isFavor),
                    "favorites" to item.favorCount
                )
            )
        )
    }

    // Sends the current comment count and a fixed comment type with each comment tap.
    private fun reportCommentClick(item: PostItem) {
        StrollEventTracker.reportClick(
            EventId.KX_STROLL_COMMENT_CLICK,
            StrollEventTracker.buildPostParams(
                item,
                trackingContext.source,
                getReportPosition(),
                getCategory(),
                mapOf(
                    "comments" to item.commentCount,
                    "comment_type" to "main"
                )
            )
        )
    }

    private fun reportShareClick(item: PostItem) {
        StrollEventTracker.reportClick(
            EventId.KX_STROLL_SHARE_CLICK,
            StrollEventTracker.buildPostParams(item, trackingContext.source, getReportPosition(), getCategory())
        )
    }

    private fun reportPostContentClick(item: PostItem) {
        StrollEventTracker.reportClick(
            EventId.KX_STROLL_POST_CONTENT_CLICK,
            StrollEventTracker.buildPostParams(item, trackingContext.source, getReportPosition(), getCategory())
        )
    }

    // Playable only after bind, and only when some media entry has mediaType equal to 2.
    override fun canPlay(): Boolean {
        val item = currentPostItem ?: return false
        return item.mediaList?.any { it.mediaType == 2 } == true
    }

    override val playerContainer: ViewGroup?
        get() = container

    // Reattaching shows the play button and re-applies the player size from the current item,
    // since a reattached view could have been shown without a running player.
    override fun onAttachToWindow() {
        showIdleState()
        currentPostItem?.mediaList?.firstOrNull { it.mediaType == 2 }?.let(::bindAspectRatio)
    }

    // Leaving the window and recycling both remove the player fragment, so a recycled holder never
    // keeps playing its old video.
    override fun onDetachFromWindow() {
        removePlayer()
    }

    override fun onViewRecycled() {
        removePlayer()
    }

    // Records the position before startPlay so that both a reused and a new fragment receive it; a
    // null item only updates the position.
    override fun onStartPlay(item: IPlayerItem?, position: Int) {
        currentPlayerPosition = position
        item?.let { playerItem ->
            startPlay(fragmentManager, playerItem)
        }
    }

    // Looks up by the generated container id; null when no fragment is attached or when the one
    // found is of another type.
    private fun getPlayerFragment(fragmentManager: FragmentManager): StrollImmersivePlayerFragment? {
        return fragmentManager.findFragmentById(container.id) as? StrollImmersivePlayerFragment
    }

    // commitAllowingStateLoss lets removal run even after the host has saved its state, for
    // example during recycling while the screen is going away.
    private fun removePlayer() {
        getPlayerFragment(fragmentManager)?.let { fragment ->
            fragmentManager.beginTransaction()
                .remove(fragment)
                .commitAllowingStateLoss()
            currentPlayerPosition = RecyclerView.NO_POSITION
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupSingleVideoGesture() {
        // Returning false after feeding the detector lets the view continue its normal touch
        // handling as well.
        playerHolder.setOnTouchListener { _, event ->
            mediaGestureDetector.onTouchEvent(event)
            false
        }
    }

    private fun handleMediaSingleTap() {
        currentPostItem?.let { item ->
            reportPostContentClick(item)
            onPostClick(item, 0)
        }
    }

    // A double tap only ever likes: an already liked post is not sent to onLikeClick, but the
    // heart animation plays either way.
    private fun handleMediaDoubleTap(x: Float, y: Float) {
        val item = currentPostItem ?: return
        if (!item.isLiked) {
            reportLikeClick(item)
            onLikeClick(item.id)
        }
        playDoubleLikeAnimation(x, y)
    }

    // Places the animation so the tap is at its horizontal center and two-thirds of the way down.
    // For example, at 396 by 867 px it is moved 198 px left and 578 px up from the tap.
    private fun playDoubleLikeAnimation(x: Float, y: Float) {
        val animationWidth = resolveDoubleLikeAnimationWidth()
        val animationHeight = resolveDoubleLikeAnimationHeight()
        doubleLikeAnimation.x = x - animationWidth / 2f
        doubleLikeAnimation.y = y - animationHeight * 2f / 3f
        doubleLikeAnimation.setAnimation(R.raw.stroll_detail_like)
        doubleLikeAnimation.speed = 1.25f
        doubleLikeAnimation.progress = 0f
        doubleLikeAnimation.isVisible = true
        // Old listeners are cleared first so that repeated double taps do not stack end callbacks;
        // the one left hides the view when playback ends.
        doubleLikeAnimation.removeAllAnimatorListeners()
        doubleLikeAnimation.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                doubleLikeAnimation.isVisible = false
            }
        })
        doubleLikeAnimation.playAnimation()
    }

    // Stops any running heart, rewinds it and hides it so a recycled holder does not show the
    // previous item's animation.
    private fun resetDoubleLikeAnimation() {
        doubleLikeAnimation.cancelAnimation()
        doubleLikeAnimation.progress = 0f
        doubleLikeAnimation.isVisible = false
        doubleLikeAnimation.removeAllAnimatorListeners()
    }

    // Uses the measured width, then a positive layout width, which skips match_parent and
    // wrap_content, and finally a 132dp default; the height below follows the same steps with a
    // 289dp default.
    private fun resolveDoubleLikeAnimationWidth(): Int {
        doubleLikeAnimation.width.takeIf { it > 0 }?.let { return it }
        doubleLikeAnimation.layoutParams?.width?.takeIf { it > 0 }?.let { return it }
        return DensityUtil.dp2px(views.root.context, 132)
    }

    private fun resolveDoubleLikeAnimationHeight(): Int {
        doubleLikeAnimation.height.takeIf { it > 0 }?.let { return it }
        doubleLikeAnimation.layoutParams?.height?.takeIf { it > 0 }?.let { return it }
        return DensityUtil.dp2px(views.root.context, 289)
    }

    override fun onClick(v: View) {
    }
}
