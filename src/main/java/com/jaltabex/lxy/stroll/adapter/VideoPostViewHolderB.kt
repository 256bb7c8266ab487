/*
 * Binds one feed post with a single inline video into a RecyclerView row, and reports each tap to
 * the event tracker before handing it to the caller's lambdas. bind fills the whole row, while
 * bindInteraction refreshes only the like, comment, share and follow controls, and both record the
 * post in currentPostItem so later clicks and playback use the latest item. The video frame is
 * sized from the media dimensions and screen width, and the cover image is loaded at that size.
 * Inline playback runs in a StrollImmersivePlayerFragment placed into a container with a generated
 * id, which the inline player callbacks start, reuse and remove. Long text is cut to two lines
 * ending in an expand label, and an optional hot comment row is drawn with a tappable author name
 * and an image marker.
 */
package com.jaltabex.lxy.stroll.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.media3.common.Player
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollMedia
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.glide.R as GlideR
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.player.imp.IPlayerItem
import com.jaltabex.lxy.player.inline.IInlinePlayerActionCallback
import com.jaltabex.lxy.player.inline.IInlinePlayerViewHolder
import com.jaltabex.lxy.player.inline.InlinePlayerManager
import com.jaltabex.lxy.player.preload.PlayerPreloadManger
import com.jaltabex.lxy.stroll.R
import com.jaltabex.lxy.stroll.databinding.ItemStrollPostVideoBBinding
import com.jaltabex.lxy.stroll.model.PostHotCommentItem
import com.jaltabex.lxy.stroll.model.PostItem
import com.jaltabex.lxy.stroll.profile.StrollUserProfileActivity
import com.jaltabex.lxy.stroll.util.MediaDisplaySize
import com.jaltabex.lxy.stroll.util.PostContentLinkMovementMethod
import com.jaltabex.lxy.stroll.util.StrollContentUrlHighlighter
import com.jaltabex.lxy.stroll.util.StrollEventTracker
import com.jaltabex.lxy.stroll.util.StrollFeedEventContext
import com.jaltabex.lxy.stroll.util.StrollFeedHotCommentDisplayHelper
import com.jaltabex.lxy.stroll.util.StrollFeedNewStyleMediaSizer
import com.jaltabex.lxy.stroll.util.StrollPostVisitReporter
import com.jaltabex.lxy.stroll.util.StrollUnfollowTrackingContext
import com.jaltabex.lxy.stroll.util.applyStrollEmoji
import com.jaltabex.lxy.stroll.util.formatDisplayName
import com.jaltabex.lxy.stroll.util.displayImageUrl
import com.jaltabex.lxy.stroll.util.toInteractionDisplayText
import com.jaltabex.lxy.stroll.util.toStrollMineTimeFormat
import com.jaltabex.lxy.stroll.util.toStrollTimeFormat
import com.jaltabex.lxy.stroll.video.immersive.StrollImmersivePlayerFragment
import unnamed.DisplayUtils2
import unnamed.ImageLoader2
import unnamed.RoundedImageSpan

