/*
 * Binds one full-screen video page of a paged list: post text, author, counters, follow state, a
 * cover image, and a player fragment hosted in a container owned by this holder. The adapter fills
 * views through bind or bindInteraction. It drives the player through onPageSelected,
 * onPageUnselected, onPageDetached and onViewRecycled, which start, pause and rewind, or remove
 * it. A player callback reports buffering, playing changes and the real video size, and the holder
 * uses these to re-size the cover and player area. Playing time is summed across pauses and handed
 * to the listener whenever the post changes, the page leaves, playback ends or the player is
 * removed.
 */
package com.jaltabex.lxy.stroll.video.immersive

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
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollMedia
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.player.imp.IPlayerItem
import com.jaltabex.lxy.player.inline.IInlinePlayerActionCallback
import com.jaltabex.lxy.player.preload.PlayerPreloadManger
import com.jaltabex.lxy.stroll.R
import com.jaltabex.lxy.stroll.databinding.ItemStrollVideoImmersivePageBinding
import com.jaltabex.lxy.stroll.model.PostItem
import com.jaltabex.lxy.stroll.poi.StrollPostPoiNameResolver
import com.jaltabex.lxy.stroll.util.MediaAspectRatioHelper
import com.jaltabex.lxy.stroll.util.MediaDisplaySize
import com.jaltabex.lxy.stroll.util.PostContentLinkMovementMethod
import com.jaltabex.lxy.stroll.util.StrollContentUrlHighlighter
import com.jaltabex.lxy.stroll.util.applyStrollEmoji
import com.jaltabex.lxy.stroll.util.formatDisplayName
import com.jaltabex.lxy.stroll.util.displayImageUrl
import com.jaltabex.lxy.stroll.util.toInteractionDisplayText
import com.jaltabex.lxy.stroll.util.toStrollMineTimeFormat
import com.jaltabex.lxy.stroll.util.toStrollTimeFormat
import com.jaltabex.lxy.stroll.video.immersive.model.StrollVideoImmersivePageItem

import kotlin.math.abs
import kotlin.math.roundToInt

import unnamed.DisplayUtils2
import unnamed.ImageLoader2

/**
 * Playback, timing and touch state live in this holder's fields and always refer to the item
 * passed to the most recent bind or bindInteraction call.
 */
