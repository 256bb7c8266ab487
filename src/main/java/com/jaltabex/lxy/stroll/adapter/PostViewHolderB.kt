/*
 * Binds one post to a card-style feed row: author header, body text cut to two lines with a
 * "...全文" suffix, a single image or an image grid, like, comment and share controls, a follow
 * button, and an optional hot-comment preview. bind() runs the full pass: it resets leftover state
 * from the recycled row, stores the post in currentItem, and then fills each section. Click
 * handlers read currentItem, currentImageList and currentImagePosition when they fire, so these
 * fields must be set before any listener runs. Each user action sends a tracking event first and
 * then calls one of the constructor callbacks.
 */
package com.jaltabex.lxy.stroll.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollMedia
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.stroll.R
import com.jaltabex.lxy.stroll.databinding.ItemStrollPostBBinding
import com.jaltabex.lxy.stroll.model.PostHotCommentItem
import com.jaltabex.lxy.stroll.model.PostItem
import com.jaltabex.lxy.stroll.profile.StrollUserProfileActivity
import com.jaltabex.lxy.stroll.recyclerview.GridSpacingItemDecoration
import com.jaltabex.lxy.stroll.recyclerview.StrollFeedNewStyleImageGridAdapter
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
import com.jaltabex.lxy.stroll.util.displayImageUrl
import com.jaltabex.lxy.stroll.util.formatDisplayName
import com.jaltabex.lxy.stroll.util.loadStrollImage
import com.jaltabex.lxy.stroll.util.toInteractionDisplayText
import com.jaltabex.lxy.stroll.util.toStrollMineTimeFormat
import com.jaltabex.lxy.stroll.util.toStrollTimeFormat
import kotlin.math.abs
import unnamed.DisplayUtils2
import unnamed.ImageLoader2
import unnamed.RoundedImageSpan

/**
 * 动态Item ViewHolder (B版)
 */