class VideoPostViewHolderB(
    private val binding: ItemStrollPostVideoBBinding,
    private val playerPreloadManger: PlayerPreloadManger,
    private val lifecycle: Lifecycle,
    private val fragmentManager: FragmentManager,
    private val onLikeClick: (String) -> Unit,
    private val onCommentClick: (PostItem, Int) -> Unit,
    private val onHotCommentClick: (PostItem, Int) -> Unit,
    private val onUserClick: (PostItem) -> Unit,
    private val onPostClick: (PostItem, Int, Int) -> Unit,
    private val onShareClick: (PostItem, Int) -> Unit,
    private val onActionClick: (PostItem, StrollUnfollowTrackingContext) -> Unit,
    private val onTagClick: (String) -> Unit,
    private val onFullTextClick: (PostItem, Int) -> Unit = { _, _ -> },
    private val onVideoMediaClick: (PostItem, Int) -> Unit,
    private val trackingContext: StrollFeedEventContext,
    private val hideFollowButtonWhenFollowed: Boolean = false
) : RecyclerView.ViewHolder(binding.root), IInlinePlayerViewHolder {

    // Post from the latest bind or bindInteraction call; openVideoMedia and canPlay read it, and a
    // deferred hot-comment redraw compares its id to avoid writing into a row rebound to another
    // post.
    private var currentPostItem: PostItem? = null
    // Position passed in by onStartPlay and forwarded to the player fragment; removePlayer sets it
    // back to -1.
    private var currentPlayerPosition = -1
    // Time of the last content click that was accepted, used by canHandleContentClick; 0 lets the
    // first click through.
    private var lastContentClickAt = 0L

    // The id is generated on first access so that each holder's player fragment can be found with
    // findFragmentById; saving is disabled so this view keeps no state of its own in saved
    // instance state.
    private val container: FrameLayout by lazy {
        binding.videoContent.apply {
            id = View.generateViewId()
            isSaveEnabled = false
        }
    }

    // Made clickable and focusable so it can take the tap that opens the media;
    // setupSingleVideoClick sets its listener once in init.
    private val playerHolder by lazy {
        binding.videoField.apply {
            isClickable = true
            isFocusable = true
        }
    }

    private val poster by lazy {
        binding.videoCover
    }

    private val playBtn by lazy {
        binding.videoPlayButton
    }

    // The video click listener is set once here, not in bind, because it reads currentPostItem
    // when tapped instead of holding a particular item.
    init {
        setupSingleVideoClick()
    }

    // Full bind: text, avatar, AI mark, video frame, cover, interaction controls, hot comment and
    // follow button, in that order.
    fun bind(item: PostItem) {
        currentPostItem = item
        binding.apply {
            userName.text = formatDisplayName(item.user.nickname)
            bindUserNameClick(item)
            postDate.text = resolvePostDisplayTime(item)
            // Visibility, folding and tag colouring of the text are all decided by bindContent.
            bindContent(item.content)

            // Content taps go through handleContentClick, so a second tap within the debounce
            // window is ignored.
            content.setOnClickListener {
                handleContentClick(item)
            }

            likeCount.text = item.likeCount.toInteractionDisplayText("点赞")
            commentCount.text = item.commentCount.toInteractionDisplayText("评论")

            // AI 标识
            markView.visibility = if (item.isAiGc && appManager.ai.aiMarkEnable) View.VISIBLE else View.GONE

            ImageLoader2.with(root.context)
                .load(item.user.headIconUrl)
                .placeholder(GlideR.drawable.ic_default_portrait)
                .into(userAvatar)

            userAvatar.setOnClickListener {
                reportAvatarClick(item)
                onUserClick(item)
            }

            // Only the first media whose mediaType is 2 sizes the frame and gives the cover; when
            // none matches, neither step runs.
            val media = item.mediaList?.firstOrNull { it.mediaType == 2 }
            if (media != null) {
                bindAspectRatio(media)
                loadVideoCover(media)
            }

            // Sets the like, comment and share listeners; the share listener below is set a second
            // time with the same code.
            bindInteraction(item)
            bindHotComment(item)
            shareButton.setOnClickListener {
                reportShareClick(item)
                onShareClick(item, reportPosition)
            }

            bindActionButton(item)
        }
    }

    // Lighter rebind for the counters and the like state. It swaps in new listeners that capture
    // the given item and leaves the text body, avatar, cover and hot comment as they are.
    fun bindInteraction(item: PostItem) {
        currentPostItem = item
        binding.apply {
            bindUserNameClick(item)

            content.setOnClickListener {
                handleContentClick(item)
            }

            likeCount.text = item.likeCount.toInteractionDisplayText("点赞")
            commentCount.text = item.commentCount.toInteractionDisplayText("评论")

            // Icons are set every time so that a recycled view never keeps the look left by
            // another row.
            shareButton.setImageResource(R.drawable.ic_stroll_item_share_b)
            commentButton.setImageResource(R.drawable.ic_stroll_comment_outline_b)
            // The liked state only picks the icon; the toggle itself is left to onLikeClick, which
            // gets just the post id.
            val likeRes = if (item.isLiked) {
                R.drawable.ic_stroll_heart_praised_outline_b
            } else {
                R.drawable.ic_stroll_heart_outline_b
            }
            likeButton.setImageResource(likeRes)

            // The heart and its count share one handler, so a tap on either reports once and
            // toggles once.
            likeButton.setOnClickListener {
                reportLikeClick(item)
                onLikeClick(item.id)
            }

            likeCount.setOnClickListener {
                reportLikeClick(item)
                onLikeClick(item.id)
            }

            commentButton.setOnClickListener {
                reportCommentClick(item)
                onCommentClick(item, reportPosition)
            }

            commentCount.setOnClickListener {
                reportCommentClick(item)
                onCommentClick(item, reportPosition)
            }

            // A tap anywhere else on the row opens the post at index 0. Unlike content taps, this
            // path has no debounce.
            itemView.setOnClickListener {
                reportPostContentClick(item)
                onPostClick(item, 0, reportPosition)
            }

            shareButton.setOnClickListener {
                reportShareClick(item)
                onShareClick(item, reportPosition)
            }

            bindActionButton(item)
        }
    }

    // INVISIBLE instead of GONE keeps the button's space, so the layout does not shift between own
    // posts, hidden followed authors and others.
    private fun bindActionButton(item: PostItem) {
        if (item.uid == appManager.user.uid) {
            binding.actionButton.visibility = View.INVISIBLE
        } else if (hideFollowButtonWhenFollowed && item.isFollowed) {
            binding.actionButton.visibility = View.INVISIBLE
        } else {
            binding.actionButton.visibility = View.VISIBLE
            binding.actionButton.setFollowing(item.isFollowed)
            // The tracking context is built at click time, so position and category are read then,
            // not at bind time.
            binding.actionButton.setOnFollowClickListener {
                reportUserFollowClick(item)
                onActionClick(
                    item,
                    StrollUnfollowTrackingContext(
                        postId = item.id,
                        authorId = item.uid,
                        source = trackingContext.source,
                        position = reportPosition,
                        category = category,
                        mediaType = StrollEventTracker.getMediaType(item)
                    )
                )
            }
        }
    }

    // Computes the display size, applies it to the frame and returns it so callers can reuse the
    // same numbers.
    private fun bindAspectRatio(media: StrollMedia): MediaDisplaySize {
        val displaySize = calculateVideoDisplaySize(media)
        updateVideoContainer(displaySize)
        return displaySize
    }

    private fun loadVideoCover(media: StrollMedia) {
        val coverUrl = media.displayImageUrl
        // Sizing runs again here so the cover request asks Glide for exactly the frame's pixel
        // size.
        val displaySize = bindAspectRatio(media)

        ImageLoader2.with(binding.root.context)
            .asBitmap()
            .load(coverUrl)
            .override(displaySize.width, displaySize.height)
            .downsample(DownsampleStrategy.AT_MOST)
            .transition(BitmapTransitionOptions.withCrossFade())
            .transform(CenterCrop())  // 裁剪填充，不留空隙
            .placeholder(R.drawable.bg_stroll_media_placeholder)
            .fallback(R.drawable.bg_stroll_media_placeholder)
            .error(R.drawable.bg_stroll_media_placeholder)
            .into(poster)
    }

    // Sizing is delegated to StrollFeedNewStyleMediaSizer with the content width as the limit and
    // three preset widths (180, 190 and 220 dp) turned into pixels.
    private fun calculateVideoDisplaySize(media: StrollMedia): MediaDisplaySize {
        return StrollFeedNewStyleMediaSizer.calculateSingleMediaSize(
            mediaWidth = media.width,
            mediaHeight = media.height,
            maxDisplayWidth = resolveVideoContentWidth(),
            verticalMediaWidth = DisplayUtils2.dp2px(binding.root.context, SINGLE_VERTICAL_MEDIA_WIDTH_DP),
            squareMediaWidth = DisplayUtils2.dp2px(binding.root.context, SINGLE_SQUARE_MEDIA_WIDTH_DP),
            horizontalMediaWidth = DisplayUtils2.dp2px(binding.root.context, SINGLE_HORIZONTAL_MEDIA_WIDTH_DP)
        )
    }

    private fun setupSingleVideoClick() {
        playerHolder.setOnClickListener {
            openVideoMedia()
        }
    }

    // Does nothing before the first bind. Otherwise it reports a content click and a post visit,
    // then hands the post to the video callback.
    private fun openVideoMedia() {
        val item = currentPostItem ?: return
        reportPostContentClick(item)
        StrollPostVisitReporter.reportPostVisit(item, trackingContext.source)
        onVideoMediaClick(item, reportPosition)
    }

    // Lays out the gray rounded frame under the text. A video that reaches the content width is
    // stretched between both parent edges, and a narrower one keeps its own width and stays
    // left-aligned.
    private fun updateVideoContainer(displaySize: MediaDisplaySize) {
        val startMargin = DisplayUtils2.dp2px(binding.root.context, CONTENT_START_MARGIN_DP)
        val endMargin = DisplayUtils2.dp2px(binding.root.context, CONTENT_END_MARGIN_DP)
        val contentWidth = resolveVideoContentWidth()
        // The one-pixel allowance handles rounding. For example, if the screen is 1080 px and the
        // 90 dp inset gives 270 px, the content width is 810, so a width of 809 or 810 counts as
        // full width.
        val isFullWidthVideo = displaySize.width >= contentWidth - 1

        // 设置容器背景
        playerHolder.setBackgroundResource(R.drawable.bg_stroll_rounded_2dp_gray)
        // 设置 clipToOutline
        playerHolder.clipToOutline = true

        (playerHolder.layoutParams as ConstraintLayout.LayoutParams).apply {
            width = if (isFullWidthVideo) {
                // 接近文字内容宽度时使用 match_constraint
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            } else {
                displaySize.width
            }
            height = displaySize.height
            setMarginStart(startMargin)
            setMarginEnd(endMargin)
            // rightMargin is set as well as the end margin, so the value also applies where only
            // left and right margins are read.
            rightMargin = endMargin

            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            // An unset end constraint together with horizontalBias 0 pins a narrower frame to the
            // start edge instead of centring it.
            endToEnd = if (isFullWidthVideo) {
                ConstraintLayout.LayoutParams.PARENT_ID
            } else {
                ConstraintLayout.LayoutParams.UNSET
            }

            // 视频容器紧跟在文字下方
            topToBottom = binding.content.id
            // Clears any bottom constraint so that the frame's height comes only from displaySize.
            bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            horizontalBias = 0f  // 左对齐
            playerHolder.layoutParams = this
        }

        // poster 填充 playerHolder
        (poster.layoutParams as FrameLayout.LayoutParams).apply {
            width = FrameLayout.LayoutParams.MATCH_PARENT
            height = FrameLayout.LayoutParams.MATCH_PARENT
            poster.layoutParams = this
        }

        // container 填充 playerHolder
        (container.layoutParams as FrameLayout.LayoutParams).apply {
            width = FrameLayout.LayoutParams.MATCH_PARENT
            height = FrameLayout.LayoutParams.MATCH_PARENT
            container.layoutParams = this
        }
    }

    // The viewer's own posts use the "mine" time format, and all other posts use the general one.
    private fun resolvePostDisplayTime(item: PostItem): String {
        return if (item.uid == appManager.user.uid) {
            item.createTime.toStrollMineTimeFormat()
        } else {
            item.createTime.toStrollTimeFormat()
        }
    }

    /**
     * 处理视频类型的内容文本
     * 如果超过2行，按"..."方式折叠，末尾显示"全文"
     */
    private fun bindContent(content: String) {
        // Blank text hides the view and clears it, so a recycled row shows no old text.
        val contentTv = binding.content
        if (content.isBlank()) {
            contentTv.text = ""
            contentTv.visibility = View.GONE
            return
        }
        contentTv.visibility = View.VISIBLE
        contentTv.movementMethod = PostContentLinkMovementMethod

        val maxLines = 2
        // The width is the screen minus the same 90 dp inset the video frame uses, so this measure
        // does not depend on the view having been laid out.
        val paddingPx = DisplayUtils2.dp2px(contentTv.context, CONTENT_START_MARGIN_DP + CONTENT_END_MARGIN_DP)
        val availableWidth = DisplayUtils2.getScreenWidth() - paddingPx
        // When the inset is at least the screen width, measuring is skipped and the full text is
        // shown with tags coloured.
        if (availableWidth <= 0) {
            contentTv.text = processContentTags(content)
            return
        }

        // 使用与 TextView 相同的绘制参数测量实际高度
        val tempPaint = contentTv.paint
        // Measured with the view's own paint. The 1.2 spacing multiplier must match the one in
        // createExpandableText, because the height found here is compared against layouts built
        // there.
        val staticLayout = StaticLayout.Builder
            .obtain(content, 0, content.length, tempPaint, availableWidth)
            .setLineSpacing(0f, 1.2f)
            .build()

        // 如果内容在限制行数内，显示完整内容
        if (staticLayout.lineCount <= maxLines) {
            contentTv.text = processContentTags(content)
            return
        }

        // 内容超过2行：实际截取内容，在末尾拼接"...全文"
        val maxLinesHeight = staticLayout.getLineBottom(maxLines - 1).toFloat()
        contentTv.text = createExpandableText(content, tempPaint, availableWidth, maxLinesHeight)
    }

    // Returns the longest prefix of content that, with the expand label added, still fits in two
    // lines and within maxLinesHeight. The label's last two characters are coloured, and tags,
    // links and emoji are then applied.
    private fun createExpandableText(
        content: String,
        paint: TextPaint,
        availableWidth: Int,
        maxLinesHeight: Float
    ): SpannableString {
        val expandText = "...全文"
        val blueColor = Color.parseColor("#5570B8")

        // 二分查找能在两行内显示的最长内容
        var low = 0
        var high = content.length
        // Stays 0 if no prefix fits, in which case the text shown is only the label.
        var fitsContent = 0

        while (low <= high) {
            val mid = (low + high) / 2
            val testText = content.substring(0, mid) + expandText

            // 使用 TextView 的实际绘制参数
            val tempLayout = StaticLayout.Builder
                .obtain(testText, 0, testText.length, paint, availableWidth)
                .setLineSpacing(0f, 1.2f)
                .build()

            // 判断是否在可显示范围内（高度和行数都满足）
            if (tempLayout.height <= maxLinesHeight && tempLayout.lineCount <= 2) {
                fitsContent = mid
                low = mid + 1
            } else {
                high = mid - 1
            }
        }

        val truncatedContent = content.substring(0, fitsContent)
        val finalText = truncatedContent + expandText
        val spannable = SpannableString(finalText)

        val expandTextStart = truncatedContent.length
        spannable.setSpan(
            ForegroundColorSpan(blueColor),
            expandTextStart + 3,
            finalText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Tags are found only in the kept prefix, while the full text goes to the URL highlighter
        // along with it.
        processTagsInRange(spannable, truncatedContent, content)

        // Emoji are replaced last, after all colour spans are in place on the plain-text offsets.
        return spannable.applyStrollEmoji(binding.root.context)
    }

    private fun processContentTags(content: String): SpannableString {
        val spannableString = SpannableString(content)
        processTagsInRange(spannableString, content)
        return spannableString.applyStrollEmoji(binding.root.context)
    }

    // Colours links through StrollContentUrlHighlighter, then colours each tag in content;
    // fullContent defaults to content when the text is not folded.
    private fun processTagsInRange(spannableString: SpannableString, content: String, fullContent: String = content) {
        StrollContentUrlHighlighter.highlightUrls(spannableString, content, fullContent)

        // A tag is # followed by 1 to 20 characters that are neither whitespace nor #, and it must
        // be followed by whitespace or the end. In "go #trip now", "#trip" is coloured, while a
        // tag of 21 or more characters is not matched at all.
        val tagPattern = "#([^\\s#]{1,20})(?=\\s|$)".toRegex()
        val tagColor = Color.parseColor("#5570B8")

        tagPattern.findAll(content).forEach { matchResult ->
            val start = matchResult.range.first
            val end = matchResult.range.last + 1
            spannableString.setSpan(
                ForegroundColorSpan(tagColor),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    // The hot comment row is shown only when the helper reports displayable content; otherwise its
    // text, touch handling, click listeners and avatar request are cleared so a recycled row keeps
    // none of them.
    private fun bindHotComment(item: PostItem) {
        val hotComment = item.hotComment
        val hasHotComment = StrollFeedHotCommentDisplayHelper.hasDisplayContent(hotComment)
        updateHotCommentLayout(hasHotComment)

        if (!hasHotComment || hotComment == null) {
            binding.hotCommentText.text = ""
            binding.hotCommentText.movementMethod = null
            binding.hotCommentText.setOnTouchListener(null)
            binding.hotCommentContainer.setOnClickListener(null)
            binding.hotCommentAvatar.setOnClickListener(null)
            ImageLoader2.with(binding.root.context).clear(binding.hotCommentAvatar)
            return
        }

        // Stable local copy for the click lambdas below.
        val targetHotComment = hotComment
        ImageLoader2.with(binding.root.context).load(targetHotComment.authorAvatar)
            .placeholder(GlideR.drawable.ic_default_portrait)
            .into(binding.hotCommentAvatar)
        bindHotCommentText(item, targetHotComment)

        binding.hotCommentAvatar.setOnClickListener {
            openHotCommentAuthorProfile(item, targetHotComment)
        }
        binding.hotCommentContainer.setOnClickListener {
            openHotCommentPanel(item, targetHotComment)
        }
    }

    // The touch listener calls performClick itself on a real tap, so the lint warning about it is
    // suppressed.
    @SuppressLint("ClickableViewAccessibility")
    private fun bindHotCommentText(item: PostItem, hotComment: PostHotCommentItem) {
        // Link handling lets the author name span take taps, and the transparent highlight stops
        // the tap from tinting the text.
        binding.hotCommentText.movementMethod = PostContentLinkMovementMethod
        binding.hotCommentText.highlightColor = Color.TRANSPARENT
        bindHotCommentTextTouch(item, hotComment)
        binding.hotCommentText.text = createHotCommentText(item, hotComment, resolveHotCommentTextWidth())
        // A width of 0 means the view has not been laid out, so the first text was built from a
        // screen-based estimate. After layout the text is built again with the real width, but
        // only if this holder still shows the same post.
        if (binding.hotCommentText.width <= 0) {
            binding.hotCommentText.post {
                if (currentPostItem?.id == item.id) {
                    binding.hotCommentText.text = createHotCommentText(item, hotComment, resolveHotCommentTextWidth())
                }
            }
        }
    }

    // Taps on clickable spans are left to the movement method; any other tap on the text opens the
    // comment panel. shouldOpenPanel holds the decision from ACTION_DOWN until the gesture ends.
    private fun bindHotCommentTextTouch(item: PostItem, hotComment: PostHotCommentItem) {
        var shouldOpenPanel = false
        binding.hotCommentText.setOnTouchListener { view, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // Returning false on a span touch lets the event go on to the movement method,
                    // which handles the author-name click.
                    shouldOpenPanel = !isHotCommentClickableSpanTouched(event)
                    shouldOpenPanel
                }

                MotionEvent.ACTION_UP -> {
                    val shouldClick = shouldOpenPanel
                    // Reset before handling so the next gesture starts clean.
                    shouldOpenPanel = false
                    if (shouldClick) {
                        view.performClick()
                        openHotCommentPanel(item, hotComment)
                    }
                    shouldClick
                }

                MotionEvent.ACTION_CANCEL -> {
                    // A cancelled gesture opens nothing, but the touch listener still takes the
                    // event if it had claimed the DOWN.
                    val wasPressed = shouldOpenPanel
                    shouldOpenPanel = false
                    wasPressed
                }

                else -> shouldOpenPanel
            }
        }
    }

    private fun isHotCommentClickableSpanTouched(event: MotionEvent): Boolean {
        // Before any text is set, or if the text is not spannable, nothing counts as a clickable
        // span.
        val spannable = binding.hotCommentText.text as? Spannable ?: return false
        return PostContentLinkMovementMethod.findTouchedClickableSpan(
            binding.hotCommentText,
            spannable,
            event
        ) != null
    }

    // The helper builds the display string to fit availableWidth, measuring one character at a
    // time through the measurer given here.
    private fun createHotCommentText(
        item: PostItem,
        hotComment: PostHotCommentItem,
        availableWidth: Int
    ): SpannableString {
        val imageSize = DisplayUtils2.dp2px(binding.root.context, 16)
        val displayText = StrollFeedHotCommentDisplayHelper.buildDisplayText(
            comment = hotComment,
            availableWidthPx = availableWidth,
            textMeasurer = object : StrollFeedHotCommentDisplayHelper.TextMeasurer {
                override fun measure(character: Char): Float {
                    // The object replacement character U+FFFC stands in for the image, so it is
                    // measured as the 16 dp icon width instead of as a glyph.
                    return if (character.toString() == "\uFFFC") {
                        imageSize.toFloat()
                    } else {
                        binding.hotCommentText.paint.measureText(character.toString())
                    }
                }
            }
        )
        val spannable = SpannableString(displayText)
        applyHotCommentAuthorSpan(spannable, item, hotComment)
        applyHotCommentImageSpan(spannable, displayText)
        return spannable.applyStrollEmoji(binding.root.context)
    }

    private fun applyHotCommentAuthorSpan(
        spannableString: SpannableString,
        item: PostItem,
        hotComment: PostHotCommentItem
    ) {
        // An empty name adds no spans. Otherwise the name and the full-width colon after it are
        // coloured gray, clamped to the text length.
        val authorSpan = StrollFeedHotCommentDisplayHelper.resolveAuthorDisplayName(hotComment)
        if (authorSpan.isEmpty()) return
        val authorNameEnd = (authorSpan + "：").length.coerceAtMost(spannableString.length)
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#999999")),
            0,
            authorNameEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The name is made clickable only if the built text actually starts with it, so the span
        // never covers other characters.
        if (!spannableString.toString().startsWith(authorSpan)) return

        val authorNameEndNoBlank = authorSpan.length.coerceAtMost(spannableString.length)
        spannableString.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    openHotCommentAuthorProfile(item, hotComment)
                }

                // Keeps the gray and removes ClickableSpan's default link colour and underline.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = Color.parseColor("#999999")
                    ds.isUnderlineText = false
                }
            },
            0,
            authorNameEndNoBlank,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    // Only the first U+FFFC is replaced with the image drawable, and everything from it to the end
    // takes the link colour.
    private fun applyHotCommentImageSpan(spannableString: SpannableString, displayText: String) {
        val imageIndex = displayText.indexOf("\uFFFC")
        if (imageIndex < 0) return
        spannableString.setSpan(
            RoundedImageSpan(
                binding.root.context,
                R.drawable.ic_stroll_feed_exposed_comment_photo,
                1
            ),
            imageIndex,
            imageIndex + 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#5570B8")),
            imageIndex,
            spannableString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    // Margins are set every time. With no hot comment, the comment count is pinned to the parent
    // bottom with a 16 dp gap so the row still ends cleanly.
    private fun updateHotCommentLayout(hasHotComment: Boolean) {
        val container = binding.hotCommentContainer
        container.visibility = if (hasHotComment) View.VISIBLE else View.GONE
        (container.layoutParams as ConstraintLayout.LayoutParams).apply {
            topMargin = DisplayUtils2.dp2px(binding.root.context, HOT_COMMENT_TOP_MARGIN_DP)
            bottomMargin = DisplayUtils2.dp2px(binding.root.context, HOT_COMMENT_BOTTOM_MARGIN_DP)
            container.layoutParams = this
        }

        val commentCount = binding.commentCount
        (commentCount.layoutParams as ConstraintLayout.LayoutParams).apply {
            if (hasHotComment) {
                bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                bottomMargin = 0
            } else {
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                bottomMargin = DisplayUtils2.dp2px(
                    binding.root.context,
                    INTERACTION_BOTTOM_MARGIN_NO_HOT_COMMENT_DP
                )
            }
            commentCount.layoutParams = this
        }
    }

    // Reports both the hot-comment click and a comment click before opening the panel.
    private fun openHotCommentPanel(item: PostItem, hotComment: PostHotCommentItem) {
        reportHotCommentClick(item, hotComment)
        reportCommentClick(item)
        onHotCommentClick(item, reportPosition)
    }

    private fun openHotCommentAuthorProfile(item: PostItem, hotComment: PostHotCommentItem) {
        // A blank author id opens no profile and reports nothing.
        val authorId = hotComment.authorId.takeIf { it.isNotBlank() } ?: return
        reportHotCommentAuthorClick(item, authorId)
        StrollUserProfileActivity.start(
            context = binding.root.context,
            userId = authorId,
            avatarUrl = hotComment.authorAvatar,
            nickname = hotComment.authorName,
            source = "comment",
            category = category,
            postId = item.id
        )
    }

    private fun bindUserNameClick(item: PostItem) {
        binding.userName.setOnClickListener {
            openAuthorProfile(item)
        }
    }

    // Name taps are reported as avatar clicks, then the author's profile opens with the feed
    // source.
    private fun openAuthorProfile(item: PostItem) {
        reportAvatarClick(item)
        StrollUserProfileActivity.start(
            context = binding.root.context,
            userId = item.uid,
            avatarUrl = item.user.headIconUrl,
            nickname = item.user.nickname,
            source = trackingContext.source,
            category = category,
            postId = item.id
        )
    }

    // False before the first bind or when no media has mediaType 2; the inline player uses this to
    // choose rows.
    override fun canPlay(): Boolean {
        val item = currentPostItem ?: return false
        return item.mediaList?.any { it.mediaType == 2 } == true
    }

    override val playerContainer: ViewGroup
        get() = container

    // The position is stored first, because startPlay passes it to the player fragment.
    override fun onStartPlay(item: IPlayerItem?, position: Int) {
        currentPlayerPosition = position
        item?.let { startPlay(fragmentManager, it) }
    }

    // Each time the row is shown again, the play button comes back and the frame is resized from
    // the current post.
    override fun onAttachToWindow() {
        // 重置为初始状态
        showIdleState()
        // 重新计算视频容器的尺寸
        val item = currentPostItem ?: return
        val media = item.mediaList?.firstOrNull { it.mediaType == 2 }
        if (media != null) {
            bindAspectRatio(media)
        }
    }

    override fun onDetachFromWindow() {
        removePlayer()
    }

    override fun onViewRecycled() {
        removePlayer()
    }

    // Reuses a fragment already in this container, with the play button state matching whether it
    // is prepared. Otherwise it creates one whose callbacks drive the button state and places it
    // in the container.
    private fun startPlay(fragmentManager: FragmentManager, item: IPlayerItem) {
        val existingFragment = getPlayerFragment(fragmentManager)
        if (existingFragment != null) {
            existingFragment.setPlayerPosition(currentPlayerPosition)
            if (existingFragment.isPlayerPrepared()) {
                showPlayingState()
            } else {
                showLoadingState()
            }
            InlinePlayerManager.startInlinePlay(fragmentManager, container, existingFragment)
        } else {
            // 显示加载状态 - 等待播放器开始播放
            showLoadingState()

            val instance = StrollImmersivePlayerFragment.newInstance(
                playerPreloadManger,
                item,
                object : IInlinePlayerActionCallback {
                    override fun onPlaybackStateChanged(state: Int) {
                        when (state) {
                            Player.STATE_READY -> {
                                // 准备就绪，显示播放状态
                                showPlayingState()
                            }
                            Player.STATE_BUFFERING -> {
                                // 加载中
                                showLoadingState()
                            }
                            // Idle and ended both bring back the play button, so a finished video
                            // can be started again.
                            Player.STATE_IDLE, Player.STATE_ENDED -> {
                                showIdleState()
                            }
                        }
                    }

                    // Only the start of playback is handled here; when playback stops, the button
                    // returns through the state callback or onRemoved.
                    override fun onIsPlayingChanged(isPlaying: Boolean) {
                        if (isPlaying) {
                            showPlayingState()
                        }
                    }

                    override fun onRenderedFirstFrame() {
                        // 第一帧渲染完成，确保显示播放状态
                        showPlayingState()
                    }

                    override fun onRemoved() {
                        showIdleState()
                    }

                },
                currentPlayerPosition,
                4
            )
            InlinePlayerManager.startInlinePlay(fragmentManager, container, instance)
        }
    }

    // Takes this holder's player fragment out right away. Failures are swallowed by runCatching,
    // and the position goes back to -1.
    private fun removePlayer() {
        val fragment = getPlayerFragment(fragmentManager) ?: return
        runCatching {
            fragmentManager.beginTransaction().apply {
                remove(fragment)
                commitNowAllowingStateLoss()
            }
        }
        currentPlayerPosition = -1
    }

    private fun getPlayerFragment(fragmentManager: FragmentManager): StrollImmersivePlayerFragment? {
        // Looked up by this holder's container id, so only this row's fragment is found; any other
        // fragment type gives null.
        val fragment = fragmentManager.findFragmentById(container.id)
        return fragment as? StrollImmersivePlayerFragment
    }

    // Uses the measured width once laid out, otherwise the screen width minus the 90 dp inset,
    // never below 0.
    private fun resolveHotCommentTextWidth(): Int {
        val measuredWidth = binding.hotCommentText.width
        if (measuredWidth > 0) {
            return measuredWidth
        }
        return (DisplayUtils2.getScreenWidth() - resolveVideoHorizontalInset()).coerceAtLeast(0)
    }

    private fun showPlayingState() {
        playBtn.visibility = View.GONE
    }

    // Loading and playing look the same here: the button is hidden and the cover stays under the
    // player.
    private fun showLoadingState() {
        // 加载中 - 隐藏播放按钮
        playBtn.visibility = View.GONE
        // poster 保持显示
    }

    private fun showIdleState() {
        // 初始状态，显示播放按钮
        playBtn.visibility = View.VISIBLE
        // poster 保持显示
    }

    private fun handleContentClick(item: PostItem) {
        if (!canHandleContentClick()) {
            return
        }
        reportPostContentClick(item)
        onPostClick(item, 0, reportPosition)
    }

    // Rejects a click 1 to 499 ms after the last accepted one and does not update the timestamp
    // then. Clicks at 0, 300 and 600 ms give accept, reject, accept.
    private fun canHandleContentClick(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastContentClickAt in 1L..<CONTENT_CLICK_DEBOUNCE_MS) {
            return false
        }
        lastContentClickAt = now
        return true
    }

    private fun reportPostContentClick(item: PostItem) {
        StrollEventTracker.reportClick(
            EventId.KX_STROLL_POST_CONTENT_CLICK,
            StrollEventTracker.buildPostParams(item, trackingContext.source, reportPosition, category)
        )
    }

    private fun reportLikeClick(item: PostItem) {
        // Like, comment, share, avatar and follow clicks each also report a post visit before the
        // click event.
        StrollPostVisitReporter.reportPostVisit(item, trackingContext.source)
        StrollEventTracker.reportClick(
            EventId.KX_STROLL_LIKE_CLICK,
            StrollEventTracker.buildPostParams(
                item,
                trackingContext.source,
                reportPosition,
                category,
                mapOf(
                    "action_type" to StrollEventTracker.getActionTypeAfterToggle(item.isLiked),
                    "likes" to item.likeCount
                )
            )
        )
    }

    private fun reportCommentClick(item: PostItem) {
        StrollPostVisitReporter.reportPostVisit(item, trackingContext.source)
        StrollEventTracker.reportClick(
            EventId.KX_STROLL_COMMENT_CLICK,
            StrollEventTracker.buildPostParams(
                item,
                trackingContext.source,
                reportPosition,
                category,
                mapOf(
                    "comments" to item.commentCount,
                    "comment_type" to "main"
                )
            )
        )
    }

    private fun reportShareClick(item: PostItem) {
        StrollPostVisitReporter.reportPostVisit(item, trackingContext.source)
        StrollEventTracker.reportClick(
            EventId.KX_STROLL_SHARE_CLICK,
            StrollEventTracker.buildPostParams(item, trackingContext.source, reportPosition, category)
        )
    }

    private fun reportAvatarClick(item: PostItem) {
        StrollPostVisitReporter.reportPostVisit(item, trackingContext.source)
        StrollEventTracker.reportClick(
            EventId.KX_STROLL_AVATAR_CLICK,
            StrollEventTracker.buildPostParams(item, trackingContext.source, reportPosition, category)
        )
    }

    private fun reportHotCommentClick(item: PostItem, hotComment: PostHotCommentItem) {
        StrollEventTracker.reportClick(
            EventId.KX_STROLL_HOT_COMMENT_CLICK,
            StrollEventTracker.buildPostParams(
                item,
                trackingContext.source,
                reportPosition,
                category,
                mapOf("comment_id" to hotComment.commentId)
            )
        )
    }

    private fun reportHotCommentAuthorClick(item: PostItem, authorId: String) {
        // Comment authors are reported under the avatar event with source "comment" and the
        // author's id instead of the post owner's.
        StrollEventTracker.reportClick(
            EventId.KX_STROLL_AVATAR_CLICK,
            StrollEventTracker.buildPostParams(
                item.id,
                authorId,
                "comment",
                reportPosition,
                category,
                StrollEventTracker.getMediaType(item)
            )
        )
    }

    private fun reportUserFollowClick(item: PostItem) {
        StrollPostVisitReporter.reportPostVisit(item, trackingContext.source)
        StrollEventTracker.reportClick(
            EventId.KX_STROLL_USER_FOLLOW_CLICK,
            StrollEventTracker.buildPostParams(
                item,
                trackingContext.source,
                reportPosition,
                category,
                mapOf("action_type" to StrollEventTracker.getActionTypeAfterToggle(item.isFollowed))
            )
        )
    }

    // Uses the binding position when it is valid, or else the absolute position, clamped so that
    // NO_POSITION (-1) becomes 0.
    private val reportPosition: Int
        get() = bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }
            ?: absoluteAdapterPosition.coerceAtLeast(0)

    private val category: String?
        get() = StrollEventTracker.getCategoryValue(trackingContext.category)

    private fun resolveVideoContentWidth(): Int {
        return (DisplayUtils2.getScreenWidth() - resolveVideoHorizontalInset()).coerceAtLeast(0)
    }

    // 65 dp start plus 25 dp end, the same inset used for the text width and the video frame.
    private fun resolveVideoHorizontalInset(): Int {
        return DisplayUtils2.dp2px(binding.root.context, CONTENT_START_MARGIN_DP + CONTENT_END_MARGIN_DP)
    }

    companion object {
        private const val CONTENT_START_MARGIN_DP = 65
        private const val CONTENT_END_MARGIN_DP = 25
        /**
         * Window in which another content click is ignored, checked in canHandleContentClick.
         */
        private const val CONTENT_CLICK_DEBOUNCE_MS = 500L
        private const val HOT_COMMENT_TOP_MARGIN_DP = 6
        private const val HOT_COMMENT_BOTTOM_MARGIN_DP = 15
        private const val INTERACTION_BOTTOM_MARGIN_NO_HOT_COMMENT_DP = 16
        private const val SINGLE_VERTICAL_MEDIA_WIDTH_DP = 180
        private const val SINGLE_SQUARE_MEDIA_WIDTH_DP = 190
        private const val SINGLE_HORIZONTAL_MEDIA_WIDTH_DP = 220
    }
}