class StrollVideoImmersiveViewHolder(
    private val binding: ItemStrollVideoImmersivePageBinding,
    private val fragmentManager: FragmentManager,
    private val lifecycle: Lifecycle,
    private val playerPreloadManger: PlayerPreloadManger,
    private val listener: Listener
) : RecyclerView.ViewHolder(binding.root) {

    interface Listener {
        /**
         * playTimeMs is wall-clock time spent playing since the previous report. videoTimeMs is
         * the media's stated duration, falling back to the player's duration and then to 0.
         */
        fun onVideoPlayTime(postItem: PostItem, playTimeMs: Long, videoTimeMs: Long)
        /**
         * Called only when a double tap lands on a post that is not yet liked; the animation plays
         * either way.
         */
        fun onDoubleLike(postItem: PostItem)
        fun onLikeClick(postId: String)
        fun onFavorClick(postId: String)
        fun onCommentClick(postItem: PostItem)
        fun onAvatarClick(postItem: PostItem)
        fun onFollowClick(postId: String)
        fun onContentClick(postItem: PostItem)
    }

    companion object {
        /**
         * Applied both when a player fragment is created and when an existing one is resumed, so a
         * reused player comes back at this volume.
         */
        private const val IMMERSIVE_PLAYER_VOLUME = 1.0f
    }

    /**
     * Read once at construction; cover, player and text widths are all derived from these values
     * rather than from measured view sizes.
     */
    private val screenWidth: Int = DisplayUtils2.getScreenWidth()
    private val screenHeight: Int = DisplayUtils2.getScreenHeight()
    /**
     * Vertical drag distance, in pixels, that must be exceeded before the parent list may take the
     * gesture over; 8dp is 24px at density 3.
     */
    private val gestureTouchSlop = DisplayUtils2.dp2px(binding.root.context, 8f)
    private val doubleLikeAnimation: LottieAnimationView = binding.doubleLikeAnimation
    /**
     * Each holder inflates the same layout, so the container gets a freshly generated id; fragment
     * replace and findFragmentById use that id to reach only this holder's player.
     */
    private val playerContainer: FrameLayout = binding.videoContent.apply {
        id = android.view.View.generateViewId()
        isSaveEnabled = false
    }
    private val playerHolder: FrameLayout = binding.videoField.apply {
        isClickable = true
        isFocusable = true
    }
    /**
     * setupVideoGesture runs here during construction, but its touch listener reads
     * gestureDetector only when a touch arrives, after all fields are initialised.
     */
    private val gestureSurface: FrameLayout = binding.videoOverlayContainer.apply {
        isClickable = true
        isFocusable = true
        setupVideoGesture(this)
    }
    private val playButton: AppCompatImageView = binding.videoPlayBtn

    private val gestureDetector: GestureDetector by lazy {
        GestureDetector(binding.root.context, object : GestureDetector.SimpleOnGestureListener() {
            // Returning true on down lets the detector receive the rest of the sequence, which it
            // needs to recognise single and double taps.
            override fun onDown(e: MotionEvent): Boolean {
                return true
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                handleDoubleTap(e.x, e.y)
                return true
            }

            // Fires only after the double-tap timeout passes without a second tap, so a double tap
            // never also toggles pause.
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                handleSingleTap()
                return true
            }
        })
    }

    private var currentPageItem: StrollVideoImmersivePageItem? = null
    private var currentPosition: Int = RecyclerView.NO_POSITION
    /**
     * Real decoded video size reported by the player; 0 means unknown, in which case the media
     * metadata size is used instead.
     */
    private var actualVideoWidth: Int = 0
    private var actualVideoHeight: Int = 0
    /**
     * Start of the current playing stretch in epoch millis; 0 means no stretch is being timed.
     */
    private var playbackStartAtMs: Long = 0L
    private var accumulatedPlayTimeMs: Long = 0L
    private var initialTouchX: Float = 0f
    private var initialTouchY: Float = 0f
    /**
     * Set only by a single-tap pause; the play button is shown only while this is true, not during
     * buffering or after a programmatic pause.
     */
    private var isPausedByUser: Boolean = false

    fun bind(item: StrollVideoImmersivePageItem, position: Int) {
        // Play time belongs to the previously bound post, so it is reported before currentPageItem
        // is overwritten. Rebinding the same post keeps the running total.
        if (currentPageItem?.postId != item.postId) {
            reportCurrentVideoPlayTime(getPlayerFragment())
        }
        currentPageItem = item
        currentPosition = position
        // The real size belonged to the previous video; clearing it makes cover and player sizing
        // fall back to the new item's metadata until the player reports again.
        actualVideoWidth = 0
        actualVideoHeight = 0
        resetDoubleLikeAnimation()
        val postItem = item.postItem
        // Without a loaded post there is nothing to play, so only the cover, the loading state and
        // an empty bottom area are shown, and any leftover player is removed.
        if (postItem == null) {
            loadCover(item)
            bindPlaceholder(item)
            removePlayer()
            return
        }
        // The post is bound before the cover so bindAspectRatio has already sized the cover view;
        // loadCover then recomputes the same layout and loads the image into it.
        bindLoadedPost(postItem)
        loadCover(item)
    }

    /**
     * Lighter refresh for counters, follow state and listeners that leaves the cover, content text
     * and player untouched.
     */
    fun bindInteraction(item: StrollVideoImmersivePageItem, position: Int) {
        currentPageItem = item
        currentPosition = position
        // With no post, this falls back to a full bind. currentPageItem is already set to item at
        // this point, so bind sees the same postId and skips the play-time report.
        val postItem = item.postItem ?: run {
            bind(item, position)
            return
        }
        binding.bottomArea.visibility = View.VISIBLE
        binding.detailProgress.visibility = View.GONE
        bindInteractionState(postItem)
        bindFollowState(postItem)
        bindActionListeners(postItem)
    }

    /**
     * Clears any earlier user pause first, so a page that becomes visible again always plays
     * instead of staying paused.
     */
    fun onPageSelected() {
        val item = currentPageItem ?: return
        val postItem = item.postItem ?: return
        resetUserPausedState()
        startOrResumePlayer(postItem)
    }

    /**
     * The fragment is kept, but it is paused and rewound to 0, so returning to this page restarts
     * the video from the beginning.
     */
    fun onPageUnselected() {
        val fragment = getPlayerFragment() ?: return
        reportCurrentVideoPlayTime(fragment)
        fragment.pause()
        fragment.seekTo(0L)
        resetUserPausedState()
    }

    /**
     * reportCurrentVideoPlayTime zeroes the total, so the second report inside removePlayer finds
     * 0 and sends nothing. The time is reported only once.
     */
    fun onPageDetached() {
        val fragment = getPlayerFragment()
        reportCurrentVideoPlayTime(fragment)
        resetUserPausedState()
        removePlayer()
    }

    fun onViewRecycled() {
        reportCurrentVideoPlayTime(getPlayerFragment())
        resetUserPausedState()
        removePlayer()
    }

    /**
     * Fills every post-dependent view; the order of the listener and aspect-ratio steps does not
     * matter, because each writes different views.
     */
    private fun bindLoadedPost(postItem: PostItem) {
        binding.bottomArea.visibility = View.VISIBLE
        binding.detailProgress.visibility = View.GONE
        // The mark is shown only when both the post is flagged and the global switch is on.
        binding.markView.visibility = if (postItem.isAiGc && appManager.ai.aiMarkEnable) View.VISIBLE else View.GONE
        binding.userName.text = formatDisplayName(postItem.user.nickname)
        bindInteractionState(postItem)
        bindFollowState(postItem)
        bindPoiName(postItem.poiName)
        ImageLoader2.with(binding.root.context)
            .load(postItem.user.headIconUrl)
            .placeholder(com.jaltabex.lxy.glide.R.drawable.ic_default_portrait)
            .into(binding.userAvatar)
        bindContent(postItem)
        bindActionListeners(postItem)
        // With no media list, or no entry of type 2, the cover and player keep the sizes from the
        // previous layout until onVideoSizeChanged reports a real size.
        val mediaList = postItem.mediaList ?: return
        val videoMedia = mediaList.firstOrNull { it.mediaType == 2 }
        videoMedia?.let(::bindAspectRatio)
    }

    /**
     * Listeners are cleared so that taps on a half-loaded page cannot act on the post that was
     * bound before.
     */
    private fun bindPlaceholder(item: StrollVideoImmersivePageItem) {
        binding.bottomArea.visibility = View.GONE
        // The progress indicator hides only for a finished, failed load; it stays visible while
        // loading or before any result. For example, isLoading=false with loadFailed=true hides
        // it.
        binding.detailProgress.visibility = if (!item.isLoading && item.loadFailed) View.GONE else View.VISIBLE
        binding.markView.visibility = View.GONE
        binding.content.text = ""
        binding.poiName.visibility = View.GONE
        binding.poiName.text = ""
        binding.commentEntry.setOnClickListener(null)
        binding.userAvatar.setOnClickListener(null)
        binding.userName.setOnClickListener(null)
        binding.content.setOnClickListener(null)
        binding.likeButton.setOnClickListener(null)
        binding.likeCount.setOnClickListener(null)
        binding.favorButton.setOnClickListener(null)
        binding.favorCount.setOnClickListener(null)
        binding.commentButton.setOnClickListener(null)
        binding.commentCount.setOnClickListener(null)
        binding.actionButton.setOnFollowClickListener(null)
    }

    private fun loadCover(item: StrollVideoImmersivePageItem) {
        val postItem = item.postItem
        val videoMedia = postItem?.mediaList?.firstOrNull { it.mediaType == 2 }
        // The first type 2 media's image is preferred; the page item's own coverUrl is used when
        // there is no post, no video media or no image URL.
        val mediaUrl = postItem?.mediaList
            ?.firstOrNull { it.mediaType == 2 }
            ?.displayImageUrl
            ?: item.coverUrl
        // Sizes come from the real video size when the player has reported one, otherwise from the
        // media metadata, otherwise 0, which later gives a square cover.
        val displayWidth = resolveDisplayVideoWidth(videoMedia)
        val displayHeight = resolveDisplayVideoHeight(videoMedia)
        val resizeMode = updateCoverLayout(displayWidth, displayHeight)

        // A blank URL clears the image, so a recycled holder does not keep showing the previous
        // post's cover.
        if (mediaUrl.isNullOrBlank()) {
            binding.videoCover.setImageDrawable(null)
            return
        }
        // Tall video uses a match-parent cover with no size override. Other videos load at the
        // exact cover size computed below, so the decoded bitmap is no larger than the view.
        if(resizeMode==4) {
            ImageLoader2.with(binding.root.context)
                .asBitmap()
                .load(mediaUrl)
                .downsample(DownsampleStrategy.AT_MOST)
                .transition(BitmapTransitionOptions.withCrossFade())
                .apply {
                    binding.videoCover.scaleType = android.widget.ImageView.ScaleType.CENTER_CROP
                    this.transform(CenterCrop()).into(binding.videoCover)
                }
        }else {
            // For non-tall video this equals the size updateCoverLayout just applied. A 1920x1080
            // video on a 1080px-wide screen gives 1080x608.
            val containerSize = resolveCoverDisplaySize(displayWidth, displayHeight)
            ImageLoader2.with(binding.root.context)
                .asBitmap()
                .load(mediaUrl)
                .override(containerSize.width, containerSize.height)
                .downsample(DownsampleStrategy.AT_MOST)
                .transition(BitmapTransitionOptions.withCrossFade())
                .apply {
                    binding.videoCover.scaleType = android.widget.ImageView.ScaleType.CENTER_CROP
                    this.transform(CenterCrop()).into(binding.videoCover)
                }
        }
    }

    /**
     * Only the first media of type 2 is playable; a post without one never gets a player.
     */
    private fun startOrResumePlayer(postItem: PostItem) {
        val videoMedia = postItem.mediaList?.firstOrNull { it.mediaType == 2 } ?: return
        // An existing fragment is reused and only has its resize mode, volume and play state
        // refreshed; a new one is created only when none is attached to this container.
        val fragment = getPlayerFragment()
        if (fragment != null) {
            fragment.updateResizeMode(resolveResizeMode(videoMedia.width, videoMedia.height))
            fragment.updatePlayerVolume(IMMERSIVE_PLAYER_VOLUME)
            fragment.resume()
            resetUserPausedState()
            return
        }

        val newFragment = StrollImmersivePlayerFragment.newInstance(
            playerPreloadManger,
            object : IPlayerItem {
                // A blank URL yields no media item, leaving it to the fragment to handle a missing
                // source.
                override fun getMediaItem(): MediaItem? {
                    val url = videoMedia.videoUrl
                    if (url.isBlank()) return null
                    return MediaItem.fromUri(url)
                }
            },
            object : IInlinePlayerActionCallback {
                override fun onPlaybackStateChanged(state: Int) {
                    when (state) {
                        Player.STATE_BUFFERING -> {
                            binding.videoProgress.visibility = View.VISIBLE
                            updatePlayButtonVisibility()
                        }
                        Player.STATE_READY -> {
                            binding.videoProgress.visibility = View.GONE
                            updatePlayButtonVisibility()
                        }
                        // End or idle closes the current playing stretch and reports it. The
                        // user-pause flag is also cleared, so the play button hides.
                        Player.STATE_ENDED,
                        Player.STATE_IDLE -> {
                            binding.videoProgress.visibility = View.GONE
                            reportCurrentVideoPlayTime(getPlayerFragment())
                            resetUserPausedState()
                        }
                    }
                }

                // Playing changes start or stop the wall-clock timer. A stop shows the play button
                // only if the user paused by tap.
                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    updatePlaybackTime(isPlaying)
                    if (isPlaying) {
                        resetUserPausedState()
                    } else {
                        updatePlayButtonVisibility()
                    }
                }

                // Zero or negative sizes are ignored. A valid size replaces the metadata guess,
                // resizes the player area and resize mode, and reloads the cover at the real
                // proportions.
                override fun onVideoSizeChanged(width: Int, height: Int) {
                    if (width <= 0 || height <= 0) return
                    actualVideoWidth = width
                    actualVideoHeight = height
                    bindAspectRatio(width, height)
                    val fragment = getPlayerFragment()
                    fragment?.updateResizeMode(resolveResizeMode(width, height))
                    currentPageItem?.let(::loadCover)
                }

                override fun onRemoved() {
                    binding.videoProgress.visibility = View.GONE
                    reportCurrentVideoPlayTime(null)
                    resetUserPausedState()
                }
            },
            currentPosition,
            resolveResizeMode(videoMedia.width, videoMedia.height),
            IMMERSIVE_PLAYER_VOLUME
        )

        // The transaction is scheduled rather than run at once, so getPlayerFragment finds the new
        // fragment only after the FragmentManager executes it.
        fragmentManager.beginTransaction()
            .replace(playerContainer.id, newFragment)
            .commitAllowingStateLoss()
    }

    /**
     * Returns null when nothing is attached to this holder's container, or when the attached
     * fragment is of another type.
     */
    private fun getPlayerFragment(): StrollImmersivePlayerFragment? {
        return fragmentManager.findFragmentById(playerContainer.id) as? StrollImmersivePlayerFragment
    }

    private fun bindAspectRatio(videoMedia: StrollMedia) {
        val actualWidth = resolveDisplayVideoWidth(videoMedia)
        val actualHeight = resolveDisplayVideoHeight(videoMedia)
        bindAspectRatio(actualWidth, actualHeight)
    }

    /**
     * In full-screen mode the player holder is given a zero width and height and only the cover
     * layout changes. Otherwise the holder is sized from the screen width by
     * MediaAspectRatioHelper.
     */
    private fun bindAspectRatio(actualWidth: Int, actualHeight: Int) {
        val resizeMode = updateCoverLayout(actualWidth, actualHeight)
        if (resizeMode == 4) {
            playerHolder.updateLayoutParams<ViewGroup.LayoutParams> {
                width = 0
                height = 0
            }
            return
        }
        val displaySize = MediaAspectRatioHelper.calculateDisplaySize(screenWidth, actualWidth, actualHeight)
        playerHolder.updateLayoutParams<ViewGroup.LayoutParams> {
            width = displaySize.width
            height = displaySize.height
        }
    }

    /**
     * Blank text shows the post time in a dimmed single line instead. Non-blank text is measured
     * and collapsed to two lines with a tappable suffix when it runs longer.
     */
    private fun bindContent(postItem: PostItem) {
        val content = postItem.content

        if (content.isBlank()) {
            binding.content.visibility = View.VISIBLE
            binding.content.movementMethod = null
            binding.content.maxLines = 1
            binding.content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            binding.content.setTextColor(Color.parseColor("#99FFFFFF"))
            binding.content.text = resolvePostDisplayTime(postItem)
            binding.content.setOnClickListener(null)
            return
        }

        binding.content.visibility = View.VISIBLE
        binding.content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        binding.content.setTextColor(Color.WHITE)
        binding.content.movementMethod = PostContentLinkMovementMethod

        val textView = binding.content
        // Width left for text after fixed side spacing; the StaticLayout below must use the same
        // width for its line count to match what the view will draw.
        val availableWidth = resolveContentAvailableWidth()

        // With no usable width the text cannot be measured, so it is capped at two lines without
        // the collapse suffix.
        if (availableWidth <= 0) {
            textView.maxLines = 2
            textView.text = processContentTags(content)
            return
        }

        val textPaint = textView.paint
        // Line spacing 1.2 must match the spacing used in createCollapsedText, because the bottom
        // of this layout's second line is the height limit there.
        val staticLayout = StaticLayout.Builder.obtain(
            content,
            0,
            content.length,
            textPaint,
            availableWidth
        ).setLineSpacing(0f, 1.2f).build()
        
        if (staticLayout.lineCount > 2) {
            // getLineBottom(1) is the bottom of the second line, the height two lines take at this
            // width and spacing.
            val twoLinesHeight = staticLayout.getLineBottom(1).toFloat()
            textView.maxLines = 2
            textView.text = createCollapsedText(content, textPaint, availableWidth, twoLinesHeight)
        } else {
            // Two lines or fewer are shown in full, with no line cap left over from a previous
            // longer post.
            textView.maxLines = Int.MAX_VALUE
            textView.text = processContentTags(content)
        }
    }

    private fun bindInteractionState(postItem: PostItem) {
        binding.likeCount.text = postItem.likeCount.toInteractionDisplayText("点赞")
        binding.favorCount.text = postItem.favorCount.toInteractionDisplayText("收藏")
        binding.commentCount.text = postItem.commentCount.toInteractionDisplayText("评论")
        // A liked or favored icon keeps its own drawable colours, because the tint is removed;
        // otherwise the icon is tinted white.
        binding.likeButton.setImageResource(if (postItem.isLiked) R.drawable.ic_stroll_heart_on_landpage else R.drawable.ic_stroll_heart_praised_landpage)
        binding.likeButton.imageTintList = if (postItem.isLiked) null else android.content.res.ColorStateList.valueOf(Color.WHITE)
        binding.favorButton.setImageResource(if (postItem.isFavor) R.drawable.ic_stroll_favor_on_landpage else R.drawable.ic_stroll_favor_landpage)
        binding.favorButton.imageTintList = if (postItem.isFavor) null else android.content.res.ColorStateList.valueOf(Color.WHITE)
        binding.commentButton.setImageResource(R.drawable.ic_stroll_comment_landpage)
        binding.commentButton.imageTintList = android.content.res.ColorStateList.valueOf(Color.WHITE)
    }

    private fun bindFollowState(postItem: PostItem) {
        // Authors cannot follow themselves, so the button is hidden and its listener cleared on
        // their own posts.
        val isSelf = postItem.uid == appManager.user.uid
        binding.actionButton.visibility = if (isSelf) View.GONE else View.VISIBLE
        if (isSelf) {
            binding.actionButton.setOnFollowClickListener(null)
            return
        }

        binding.actionButton.setFollowing(postItem.isFollowed)
        binding.actionButton.setClickEnabled(true)
        applyFollowButtonAppearance(postItem.isFollowed)
    }

    /**
     * Every listener captures this postItem, so bindInteraction must call this again after
     * counters or flags change, or taps would act on the old item.
     */
    private fun bindActionListeners(postItem: PostItem) {
        fun openAuthor() = listener.onAvatarClick(postItem)
        binding.userAvatar.setOnClickListener { openAuthor() }
        binding.userName.setOnClickListener { openAuthor() }
        if (postItem.content.isBlank()) {
            binding.content.setOnClickListener(null)
        } else {
            binding.content.setOnClickListener { listener.onContentClick(postItem) }
        }
        binding.likeButton.setOnClickListener { listener.onLikeClick(postItem.id) }
        binding.likeCount.setOnClickListener { listener.onLikeClick(postItem.id) }
        binding.favorButton.setOnClickListener { listener.onFavorClick(postItem.id) }
        binding.favorCount.setOnClickListener { listener.onFavorClick(postItem.id) }
        binding.commentButton.setOnClickListener { listener.onCommentClick(postItem) }
        binding.commentCount.setOnClickListener { listener.onCommentClick(postItem) }
        binding.commentEntry.setOnClickListener { listener.onCommentClick(postItem) }
        // The follow listener is set only for other users' posts; bindFollowState has already
        // cleared it for the user's own posts.
        if (postItem.uid != appManager.user.uid) {
            binding.actionButton.setOnFollowClickListener {
                listener.onFollowClick(postItem.id)
            }
        }
    }

    /**
     * Screen width minus 30dp and 75dp; on a 1080px screen at density 3 this is 1080 - 90 - 225 =
     * 765px.
     */
    private fun resolveContentAvailableWidth(): Int {
        val paddingStart = DisplayUtils2.dip2px(binding.root.context, 30)
        val containerWidth = DisplayUtils2.dip2px(binding.root.context, 75)
        return screenWidth - paddingStart - containerWidth
    }

    /**
     * Binary search for the longest prefix of content that, followed by the suffix, still fits in
     * two lines no taller than maxHeight. Each probe builds a StaticLayout with the same paint,
     * width and spacing as the measurement.
     */
    private fun createCollapsedText(
        content: String,
        textPaint: TextPaint,
        availableWidth: Int,
        maxHeight: Float
    ): SpannableString {
        val suffix = "...全文"
        
        // bestLength starts at 0, so even when nothing fits the result is just the suffix.
        var low = 0
        var high = content.length
        var bestLength = 0

        // For 100 characters the first probes are 50, then 75 or 24, converging in about seven
        // layouts. Fitting moves low up and failing moves high down.
        while (low <= high) {
            val mid = (low + high) / 2
            val prefix = content.substring(0, mid)
            val text = prefix + suffix
            
            val staticLayout = StaticLayout.Builder.obtain(
                text,
                0,
                text.length,
                textPaint,
                availableWidth
            ).setLineSpacing(0f, 1.2f).build()

            if (staticLayout.height <= maxHeight && staticLayout.lineCount <= 2) {
                bestLength = mid
                low = mid + 1
            } else {
                high = mid - 1
            }
        }
        
        val finalContent = content.substring(0, bestLength)
        val finalText = finalContent + suffix
        
        val spannableString = SpannableString(finalText)
        
        // Skipping the three dots makes only the two trailing characters clickable; tapping them
        // reports the page's current post, not the postItem passed to bindContent.
        val targetStart = finalContent.length + 3
        val targetEnd = finalText.length

        spannableString.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    currentPageItem?.postItem?.let { listener.onContentClick(it) }
                }
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.WHITE
                    ds.isUnderlineText = false
                    ds.isFakeBoldText = true
                }
            },
            targetStart,
            targetEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        
        // 处理原内容的标签
        processTagsInRange(spannableString, finalContent, content)
        
        val context = binding.root.context
        return spannableString.applyStrollEmoji(context)
    }

    /**
     * Non-collapsed path: URLs and topics are highlighted over the whole text, then emoji are
     * applied.
     */
    private fun processContentTags(content: String): SpannableString {
        val spannableString = SpannableString(content)
        processTagsInRange(spannableString, content)
        val context = binding.root.context
        return spannableString.applyStrollEmoji(context)
    }

    /**
     * URLs are highlighted first, then each topic is coloured white and bolded: a # followed by 1
     * to 20 characters that are neither whitespace nor #, ending at whitespace or the end of
     * contentToScan. In "#trip day" the span covers "#trip"; in "#a#b" only "#b" matches. Because
     * the scan stops at the end of a truncated prefix, a topic cut by collapsing still matches
     * there.
     */
    private fun processTagsInRange(spannableString: SpannableString, contentToScan: String, sourceContent: String = contentToScan) {
        StrollContentUrlHighlighter.highlightUrls(spannableString, contentToScan, sourceContent)
        
        // 查找带 # 的话题
        Regex("#([^\\s#]{1,20})(?=\\s|$)").findAll(contentToScan).forEach { result ->
            spannableString.setSpan(
                ForegroundColorSpan(Color.WHITE),
                result.range.first,
                result.range.last + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                StyleSpan(android.graphics.Typeface.BOLD),
                result.range.first,
                result.range.last + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * The listener returns false, so after the detector sees an event the surface's own click
     * handling still runs.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupVideoGesture(gestureSurface: FrameLayout) {
        gestureSurface.setOnTouchListener { _, event ->
            handleParentIntercept(event)
            gestureDetector.onTouchEvent(event)
            false
        }
    }

    /**
     * Keeps the parent list from stealing taps and horizontal moves; only a clearly vertical drag
     * is handed back to it so paging still works.
     */
    private fun handleParentIntercept(event: MotionEvent) {
        val parentView: ViewParent = binding.root.parent ?: return
        when (event.actionMasked) {
            // The start point is stored for the move checks, and the parent is blocked from
            // intercepting right away so the detector sees the whole tap.
            MotionEvent.ACTION_DOWN -> {
                initialTouchX = event.x
                initialTouchY = event.y
                parentView.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val deltaX = abs(event.x - initialTouchX)
                val deltaY = abs(event.y - initialTouchY)
                // With a 24px slop, a move of deltaY 30 and deltaX 10 releases the parent; deltaY
                // 30 and deltaX 40 does not, because the move is mostly sideways.
                if (deltaY > gestureTouchSlop && deltaY > deltaX) {
                    parentView.requestDisallowInterceptTouchEvent(false)
                }
            }
            // The block is always lifted when the touch ends so later gestures start with the
            // parent free to intercept.
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                parentView.requestDisallowInterceptTouchEvent(false)
            }
        }
    }

    private fun handleDoubleTap(positionX: Float, positionY: Float) {
        val postItem = currentPageItem?.postItem ?: return
        // A second double tap on an already liked post plays the animation again without sending
        // another like.
        if (!postItem.isLiked) {
            listener.onDoubleLike(postItem)
        }
        playDoubleLikeAnimation(positionX, positionY)
    }

    /**
     * When no player is attached yet, a tap starts one; otherwise it toggles pause, and only a
     * pause made here marks the state as user-paused.
     */
    private fun handleSingleTap() {
        val postItem = currentPageItem?.postItem ?: return
        val fragment = getPlayerFragment() ?: run {
            startOrResumePlayer(postItem)
            return
        }

        if (fragment.isPlaying) {
            isPausedByUser = true
            fragment.pause()
            updatePlayButtonVisibility()
        } else {
            resetUserPausedState()
            fragment.resume()
        }
    }

    /**
     * Play time is reported before the fragment is removed, while the fragment can still supply a
     * duration.
     */
    private fun removePlayer() {
        val fragment = getPlayerFragment() ?: return
        reportCurrentVideoPlayTime(fragment)
        fragmentManager.beginTransaction()
            .remove(fragment)
            .commitAllowingStateLoss()
    }

    /**
     * Closes the open playing stretch first so the total includes time up to now. Then it sends
     * the total once and zeroes it.
     */
    private fun reportCurrentVideoPlayTime(fragment: StrollImmersivePlayerFragment?) {
        stopPlaybackTimer()
        val playTime = accumulatedPlayTimeMs
        // Nothing is sent for zero time, so repeated calls on the same pause, detach or removal
        // report only once.
        if (playTime <= 0L) return
        val postItem = currentPageItem?.postItem
        val videoTime = if (postItem != null) {
            resolveVideoTime(postItem, fragment)
        } else {
            0L
        }
        // The total is zeroed even without a post, so time left over from a post-less item is
        // dropped instead of being credited to the next post.
        accumulatedPlayTimeMs = 0L
        if (postItem != null) {
            listener.onVideoPlayTime(postItem, playTime, videoTime)
        }
    }

    /**
     * The duration in the media metadata wins. The fragment's duration is used only when that is
     * missing or zero, and negative values are clamped to 0.
     */
    private fun resolveVideoTime(postItem: PostItem, fragment: StrollImmersivePlayerFragment?): Long {
        val mediaDuration = postItem.mediaList
            ?.firstOrNull { it.mediaType == 2 }
            ?.videoDuration
            ?: 0L
        if (mediaDuration > 0L) return mediaDuration
        return (fragment?.duration ?: 0L).coerceAtLeast(0L)
    }

    /**
     * A repeated playing=true keeps the original start time; a stop folds the elapsed stretch into
     * the total.
     */
    private fun updatePlaybackTime(isPlaying: Boolean) {
        if (isPlaying) {
            if (playbackStartAtMs <= 0L) {
                playbackStartAtMs = System.currentTimeMillis()
            }
            return
        }
        stopPlaybackTimer()
    }

    /**
     * Playing 3000ms, pausing, then playing 2000ms more leaves accumulatedPlayTimeMs at 5000 at
     * the next report.
     */
    private fun stopPlaybackTimer() {
        if (playbackStartAtMs <= 0L) return
        val elapsed = System.currentTimeMillis() - playbackStartAtMs
        // A non-positive elapsed value, for example after a wall-clock change, is dropped rather
        // than subtracted from the total.
        if (elapsed > 0L) {
            accumulatedPlayTimeMs += elapsed
        }
        playbackStartAtMs = 0L
    }

    // Videos at least as tall as 16:9 portrait fill the screen (4); others keep their aspect ratio (1).
    private fun resolveResizeMode(actualWidth: Int, actualHeight: Int): Int {
        // 1080x2400 gives a ratio of about 2.22 and mode 4. 1920x1080 gives 0.5625 and mode 1, as
        // do unknown zero sizes.
        if (actualWidth > 0 && actualHeight > 0) {
            val rate = actualHeight.toFloat() / actualWidth.toFloat()
            if(rate >= (16f/9f))
                return 4
        }
        return 1
    }

    private fun resolveDisplayVideoWidth(videoMedia: StrollMedia?): Int {
        // The else branch is the whole elvis expression: metadata width, or 0 when there is no
        // media.
        return if (actualVideoWidth > 0) actualVideoWidth else videoMedia?.width ?: 0
    }

    private fun resolveDisplayVideoHeight(videoMedia: StrollMedia?): Int {
        return if (actualVideoHeight > 0) actualVideoHeight else videoMedia?.height ?: 0
    }

    private fun resolveCoverDisplaySize(actualWidth: Int, actualHeight: Int): MediaDisplaySize {
        val resizeMode = resolveResizeMode(actualWidth, actualHeight)
        if(resizeMode == 4){
            return MediaDisplaySize(screenWidth, screenHeight)
        }else {
            return resolveActualContentDisplaySize(actualWidth, actualHeight)
        }
    }

    /**
     * An unknown size gives a square of screen width. Otherwise the height follows the aspect
     * ratio, for example 1080 * 1080 / 1920 = 607.5, rounded to 608 and never below 1.
     */
    private fun resolveActualContentDisplaySize(actualWidth: Int, actualHeight: Int): MediaDisplaySize {
        if (actualWidth <= 0 || actualHeight <= 0) {
            return MediaDisplaySize(screenWidth, screenWidth)
        }

        val displayHeight = (screenWidth.toFloat() * actualHeight / actualWidth).roundToInt().coerceAtLeast(1)
        return MediaDisplaySize(screenWidth, displayHeight)
    }

    /**
     * Returns the resize mode it chose so callers can apply the same decision to the player and
     * the image load.
     */
    private fun updateCoverLayout(actualWidth: Int, actualHeight: Int): Int {
        val resizeMode = resolveResizeMode(actualWidth, actualHeight)
        if(resizeMode == 4){
            binding.videoCover.updateLayoutParams<FrameLayout.LayoutParams> {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
                gravity = Gravity.CENTER
            }
        }else {
            val coverSize = resolveActualContentDisplaySize(actualWidth, actualHeight)
            binding.videoCover.updateLayoutParams<FrameLayout.LayoutParams> {
                width = coverSize.width
                height = coverSize.height
                gravity = Gravity.CENTER
            }
        }
        return resizeMode
    }

    private fun playDoubleLikeAnimation(positionX: Float, positionY: Float) {
        val width = resolveDoubleLikeAnimationWidth()
        val height = resolveDoubleLikeAnimationHeight()
        // Centres the animation horizontally on the tap and places the tap two thirds of the way
        // down its height.
        doubleLikeAnimation.x = positionX - width / 2f
        doubleLikeAnimation.y = positionY - height * 2f / 3f
        doubleLikeAnimation.setAnimation(R.raw.stroll_detail_like)
        doubleLikeAnimation.speed = 1.25f
        doubleLikeAnimation.progress = 0f
        doubleLikeAnimation.visibility = View.VISIBLE
        // Old listeners are removed first, so rapid double taps do not stack hide callbacks.
        doubleLikeAnimation.removeAllAnimatorListeners()
        doubleLikeAnimation.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                doubleLikeAnimation.visibility = View.GONE
            }
        })
        doubleLikeAnimation.playAnimation()
    }

    /**
     * Runs on every bind so a recycled holder never shows an animation started for another post.
     */
    private fun resetDoubleLikeAnimation() {
        doubleLikeAnimation.cancelAnimation()
        doubleLikeAnimation.progress = 0f
        doubleLikeAnimation.visibility = View.GONE
        doubleLikeAnimation.removeAllAnimatorListeners()
    }

    /**
     * Before the first layout pass, the measured width is 0, so the layout width and then a 132dp
     * default stand in; the height falls back the same way to 289dp.
     */
    private fun resolveDoubleLikeAnimationWidth(): Int {
        val measuredWidth = doubleLikeAnimation.width
        if (measuredWidth > 0) return measuredWidth
        val layoutWidth = doubleLikeAnimation.layoutParams?.width ?: 0
        if (layoutWidth > 0) return layoutWidth
        return DisplayUtils2.dip2px(binding.root.context, 132)
    }

    private fun resolveDoubleLikeAnimationHeight(): Int {
        val measuredHeight = doubleLikeAnimation.height
        if (measuredHeight > 0) return measuredHeight
        val layoutHeight = doubleLikeAnimation.layoutParams?.height ?: 0
        if (layoutHeight > 0) return layoutHeight
        return DisplayUtils2.dip2px(binding.root.context, 289)
    }

    /**
     * The resolver decides whether a place name is shown; a null result hides the view and empties
     * its text.
     */
    private fun bindPoiName(poiName: String?) {
        val text = StrollPostPoiNameResolver.resolveDisplayText(poiName)
        binding.poiName.visibility = if (text != null) View.VISIBLE else View.GONE
        binding.poiName.text = text.orEmpty()
    }

    /**
     * The user's own posts use a different time format from other people's posts.
     */
    private fun resolvePostDisplayTime(postItem: PostItem): String {
        return if (postItem.uid == appManager.user.uid) {
            postItem.createTime.toStrollMineTimeFormat()
        } else {
            postItem.createTime.toStrollTimeFormat()
        }
    }

    /**
     * Only the followed look is applied here; a not-followed state leaves the button's current
     * background and text colour as they are.
     */
    private fun applyFollowButtonAppearance(isFollowed: Boolean) {
        if (!isFollowed) return
        binding.actionButton.setBackgroundResource(R.drawable.bg_stroll_follow_button_following_immersive)
        binding.actionButton.setTextColor(Color.WHITE)
    }

    /**
     * The button tracks only the user-pause flag, so pauses caused by buffering, page changes or
     * the end of playback never show it.
     */
    private fun updatePlayButtonVisibility() {
        playButton.visibility = if (isPausedByUser) View.VISIBLE else View.GONE
    }

    private fun resetUserPausedState() {
        isPausedByUser = false
        updatePlayButtonVisibility()
    }
}