class PostViewHolderB(
    private val binding: ItemStrollPostBBinding,
    private val onLikeClick: (String) -> Unit,
    private val onCommentClick: (PostItem, Int) -> Unit,
    private val onHotCommentClick: (PostItem, Int) -> Unit,
    private val onUserClick: (PostItem) -> Unit,
    private val onPostClick: (PostItem, Int, Int) -> Unit,
    private val onShareClick: (PostItem, Int) -> Unit,
    private val onActionClick: (PostItem, StrollUnfollowTrackingContext) -> Unit,
    private val onTagClick: (String) -> Unit,
    private val onFullTextClick: (PostItem, Int) -> Unit = { _, _ -> },
    private val onImageMediaClick: (PostItem, List<StrollMedia>, Int, Int, (Int) -> View?) -> Unit,
    private val trackingContext: StrollFeedEventContext,
    private val hideFollowButtonWhenFollowed: Boolean = false
) : RecyclerView.ViewHolder(binding.root) {

    // The post most recently bound. Deferred work and shared click handlers compare against it or
    // read from it, so a recycled row never acts on an older post.
    private var currentItem: PostItem? = null
    // The media shown in the image area after filtering and capping. openMediaBrowser clamps
    // indices into this list.
    private var currentImageList: List<StrollMedia> = emptyList()
    // The index of the media last opened in the browser. onPostClick passes it on, and every image
    // rebind sets it back to 0.
    private var currentImagePosition: Int = 0
    // The time in milliseconds of the last accepted body-text tap. canHandleContentClick uses it
    // to drop a second tap that arrives too soon.
    private var lastContentClickAt: Long = 0L
    // Maps media index to the ImageView that shows it. The single image fills slot 0, and grid
    // cells register as they load. openMediaBrowser hands lookups into this map to its caller, and
    // a missing entry gives null.
    private val imageViews: MutableMap<Int, ImageView> = mutableMapOf()
    // The grid's empty-space tap listener, kept so it can be removed before a new one is added or
    // when the row resets.
    private var imageGridEmptySpaceTouchListener: RecyclerView.OnItemTouchListener? = null

    // Runs once per holder, not per bind. The single-image click listener can be set here because
    // openMediaBrowser reads currentItem when the tap happens.
    init {
        binding.singleImage.scaleType = ImageView.ScaleType.CENTER_CROP
        setupSingleMediaClick()
    }

    // Turns the leading author name of the hot-comment text gray and makes it tap through to the
    // author's profile.
    private fun applyHotCommentAuthorSpan(
        spannableString: SpannableString,
        item: PostItem,
        hotComment: PostHotCommentItem
    ) {
        val authorName = StrollFeedHotCommentDisplayHelper.resolveAuthorDisplayName(hotComment)
        if (authorName.isEmpty()) return

        // The gray span covers the name plus the full-width colon. For the name "Ann" that is
        // [0,4). The length is capped at the text length so a shorter text cannot push the span
        // out of range.
        val nameRangeEnd = (authorName + "：").length.coerceAtMost(spannableString.length)
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#999999")),
            0,
            nameRangeEnd,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val plainText = spannableString.toString()
        // The clickable part is added only when the built text really begins with the name.
        // Otherwise the gray span is the only styling applied.
        if (!plainText.startsWith(authorName)) return

        // The click range covers the name alone, [0,3) for "Ann", so a tap on the colon does not
        // open the profile.
        val clickEnd = authorName.length.coerceAtMost(spannableString.length)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                openHotCommentAuthorProfile(item, hotComment)
            }

            // Keeps the tappable name gray with no underline, instead of the default link look.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#999999")
                ds.isUnderlineText = false
            }
        }
        spannableString.setSpan(clickableSpan, 0, clickEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    // Shows the first U+FFFC in the text as the comment-photo icon and colors the text from that
    // point to the end. Later U+FFFC characters are left as they are.
    private fun applyHotCommentImageSpan(spannableString: SpannableString, text: String) {
        val index = text.indexOf("\uFFFC")
        if (index < 0) return

        spannableString.setSpan(
            RoundedImageSpan(
                binding.root.context,
                R.drawable.ic_stroll_feed_exposed_comment_photo,
                1
            ),
            index,
            index + 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#5570B8")),
            index,
            spannableString.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    // Shows the follow button unless the post is the viewer's own, or the post is already followed
    // and hideFollowButtonWhenFollowed is set. INVISIBLE keeps the button's space in the layout,
    // so the header does not shift between rows.
    private fun bindActionButton(item: PostItem) {
        when {
            item.uid == appManager.user.uid -> {
                binding.actionButton.visibility = View.INVISIBLE
            }

            hideFollowButtonWhenFollowed && item.isFollowed -> {
                binding.actionButton.visibility = View.INVISIBLE
            }

            else -> {
                binding.actionButton.visibility = View.VISIBLE
                binding.actionButton.setFollowing(item.isFollowed)
                // The tracking context is built when the tap happens, so the position reflects
                // where the row is at that moment.
                binding.actionButton.setOnFollowClickListener {
                    reportUserFollowClick(item)
                    onActionClick(
                        item,
                        StrollUnfollowTrackingContext(
                            item.id,
                            item.uid,
                            trackingContext.source,
                            getReportPosition(),
                            getCategory(),
                            StrollEventTracker.getMediaType(item)
                        )
                    )
                }
            }
        }
    }

    // Sets the body text. Text that fits in two lines at the available width is shown whole.
    // Longer text is cut to two lines and ends with a highlighted suffix.
    private fun bindContent(content: String) {
        val tvContent = binding.content
        if (content.isBlank()) {
            tvContent.text = ""
            tvContent.isGone = true
            return
        }
        tvContent.isVisible = true
        tvContent.movementMethod = PostContentLinkMovementMethod

        // When the width comes out as 0 or less, no layout can be measured, so the full text is
        // shown with tags styled and no truncation.
        val contentWidth = resolveImageContentWidth()
        if (contentWidth <= 0) {
            tvContent.text = processContentTags(content)
            return
        }

        // Measures the raw text, before emoji are applied, using the same 1.2 line-spacing
        // multiplier that createExpandableText uses, so the two measurements agree.
        val paint = tvContent.paint
        val layout = StaticLayout.Builder
            .obtain(content, 0, content.length, paint, contentWidth)
            .setLineSpacing(0f, 1.2f)
            .build()

        if (layout.lineCount <= 2) {
            tvContent.text = processContentTags(content)
            return
        }

        // The bottom of line index 1, the second line, becomes the height limit that the truncated
        // text must fit within.
        val maxHeight = layout.getLineBottom(1).toFloat()
        tvContent.text = createExpandableText(content, paint, contentWidth, maxHeight)
    }

    // Shows or hides the hot-comment block. When there is nothing to show, it also clears the
    // text, touch handling, click listeners and the pending avatar load, so a recycled row shows
    // nothing from an earlier post.
    private fun bindHotComment(item: PostItem) {
        val hotComment = item.hotComment
        val hasHotComment = StrollFeedHotCommentDisplayHelper.hasDisplayContent(hotComment)
        // The layout is updated before the early return, so the comment-count margins also switch
        // when the block is hidden.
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

        ImageLoader2.with(binding.root.context)
            .load(hotComment.authorAvatar)
            .placeholder(com.jaltabex.lxy.glide.R.drawable.ic_default_portrait)
            .into(binding.hotCommentAvatar)

        bindHotCommentText(item, hotComment)
        binding.hotCommentAvatar.setOnClickListener {
            openHotCommentAuthorProfile(item, hotComment)
        }
        binding.hotCommentContainer.setOnClickListener {
            openHotCommentPanel(item, hotComment)
        }
    }

    // The text gets its own touch handling: taps on the author span go to that span, and any other
    // tap opens the comment panel.
    @SuppressLint("ClickableViewAccessibility")
    private fun bindHotCommentText(item: PostItem, hotComment: PostHotCommentItem) {
        binding.hotCommentText.movementMethod = PostContentLinkMovementMethod
        // A transparent highlight stops the span-tap highlight from flashing over the text.
        binding.hotCommentText.highlightColor = Color.TRANSPARENT
        bindHotCommentTextTouch(item, hotComment)

        // The first build uses the measured width, or an estimate if the view has not been laid
        // out yet.
        binding.hotCommentText.text = createHotCommentText(
            item = item,
            hotComment = hotComment,
            contentWidth = resolveHotCommentTextWidth()
        )

        // A width of 0 means the view is not laid out yet, so the text is built again after layout
        // with the real width. The id check skips this if the row has since been bound to a
        // different post.
        if (binding.hotCommentText.width <= 0) {
            binding.hotCommentText.post {
                if (currentItem?.id == item.id) {
                    binding.hotCommentText.text = createHotCommentText(
                        item = item,
                        hotComment = hotComment,
                        contentWidth = resolveHotCommentTextWidth()
                    )
                }
            }
        }
    }

    // downOnText belongs to this listener only. It records whether the current gesture started on
    // plain text rather than on a clickable span.
    private fun bindHotCommentTextTouch(item: PostItem, hotComment: PostHotCommentItem) {
        var downOnText = false
        binding.hotCommentText.setOnTouchListener { view, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // For a press on the author span, returning false lets the TextView and its
                    // movement method handle the gesture, so the span's onClick runs.
                    if (isHotCommentClickableSpanTouched(event)) {
                        downOnText = false
                        return@setOnTouchListener false
                    }
                    downOnText = true
                }

                MotionEvent.ACTION_UP -> {
                    val shouldOpenPanel = downOnText
                    downOnText = false
                    if (shouldOpenPanel) {
                        view.performClick()
                        openHotCommentPanel(item, hotComment)
                    }
                    // Returning true consumes the UP event that opened the panel, so the TextView
                    // does not process the tap again.
                    return@setOnTouchListener shouldOpenPanel
                }

                MotionEvent.ACTION_CANCEL -> {
                    val wasDownOnText = downOnText
                    downOnText = false
                    return@setOnTouchListener wasDownOnText
                }
            }
            // For MOVE and any other action, the result follows downOnText: gestures that started
            // on plain text stay consumed, and span gestures pass through.
            downOnText
        }
    }

    // Reports whether the touch point is on a ClickableSpan. Text that is not a Spannable has no
    // spans, so it returns false.
    private fun isHotCommentClickableSpanTouched(event: MotionEvent): Boolean {
        val text = binding.hotCommentText.text as? Spannable ?: return false
        return PostContentLinkMovementMethod
            .findTouchedClickableSpan(binding.hotCommentText, text, event) != null
    }

    // A blank author id does nothing: no event is reported and no screen opens.
    private fun openHotCommentAuthorProfile(item: PostItem, hotComment: PostHotCommentItem) {
        val authorId = hotComment.authorId.takeIf { it.isNotBlank() } ?: return
        reportHotCommentAuthorClick(item, authorId)
        StrollUserProfileActivity.start(
            context = binding.root.context,
            userId = authorId,
            avatarUrl = hotComment.authorAvatar,
            nickname = hotComment.authorName,
            source = "comment",
            category = getCategory(),
            postId = item.id
        )
    }

    // Sends the hot-comment event and the general comment event, then hands the post and its
    // position to the hot-comment callback.
    private fun openHotCommentPanel(item: PostItem, hotComment: PostHotCommentItem) {
        reportHotCommentClick(item, hotComment)
        reportCommentClick(item)
        onHotCommentClick(item, getReportPosition())
    }

    // Lets a tap on the grid's empty area, between or beside cells, open the post. Taps that land
    // on a cell are left to the cell's own click handling.
    private fun bindImageGridEmptySpaceTouchListener() {
        // The previous listener is removed first, so binding again does not stack duplicate
        // listeners on the same RecyclerView.
        imageGridEmptySpaceTouchListener?.let { listener ->
            binding.imageGrid.removeOnItemTouchListener(listener)
        }

        val touchSlop = ViewConfiguration.get(binding.root.context).scaledTouchSlop
        var isTouchOnImageItem = false
        var isTouchMoved = false
        var downX = 0f
        var downY = 0f
        imageGridEmptySpaceTouchListener = object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(
                rv: RecyclerView,
                e: MotionEvent
            ): Boolean {
                when (e.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        // Records whether the press started on a cell. Only presses that start on
                        // empty space can open the post.
                        isTouchOnImageItem = rv.findChildViewUnder(e.x, e.y) != null
                        isTouchMoved = false
                        downX = e.x
                        downY = e.y
                    }

                    MotionEvent.ACTION_MOVE -> {
                        if (!isTouchOnImageItem && !isTouchMoved) {
                            val movedX = abs(e.x - downX)
                            val movedY = abs(e.y - downY)
                            // Once movement on either axis passes the system touch slop, the
                            // gesture counts as a scroll or drag, and UP will not open the post.
                            if (movedX > touchSlop || movedY > touchSlop) {
                                isTouchMoved = true
                            }
                        }
                    }

                    MotionEvent.ACTION_UP -> {
                        // UP must also land on empty space. A press that started between cells but
                        // ended on one does not open the post.
                        if (!isTouchOnImageItem && !isTouchMoved && rv.findChildViewUnder(e.x, e.y) == null) {
                            openPostLandingPage()
                            // Returning true intercepts the UP event, so the grid does not also
                            // handle this tap.
                            return true
                        }
                    }

                    MotionEvent.ACTION_CANCEL -> {
                        isTouchOnImageItem = false
                        isTouchMoved = false
                    }
                }
                // All other events pass through without being intercepted, so scrolling and cell
                // clicks keep working.
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) = Unit

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) = Unit
        }.also(binding.imageGrid::addOnItemTouchListener)
    }

    // Picks which media to show and chooses between the single-image and grid layouts. It also
    // resets the image index that the click handlers use.
    private fun bindImages(item: PostItem) {
        // media type 2 is left out of the image area
        val mediaList = item.mediaList
            ?.filterNot { it.mediaType == 2 }
            ?.take(StrollFeedNewStyleMediaSizer.limitGridMediaCount(item.mediaList?.size ?: 0))
            .orEmpty()

        // The cap passed to take() is computed from the unfiltered list size, while take() applies
        // it to the filtered list.
        currentImageList = mediaList
        currentImagePosition = 0

        if (mediaList.isEmpty()) {
            binding.imageContainer.isGone = true
            return
        }
        binding.imageContainer.isVisible = true

        if (mediaList.size == 1) {
            setupSingleImage(mediaList[0])
        } else {
            setupImageGrid(mediaList)
        }
    }

    // Sets the counts, like icon, follow button and click listeners. It also stores currentItem,
    // so it can be called alone to refresh the interaction state without resetting the images.
    fun bindInteraction(item: PostItem) {
        currentItem = item
        bindUserNameClick(item)
        binding.content.setOnClickListener {
            handleContentClick(item)
        }

        binding.likeCount.text = item.likeCount.toInteractionDisplayText("点赞")
        binding.commentCount.text = item.commentCount.toInteractionDisplayText("评论")
        binding.shareButton.setImageResource(R.drawable.ic_stroll_item_share_b)
        binding.commentButton.setImageResource(R.drawable.ic_stroll_comment_outline_b)
        // The icon follows isLiked as held in this item. A toggle becomes visible only after the
        // post is bound again.
        binding.likeButton.setImageResource(
            if (item.isLiked) R.drawable.ic_stroll_heart_praised_outline_b
            else R.drawable.ic_stroll_heart_outline_b
        )
        binding.likeButton.setOnClickListener {
            reportLikeClick(item)
            onLikeClick(item.id)
        }
        binding.likeCount.setOnClickListener {
            reportLikeClick(item)
            onLikeClick(item.id)
        }
        binding.commentButton.setOnClickListener {
            reportCommentClick(item)
            onCommentClick(item, getReportPosition())
        }
        binding.commentCount.setOnClickListener {
            reportCommentClick(item)
            onCommentClick(item, getReportPosition())
        }
        // A tap anywhere else on the row opens the post at the last media index viewed.
        itemView.setOnClickListener {
            reportPostContentClick(item)
            onPostClick(item, currentImagePosition, getReportPosition())
        }
        binding.shareButton.setOnClickListener {
            reportShareClick(item)
            onShareClick(item, getReportPosition())
        }
        bindActionButton(item)
    }

    private fun bindUserNameClick(item: PostItem) {
        binding.userName.setOnClickListener {
            openAuthorProfile(item)
        }
    }

    // Filters out a second body-text tap that comes less than 500 ms after the last accepted one.
    // For example, taps at 1000 and 1300 give a gap of 300, so the second is dropped, and a tap at
    // 1600 gives a gap of 600 from the first and is accepted. A rejected tap does not update the
    // time, so the gap is always measured from the last accepted tap.
    private fun canHandleContentClick(): Boolean {
        val now = System.currentTimeMillis()
        // A gap of 0 falls outside 1 until 500, so a repeat within the same millisecond is not
        // counted as a double tap.
        val isDoubleTap = now - lastContentClickAt in 1L until CONTENT_CLICK_DEBOUNCE_MS
        if (isDoubleTap) return false
        lastContentClickAt = now
        return true
    }

    // Finds by binary search the longest prefix of content that, with "...全文" appended, still fits
    // in two lines and within maxHeight.
    private fun createExpandableText(
        content: String,
        paint: TextPaint,
        availableWidth: Int,
        maxHeight: Float
    ): SpannableString {
        val fullText = "...全文"
        val highlightColor = Color.parseColor("#5570B8")

        var low = 0
        var high = content.length
        var truncatePosition = 0

        // Each round lays out a candidate. If it fits, the search moves to longer prefixes and
        // records mid; if not, it moves to shorter ones. For 100 characters, it tries 50 first,
        // then 75 or 24, and so on. truncatePosition ends as the longest prefix that fit, or 0 if
        // none did, in which case only the suffix is shown.
        while (low <= high) {
            val mid = (low + high) / 2
            val candidate = content.substring(0, mid) + fullText
            val layout = StaticLayout.Builder
                .obtain(candidate, 0, candidate.length, paint, availableWidth)
                .setLineSpacing(0f, 1.2f)
                .build()

            if (layout.height <= maxHeight && layout.lineCount <= 2) {
                truncatePosition = mid
                low = mid + 1
            } else {
                high = mid - 1
            }
        }

        val baseContent = content.substring(0, truncatePosition)
        val resultString = baseContent + fullText
        val spannable = SpannableString(resultString)

        // The +3 skips the three dots, so only "全文" takes the highlight color.
        val start = baseContent.length + 3
        spannable.setSpan(
            ForegroundColorSpan(highlightColor),
            start,
            resultString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Tags are matched only within the kept prefix. The full original text is passed along for
        // URL highlighting.
        processTagsInRange(spannable, baseContent, content)
        return spannable.applyStrollEmoji(binding.root.context)
    }

    // Builds the hot-comment text at the given width and styles it. The author span is added
    // first, then the photo icon, then emoji.
    private fun createHotCommentText(
        item: PostItem,
        hotComment: PostHotCommentItem,
        contentWidth: Int
    ): SpannableString {
        val photoSize = DisplayUtils2.dpToPx(binding.root.context, 16)
        // Lets the helper measure characters when fitting the text. The U+FFFC placeholder counts
        // as the 16dp icon width, and every other character is measured with the TextView's own
        // paint.
        val textWidthMeasurer = object : StrollFeedHotCommentDisplayHelper.TextMeasurer {
            override fun measure(character: Char): Float {
                return if (character.toString() == "\uFFFC") {
                    photoSize.toFloat()
                } else {
                    binding.hotCommentText.paint.measureText(character.toString())
                }
            }
        }

        val text = StrollFeedHotCommentDisplayHelper.buildDisplayText(
            hotComment,
            contentWidth,
            textWidthMeasurer
        )
        val spannableString = SpannableString(text)
        applyHotCommentAuthorSpan(spannableString, item, hotComment)
        applyHotCommentImageSpan(spannableString, text)
        return spannableString.applyStrollEmoji(binding.root.context)
    }

    private fun getCategory(): String? {
        return StrollEventTracker.getCategoryValue(trackingContext.category)
    }

    // Uses bindingAdapterPosition when it is valid. Otherwise it falls back to
    // absoluteAdapterPosition, clamped to 0, so a detached row where both are NO_POSITION (-1)
    // reports 0.
    private fun getReportPosition(): Int {
        return bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }
            ?: absoluteAdapterPosition.coerceAtLeast(0)
    }

    // A double tap that is dropped sends no event and makes no callback.
    private fun handleContentClick(item: PostItem) {
        if (!canHandleContentClick()) return
        reportPostContentClick(item)
        onPostClick(item, currentImagePosition, getReportPosition())
    }

    private fun openAuthorProfile(item: PostItem) {
        reportAvatarClick(item)
        StrollUserProfileActivity.start(
            context = binding.root.context,
            userId = item.uid,
            avatarUrl = item.user.headIconUrl,
            nickname = item.user.nickname,
            source = trackingContext.source,
            category = getCategory(),
            postId = item.id
        )
    }

    // Opens the media browser at the tapped index. It also reports a content click and a post
    // visit. The last argument lets the caller look up the ImageView for each index.
    private fun openMediaBrowser(position: Int) {
        val item = currentItem ?: return
        if (currentImageList.isEmpty()) return

        // Clamps the index to the current list. With three images, an index of 5 becomes 2 and -1
        // becomes 0.
        currentImagePosition = position.coerceIn(0, currentImageList.lastIndex)
        reportPostContentClick(item)
        StrollPostVisitReporter.reportPostVisit(item, trackingContext.source)
        onImageMediaClick(
            item,
            currentImageList,
            currentImagePosition,
            getReportPosition()
        ) { imagePosition ->
            imageViews[imagePosition]
        }
    }

    // Does nothing until a post has been bound.
    internal fun openPostLandingPage() {
        val item = currentItem ?: return
        reportPostContentClick(item)
        onPostClick(item, currentImagePosition, getReportPosition())
    }

    // Styles URLs and #tags in the full text, then applies emoji.
    private fun processContentTags(content: String): SpannableString {
        val spannable = SpannableString(content)
        processTagsInRange(spannable, content)
        return spannable.applyStrollEmoji(binding.root.context)
    }

    // Applies URL highlighting, then colors each #tag found in content. sourceContent defaults to
    // content unless a truncated prefix is being styled.
    private fun processTagsInRange(
        spannableString: SpannableString,
        content: String,
        sourceContent: String = content
    ) {
        StrollContentUrlHighlighter.highlightUrls(
            spannableString,
            content,
            sourceContent
        )

        // A tag is '#' followed by 1 to 20 characters that are neither whitespace nor '#', and it
        // must be followed by whitespace or the end of the text. In "#cat #dog" both match, giving
        // [0,4) and [5,9). In "#a#b" only "#b" matches, because "#a" is followed by '#'.
        val tagPattern = "#([^\\s#]{1,20})(?=\\s|$)".toRegex()
        val highlightColor = Color.parseColor("#5570B8")

        tagPattern.findAll(content).forEach { match ->
            val start = match.range.first
            val end = match.range.last + 1

            spannableString.setSpan(
                ForegroundColorSpan(highlightColor),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    // Removes every decoration from the front of the list until none remain, so a new spacing
    // decoration is never stacked on an old one.
    private fun removeItemDecorations(recyclerView: RecyclerView) {
        while (recyclerView.itemDecorationCount > 0) {
            recyclerView.removeItemDecorationAt(0)
        }
    }

    private fun reportAvatarClick(item: PostItem) {
        StrollPostVisitReporter.reportPostVisit(item, trackingContext.source)
        StrollEventTracker.reportClick(
            eventId = EventId.KX_STROLL_AVATAR_CLICK,
            params = StrollEventTracker.buildPostParams(
                postItem = item,
                source = trackingContext.source,
                position = getReportPosition(),
                category = getCategory()
            )
        )
    }

    private fun reportCommentClick(item: PostItem) {
        StrollPostVisitReporter.reportPostVisit(item, trackingContext.source)
        StrollEventTracker.reportClick(
            eventId = EventId.KX_STROLL_COMMENT_CLICK,
            params = StrollEventTracker.buildPostParams(
                postItem = item,
                source = trackingContext.source,
                position = getReportPosition(),
                category = getCategory(),
                extra = mapOf(
                    "comments" to item.commentCount,
                    "comment_type" to "main"
                )
            )
        )
    }

    // Uses the avatar event id with source "comment" and passes the comment author's id, not the
    // post author's, and it sends no post-visit report.
    private fun reportHotCommentAuthorClick(item: PostItem, authorId: String) {
        StrollEventTracker.reportClick(
            eventId = EventId.KX_STROLL_AVATAR_CLICK,
            params = StrollEventTracker.buildPostParams(
                postId = item.id,
                authorId = authorId,
                source = "comment",
                position = getReportPosition(),
                category = getCategory(),
                mediaType = StrollEventTracker.getMediaType(item)
            )
        )
    }

    private fun reportHotCommentClick(item: PostItem, hotComment: PostHotCommentItem) {
        StrollEventTracker.reportClick(
            eventId = EventId.KX_STROLL_HOT_COMMENT_CLICK,
            params = StrollEventTracker.buildPostParams(
                postItem = item,
                source = trackingContext.source,
                position = getReportPosition(),
                category = getCategory(),
                extra = mapOf("comment_id" to hotComment.commentId)
            )
        )
    }

    // The action type is derived from isLiked before the toggle, so it describes the state the tap
    // is about to produce.
    private fun reportLikeClick(item: PostItem) {
        StrollEventTracker.reportClick(
            eventId = EventId.KX_STROLL_LIKE_CLICK,
            params = StrollEventTracker.buildPostParams(
                postItem = item,
                source = trackingContext.source,
                position = getReportPosition(),
                category = getCategory(),
                extra = mapOf(
                    "action_type" to StrollEventTracker.getActionTypeAfterToggle(
                        item.isLiked
                    ),
                    "likes" to item.likeCount
                )
            )
        )
    }

    private fun reportPostContentClick(item: PostItem) {
        StrollEventTracker.reportClick(
            eventId = EventId.KX_STROLL_POST_CONTENT_CLICK,
            params = StrollEventTracker.buildPostParams(
                postItem = item,
                source = trackingContext.source,
                position = getReportPosition(),
                category = getCategory()
            )
        )
    }

    private fun reportShareClick(item: PostItem) {
        StrollPostVisitReporter.reportPostVisit(item, trackingContext.source)
        StrollEventTracker.reportClick(
            eventId = EventId.KX_STROLL_SHARE_CLICK,
            params = StrollEventTracker.buildPostParams(
                postItem = item,
                source = trackingContext.source,
                position = getReportPosition(),
                category = getCategory()
            )
        )
    }

    private fun reportUserFollowClick(item: PostItem) {
        StrollPostVisitReporter.reportPostVisit(item, trackingContext.source)
        StrollEventTracker.reportClick(
            eventId = EventId.KX_STROLL_USER_FOLLOW_CLICK,
            params = StrollEventTracker.buildPostParams(
                postItem = item,
                source = trackingContext.source,
                position = getReportPosition(),
                category = getCategory(),
                extra = mapOf(
                    "action_type" to StrollEventTracker.getActionTypeAfterToggle(
                        item.isFollowed
                    )
                )
            )
        )
    }

    // Returns the image area to its default state before each bind. This reverses the sizes,
    // constraints, background, clipping, grid adapter, touch listener and decorations that the
    // single-image and grid setups apply, and it clears the view map and image index.
    private fun resetViewHolderState() {
        // Cancels any image request still pending for the single image, so an older post's image
        // cannot finish loading into this row.
        ImageLoader2.with(binding.root.context).clear(binding.singleImage)
        binding.singleImage.setImageDrawable(null)
        binding.imageContainer.background = null
        binding.imageContainer.clipToOutline = false
        binding.imageContainer.updateLayoutParams<ConstraintLayout.LayoutParams> {
            width = 0
            height = ConstraintLayout.LayoutParams.WRAP_CONTENT
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        }
        binding.singleImage.background = null
        binding.singleImage.updateLayoutParams<ConstraintLayout.LayoutParams> {
            width = 0
            height = 0
            marginStart = 0
            marginEnd = 0
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            horizontalBias = 0f
        }
        binding.singleImage.isGone = true
        binding.imageGrid.isGone = true
        binding.imageGrid.adapter = null
        imageGridEmptySpaceTouchListener?.let(binding.imageGrid::removeOnItemTouchListener)
        imageGridEmptySpaceTouchListener = null
        removeItemDecorations(binding.imageGrid)
        binding.imageContainer.isGone = true
        binding.markView.isGone = true
        imageViews.clear()
        currentImageList = emptyList()
        currentImagePosition = 0
    }

    // A post with four images uses two columns, giving a 2×2 grid. Any other count uses three
    // columns.
    private fun resolveGridSpanCount(mediaCount: Int): Int {
        return if (mediaCount == 4) FOUR_IMAGE_GRID_SPAN_COUNT else DEFAULT_GRID_SPAN_COUNT
    }

    // Uses the laid-out width once it exists. Before layout it estimates the screen width minus
    // 90dp, never less than 0.
    private fun resolveHotCommentTextWidth(): Int {
        val measuredWidth = binding.hotCommentText.width
        if (measuredWidth > 0) return measuredWidth

        val horizontalInset = DisplayUtils2.dpToPx(binding.root.context, 90)
        return (DisplayUtils2.screenWidth() - horizontalInset).coerceAtLeast(0)
    }

    // Screen width minus the content side margins of 65dp plus 25dp. On a 1080px screen at density
    // 3, that is about 1080 - 270 = 810px.
    private fun resolveImageContentWidth(): Int {
        return (DisplayUtils2.screenWidth() - resolveImageHorizontalInset()).coerceAtLeast(0)
    }

    private fun resolveImageHorizontalInset(): Int {
        return DisplayUtils2.dpToPx(binding.root.context, CONTENT_START_MARGIN_DP + CONTENT_END_MARGIN_DP)
    }

    private fun resolvePostDisplayTime(item: PostItem): String {
        return if (item.uid == appManager.user.uid) {
            item.createTime.toStrollMineTimeFormat()
        } else {
            item.createTime.toStrollTimeFormat()
        }
    }

    // Sizes the grid from the content width. Two-column grids get an explicit width, three-column
    // grids stretch between their constraints, and the height is set to fit the number of rows.
    private fun setupImageGrid(mediaList: List<StrollMedia>) {
        val spacing = DisplayUtils2.dpToPx(binding.root.context, GRID_ITEM_SPACING_DP)
        val availableWidth = resolveImageContentWidth()
        val cellSize = StrollFeedNewStyleMediaSizer.calculateGridItemSize(
            screenWidth = availableWidth,
            horizontalPadding = 0,
            itemSpacing = spacing
        )
        val spanCount = resolveGridSpanCount(mediaList.size)
        // Rounds up to whole rows: five images in three columns give (5+2)/3 = 2 rows, and four
        // images in two columns give 2 rows.
        val rowCount = (mediaList.size + spanCount - 1) / spanCount
        val gridWidth = spanCount * cellSize + (spanCount - 1) * spacing
        binding.imageGrid.isVisible = true
        binding.imageGrid.setPadding(0, 0, 0, 0)
        binding.imageGrid.clipToPadding = false
        // The empty-space listener is bound before the new adapter is set, so taps outside the
        // cells keep opening the post.
        bindImageGridEmptySpaceTouchListener()
        binding.imageGrid.layoutManager = GridLayoutManager(binding.root.context, spanCount)
        // The AI mark reads currentItem, so bind() must set currentItem before bindImages runs.
        // onImageLoad records each loaded cell's ImageView for openMediaBrowser's view lookup.
        binding.imageGrid.adapter = StrollFeedNewStyleImageGridAdapter(
            mediaList = mediaList,
            targetSize = cellSize,
            showAiMark = currentItem?.isAiGc == true && appManager.ai.aiMarkEnable,
            onItemClick = { position -> openMediaBrowser(position) },
            onImageLoad = { position, imageView ->
                imageViews[position] = imageView
            }
        )
        removeItemDecorations(binding.imageGrid)
        binding.imageGrid.addItemDecoration(
            GridSpacingItemDecoration(spanCount, spacing)
        )
        val gridParams = binding.imageGrid.layoutParams as ConstraintLayout.LayoutParams
        // Only the two-column grid gets the fixed width of two cells plus one gap. A width of 0
        // lets three-column grids fill the space between their constraints.
        gridParams.width = if (spanCount == FOUR_IMAGE_GRID_SPAN_COUNT) gridWidth else 0
        // Cells plus the gaps between rows. For 2 rows that is 2 cells and 1 gap, and for 1 row
        // there is no gap.
        gridParams.height = cellSize * rowCount + spacing * (rowCount - 1).coerceAtLeast(0)
        gridParams.horizontalBias = 0f
        binding.imageGrid.layoutParams = gridParams
    }

    // Shows one image at its computed display size, points the AI mark at it, and registers it as
    // index 0 for the browser lookup.
    private fun setupSingleImage(media: StrollMedia) {
        binding.singleImage.isVisible = true
        updateMarkViewTarget(binding.singleImage.id)

        val displaySize = setupSingleImageDimensions(media, binding.singleImage)
        binding.singleImage.loadStrollImage(
            imageUrl = media.displayImageUrl,
            targetWidth = displaySize.width,
            targetHeight = displaySize.height
        )
        imageViews[0] = binding.singleImage
    }

    // Computes the display size from the media's own dimensions and the width limits for vertical,
    // square and horizontal media. It sizes the container to match, then stretches the image to
    // fill the container.
    private fun setupSingleImageDimensions(
        media: StrollMedia,
        imageView: ImageView
    ): MediaDisplaySize {
        val displaySize = StrollFeedNewStyleMediaSizer.calculateSingleMediaSize(
            mediaWidth = media.width,
            mediaHeight = media.height,
            maxDisplayWidth = resolveImageContentWidth(),
            verticalMediaWidth = DisplayUtils2.dpToPx(binding.root.context, SINGLE_VERTICAL_MEDIA_WIDTH_DP),
            squareMediaWidth = DisplayUtils2.dpToPx(binding.root.context, SINGLE_SQUARE_MEDIA_WIDTH_DP),
            horizontalMediaWidth = DisplayUtils2.dpToPx(binding.root.context, SINGLE_HORIZONTAL_MEDIA_WIDTH_DP)
        )
        updateSingleImageContainer(displaySize)

        imageView.updateLayoutParams<ConstraintLayout.LayoutParams> {
            width = 0
            height = 0
            marginStart = 0
            marginEnd = 0
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            horizontalBias = 0f
        }
        return displaySize
    }

    private fun setupSingleMediaClick() {
        binding.singleImage.isClickable = true
        binding.singleImage.isFocusable = true
        binding.singleImage.setOnClickListener {
            openMediaBrowser(0)
        }
    }

    // Applies the hot-comment margins in every case. When the block is shown, the comment count is
    // no longer pinned to the parent bottom. When it is hidden, the count holds the row's bottom
    // edge with a 16dp margin.
    private fun updateHotCommentLayout(hasHotComment: Boolean) {
        binding.hotCommentContainer.isVisible = hasHotComment
        binding.hotCommentContainer.updateLayoutParams<ConstraintLayout.LayoutParams> {
            topMargin = DisplayUtils2.dpToPx(binding.root.context, HOT_COMMENT_TOP_MARGIN_DP)
            bottomMargin = DisplayUtils2.dpToPx(binding.root.context, HOT_COMMENT_BOTTOM_MARGIN_DP)
        }
        binding.commentCount.updateLayoutParams<ConstraintLayout.LayoutParams> {
            if (hasHotComment) {
                bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                bottomMargin = 0
            } else {
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                bottomMargin = DisplayUtils2.dpToPx(
                    binding.root.context,
                    INTERACTION_BOTTOM_MARGIN_NO_HOT_COMMENT_DP
                )
            }
        }
    }

    // Anchors the AI mark to the bottom-start corner of the given view.
    private fun updateMarkViewTarget(targetId: Int) {
        binding.markView.updateLayoutParams<ConstraintLayout.LayoutParams> {
            bottomToBottom = targetId
            startToStart = targetId
        }
    }

    // Gives the single-image container a rounded gray background with clipping and sizes it to the
    // display size. The -1 allows 1px of rounding: with 900px available, a display width of 899
    // still counts as full width.
    private fun updateSingleImageContainer(displaySize: MediaDisplaySize) {
        val availableWidth = resolveImageContentWidth()
        val fillImageWidth = displaySize.width >= availableWidth - 1

        binding.imageContainer.setBackgroundResource(R.drawable.bg_stroll_rounded_2dp_gray)
        binding.imageContainer.clipToOutline = true
        binding.imageContainer.updateLayoutParams<ConstraintLayout.LayoutParams> {
            // Full-width images get width 0 and an end constraint to the parent, so they stretch.
            // Narrower images get a fixed width, and their end constraint is removed.
            width = if (fillImageWidth) 0 else displaySize.width
            height = displaySize.height
            endToEnd = if (fillImageWidth) ConstraintLayout.LayoutParams.PARENT_ID
            else ConstraintLayout.LayoutParams.UNSET
        }
        binding.singleImage.background = null
    }

    companion object {
        /**
         * The start and end margins together give the 90dp inset that the body text and image
         * widths are measured from.
         */
        private const val CONTENT_START_MARGIN_DP = 65
        private const val CONTENT_END_MARGIN_DP = 25
        private const val DEFAULT_GRID_SPAN_COUNT = 3
        private const val FOUR_IMAGE_GRID_SPAN_COUNT = 2
        private const val HOT_COMMENT_TOP_MARGIN_DP = 6
        private const val HOT_COMMENT_BOTTOM_MARGIN_DP = 15
        private const val INTERACTION_BOTTOM_MARGIN_NO_HOT_COMMENT_DP = 16
        private const val CONTENT_CLICK_DEBOUNCE_MS = 500L
        private const val GRID_ITEM_SPACING_DP = 4
        private const val SINGLE_VERTICAL_MEDIA_WIDTH_DP = 180
        private const val SINGLE_SQUARE_MEDIA_WIDTH_DP = 190
        private const val SINGLE_HORIZONTAL_MEDIA_WIDTH_DP = 220
    }

    // The order here matters. The reset must come first, currentItem must be set before
    // bindImages, and currentImageList is read only after bindImages has set it.
    fun bind(item: PostItem) {
        resetViewHolderState()
        currentItem = item
        binding.userName.text = formatDisplayName(item.user.nickname)
        bindUserNameClick(item)
        binding.postDate.text = resolvePostDisplayTime(item)
        bindContent(item.content)

        binding.content.setOnClickListener {
            handleContentClick(item)
        }
        binding.likeCount.text = item.likeCount.toInteractionDisplayText("点赞")
        binding.commentCount.text = item.commentCount.toInteractionDisplayText("评论")
        ImageLoader2.with(binding.root.context)
            .load(item.user.headIconUrl)
            .placeholder(com.jaltabex.lxy.glide.R.drawable.ic_default_portrait)
            .into(binding.userAvatar)
        binding.userAvatar.setOnClickListener {
            reportAvatarClick(item)
            onUserClick(item)
        }
        bindImages(item)
        // The mark is shown only for a single image, since updateMarkViewTarget anchors it to
        // singleImage. Grids show their own mark through the grid adapter's showAiMark flag.
        binding.markView.isVisible =
            item.isAiGc && appManager.ai.aiMarkEnable && currentImageList.size == 1
        bindInteraction(item)
        bindHotComment(item)
        binding.shareButton.setOnClickListener {
            reportShareClick(item)
            onShareClick(item, getReportPosition())
        }
        bindActionButton(item)
    }
}
