/*
 * Renders one feed post in a RecyclerView row: the author, content text cut to two lines with a
 * "...全文" suffix and clickable #tags, the interaction counts and buttons, and a media area shown
 * as a single image, a swipeable pager or a grid. bind resets every reused view and rebuilds the
 * whole row. bindInteraction only refreshes the counts, icons, follow state and listeners, and
 * leaves the media and text alone. Touches on any media view are passed to one shared gesture
 * detector after recording which view and image index were touched. Single tap opens the post at
 * that index, and double tap likes it and plays an animation at the finger. Most click handlers
 * send an analytics event through StrollEventTracker before calling their callback.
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
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollMedia
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.glide.R as GlideR
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.stroll.R
import com.jaltabex.lxy.stroll.databinding.ItemStrollPostBinding
import com.jaltabex.lxy.stroll.model.PostItem
import com.jaltabex.lxy.stroll.recyclerview.GridSpacingItemDecoration
import com.jaltabex.lxy.stroll.recyclerview.ImageGridAdapter
import com.jaltabex.lxy.stroll.recyclerview.ImagePagerAdapter
import com.jaltabex.lxy.stroll.util.MediaAspectRatioHelper
import com.jaltabex.lxy.stroll.util.PostContentLinkMovementMethod
import com.jaltabex.lxy.stroll.util.StrollEventTracker
import com.jaltabex.lxy.stroll.util.StrollFeedEventContext
import com.jaltabex.lxy.stroll.util.applyStrollEmoji
import com.jaltabex.lxy.stroll.util.formatDisplayName
import com.jaltabex.lxy.stroll.util.displayImageUrl
import com.jaltabex.lxy.stroll.util.loadStrollImage
import com.jaltabex.lxy.stroll.util.toInteractionDisplayText
import unnamed.DensityUtil
import unnamed.ImageLoader

/**
 * onLikeClick and onFavorClick receive only the post id. onPostClick and onFullTextClick also
 * receive the current image index. getImagePosition supplies the index to restore when a row is
 * bound, and onImagePositionChanged reports each pager page change so the caller can store it.
 */
class PostViewHolder(
    private val binding: ItemStrollPostBinding,
    private val onLikeClick: (String) -> Unit,
    private val onFavorClick: (String) -> Unit,
    private val onCommentClick: (PostItem) -> Unit,
    private val onUserClick: (PostItem) -> Unit,
    private val onPostClick: (PostItem, Int) -> Unit,
    private val onShareClick: (PostItem) -> Unit,
    private val onActionClick: (PostItem) -> Unit,
    private val onTagClick: (String) -> Unit,
    private val onFullTextClick: (PostItem, Int) -> Unit = { _, _ -> },
    private val getImagePosition: (PostItem) -> Int = { 0 },
    private val onImagePositionChanged: (PostItem, Int) -> Unit = { _, _ -> },
    private val trackingContext: StrollFeedEventContext,
    private val hideFollowButtonWhenFollowed: Boolean = false
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        /**
         * A content click that comes 1 to 499 ms after the last accepted one is dropped.
         */
        private const val CONTENT_CLICK_DEBOUNCE_MS = 500L
    }

    private val doubleLikeAnimation = binding.doubleLikeAnimation
    // Index passed to onPostClick and onFullTextClick. bind seeds it from getImagePosition,
    // setupImagePager clamps it, and page changes and media taps overwrite it.
    private var currentImagePosition = 0
    // Gesture callbacks and the page callback read the post from here because they are created
    // without it. It stays null until the first bind.
    private var currentItem: PostItem? = null
    private var lastContentClickAt = 0L
    // The touch listener of the pressed view writes these two fields before it forwards the event.
    // That lets the detector callbacks know which view and image index the tap belongs to.
    private var gestureImagePosition = 0
    private var gestureSourceView: View? = null
    // This is kept so the next reset can unregister it. Without that, callbacks from earlier binds
    // would stay on the reused pager.
    private var pagerPageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    private var currentMediaList: List<StrollMedia> = emptyList()
    // The adapters' onImageLoad fills this position-to-ImageView map. Both reset paths clear it.
    private val gridImageViews = linkedMapOf<Int, ImageView>()
    private val pagerImageViews = linkedMapOf<Int, ImageView>()
    private val category: String?
        get() = StrollEventTracker.getCategoryValue(trackingContext.category)

    // Uses bindingAdapterPosition when it is valid. If it is NO_POSITION (-1), it falls back to
    // absoluteAdapterPosition clamped at 0, so an unattached holder reports 0.
    private val reportPosition: Int
        get() = bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }
            ?: absoluteAdapterPosition.coerceAtLeast(0)

    // Created lazily on first touch. The single image, every pager page and every grid cell share
    // this one detector, so only one tap sequence is tracked at a time.
    private val mediaGestureDetector by lazy {
        GestureDetector(
            binding.root.context,
            object : GestureDetector.SimpleOnGestureListener() {
                // The down event is accepted so the detector goes on to classify the sequence as a
                // single or double tap.
                override fun onDown(e: MotionEvent): Boolean = true

                // Fires only after the double-tap timeout passes without a second tap, so one
                // gesture never triggers both a post open and a like.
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

    init {
        // Set once here because each bind only changes the image size, not the scale type.
        binding.singleImage.scaleType = ImageView.ScaleType.CENTER_CROP
        setupSingleMediaGesture()
    }

    // Full bind for a new or recycled row. It must run before bindInteraction because it fills
    // currentItem and builds the media views.
    fun bind(item: PostItem) {
        // The holder is reused across posts, so the previous post's image, pager adapter, page
        // callback and running animation are cleared first.
        resetViewHolderState()
        currentItem = item
        // Restores the image the user was last on for this post. setupImagePager later clamps it
        // to the list size.
        currentImagePosition = getImagePosition(item)
        binding.apply {
            userName.text = formatDisplayName(item.user.nickname)
            bindContent(item.content)
            content.setOnClickListener {
                handleContentClick(item)
            }
            likeCount.text = item.likeCount.toInteractionDisplayText("点赞")
            commentCount.text = item.commentCount.toInteractionDisplayText("评论")
            ImageLoader.with(root.context).load(item.user.headIconUrl)
                .placeholder(GlideR.drawable.ic_default_portrait)
                .into(userAvatar)
            userAvatar.setOnClickListener {
                reportAvatarClick(item)
                onUserClick(item)
            }

            // 处理图片布局
            item.mediaList?.let { mediaList ->
                if (mediaList.isNotEmpty()) {
                    // Only a non-empty list is stored. The empty and null branches leave the
                    // earlier value in place.
                    currentMediaList = mediaList
                    imageContainer.visibility = View.VISIBLE
                    // 过滤掉视频类型（mediaType == 2）的媒体
                    val imageMediaList = mediaList.filter { it.mediaType != 2 }
                    when {
                        // Videos (mediaType 2) are dropped first. [image, video, image] gives two
                        // images and a pager. [image, video] gives one image and a single view.
                        // Only when nothing but videos is left does the raw list decide: one video
                        // shows as a single image with the video tag, two use a 2-column grid, and
                        // three or more use 3 columns.
                        imageMediaList.size == 1 -> setupSingleImage(imageMediaList[0])
                        imageMediaList.size >= 2 -> setupImagePager(imageMediaList)
                        else -> when (mediaList.size) {
                            1 -> setupSingleImage(mediaList[0])
                            2 -> setupImageGrid(mediaList, 2)
                            else -> setupImageGrid(mediaList, 3)
                        }
                    }
                } else {
                    // An empty list is handled the same way as a null list.
                    imageContainer.visibility = View.GONE
                    resetImageViews()
                }
            } ?: run {
                imageContainer.visibility = View.GONE
                resetImageViews()
            }

            // AI标识
            markView.visibility = if (item.isAiGc && appManager.ai.aiMarkEnable) View.VISIBLE else View.GONE

            // 设置点赞按钮
            likeButton.setImageResource(
                if (item.isLiked) R.drawable.ic_stroll_heart_praised_outline
                else R.drawable.ic_stroll_heart_outline
            )

            // The icon and the count share one handler, so both report the same event.
            likeButton.setOnClickListener {
                reportLikeClick(item)
                onLikeClick(item.id)
            }
            likeCount.setOnClickListener {
                reportLikeClick(item)
                onLikeClick(item.id)
            }

            // 设置收藏按钮
            favorCount.text = item.favorCount.toInteractionDisplayText("收藏")

            favorButton.setImageResource(
                if (item.isFavor) R.drawable.ic_stroll_favor_on_outline
                else R.drawable.ic_stroll_favor_outline
            )

            favorButton.setOnClickListener {
                reportCollectClick(item)
                onFavorClick(item.id)
            }
            favorCount.setOnClickListener {
                reportCollectClick(item)
                onFavorClick(item.id)
            }

            commentButton.setOnClickListener {
                reportCommentClick(item)
                onCommentClick(item)
            }
            commentCount.setOnClickListener {
                reportCommentClick(item)
                onCommentClick(item)
            }

            // Passes the image index the user last viewed or tapped, not always 0.
            itemView.setOnClickListener {
                reportPostContentClick(item)
                onPostClick(item, currentImagePosition)
            }

            shareButton.setOnClickListener {
                reportShareClick(item)
                onShareClick(item)
            }

            // 设置关注按钮
            if (item.uid == appManager.user.uid) {
                // The author's own post never shows a follow button. INVISIBLE still reserves its
                // space, so the layout does not shift.
                followButton.visibility = View.INVISIBLE
            } else if (hideFollowButtonWhenFollowed && item.isFollowed) {
                // Hidden once followed only when the screen asks for it. Otherwise a followed
                // author shows the button in its following state.
                followButton.visibility = View.INVISIBLE
            } else {
                followButton.visibility = View.VISIBLE
                followButton.setFollowing(item.isFollowed)
                // The listener is only set when the button is visible.
                followButton.setOnFollowClickListener {
                    reportUserFollowClick(item)
                    onActionClick(item)
                }
            }
        }
    }

    // Light rebind after a like, favor, comment or follow change. It leaves the media, content
    // text, avatar, name and image position untouched, so the pager stays on its current page.
    fun bindInteraction(item: PostItem) {
        // Replacing the item matters for the gesture handlers. Double tap checks
        // currentItem.isLiked, so a stale item would send a second like.
        currentItem = item
        binding.apply {
            content.setOnClickListener {
                handleContentClick(item)
            }
            likeCount.text = item.likeCount.toInteractionDisplayText("点赞")
            commentCount.text = item.commentCount.toInteractionDisplayText("评论")

            likeButton.setImageResource(
                if (item.isLiked) R.drawable.ic_stroll_heart_praised_outline
                else R.drawable.ic_stroll_heart_outline
            )

            likeButton.setOnClickListener {
                reportLikeClick(item)
                onLikeClick(item.id)
            }
            likeCount.setOnClickListener {
                reportLikeClick(item)
                onLikeClick(item.id)
            }

            favorCount.text = item.favorCount.toInteractionDisplayText("收藏")

            favorButton.setImageResource(
                if (item.isFavor) R.drawable.ic_stroll_favor_on_outline
                else R.drawable.ic_stroll_favor_outline
            )

            favorButton.setOnClickListener {
                reportCollectClick(item)
                onFavorClick(item.id)
            }
            favorCount.setOnClickListener {
                reportCollectClick(item)
                onFavorClick(item.id)
            }

            commentButton.setOnClickListener {
                reportCommentClick(item)
                onCommentClick(item)
            }
            commentCount.setOnClickListener {
                reportCommentClick(item)
                onCommentClick(item)
            }

            itemView.setOnClickListener {
                reportPostContentClick(item)
                onPostClick(item, currentImagePosition)
            }

            shareButton.setOnClickListener {
                reportShareClick(item)
                onShareClick(item)
            }

            if (item.uid == appManager.user.uid) {
                followButton.visibility = View.INVISIBLE
            } else if (hideFollowButtonWhenFollowed && item.isFollowed) {
                followButton.visibility = View.INVISIBLE
            } else {
                followButton.visibility = View.VISIBLE
                followButton.setFollowing(item.isFollowed)
                followButton.setOnFollowClickListener {
                    reportUserFollowClick(item)
                    onActionClick(item)
                }
            }
        }
    }

    // Clears everything a previous bind may have changed. The remaining views are handled by the
    // setup methods, which only switch things on.
    private fun resetViewHolderState() {
        binding.apply {
            // 重置所有图片相关视图
            ImageLoader.with(root.context).clear(singleImage)
            singleImage.setImageDrawable(null)  // 确保清除之前的图片
            // setupSingleImageDimensions writes explicit pixel sizes, so the image goes back to
            // WRAP_CONTENT before the next post is measured.
            singleImage.layoutParams = singleImage.layoutParams.apply {
                width = ViewGroup.LayoutParams.WRAP_CONTENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            singleImage.visibility = View.GONE

            imageCarousel.visibility = View.GONE
            imageGrid.visibility = View.GONE

            videoTag.visibility = View.GONE
            markView.visibility = View.GONE

            // 重置 ViewPager 状态
            viewPagerContainer.visibility = View.GONE
            imageIndexIndicator.visibility = View.GONE
            // Detaching the adapter drops the previous post's pages before a new adapter is built.
            imageViewPager.adapter = null
            imageDotIndicator.visibility = View.GONE
            imageDotIndicator.reset()
            // Reset to 0 here, but bind overwrites it right after with getImagePosition.
            currentImagePosition = 0
            gridImageViews.clear()
            pagerImageViews.clear()
            resetDoubleLikeAnimation()
            // Unregister before dropping the reference. Otherwise the old callback would keep
            // calling onImagePositionChanged with the previous post.
            pagerPageChangeCallback?.let(binding.imageViewPager::unregisterOnPageChangeCallback)
            pagerPageChangeCallback = null
        }
    }

    // Used when a post has no media. It only clears images, since resetViewHolderState has already
    // hidden the containers.
    private fun resetImageViews() {
        val binding = binding
        ImageLoader.with(binding.root.context).clear(binding.singleImage)
        binding.singleImage.setImageDrawable(null)
        gridImageViews.clear()
        pagerImageViews.clear()
    }

    // Measures the raw text at the row's width. Text of up to two lines is shown whole. Longer
    // text is cut by createExpandableText. Blank text hides the view.
    private fun bindContent(content: String) {
        binding.content.apply {
            if (content.isBlank()) {
                text = ""
                visibility = View.GONE
                return
            }
            visibility = View.VISIBLE
            
            // 设置自定义的 LinkMovementMethod
            movementMethod = PostContentLinkMovementMethod
            
            // 15 dp of padding on each side. At density 3 this is 90 px, so a 1080 px screen
            // leaves 990 px for text.
            val horizontalPadding =
                (15 * context.resources.displayMetrics.density * 2).toInt()
            val availableWidth = DensityUtil.getScreenWidth() - horizontalPadding
            // With no usable width, no measuring is possible, so the full text is shown.
            if (availableWidth <= 0) {
                text = processContentTags(content)
                return
            }
            val paint: TextPaint = this.paint
            
            // 使用 StaticLayout 计算文本布局
            val layout = StaticLayout.Builder.obtain(content, 0, content.length, paint, availableWidth)
                .setLineSpacing(0f, 1.2f)
                .build()
            
            // 如果文本行数不超过 2 行，直接显示全部文本
            if (layout.lineCount <= 2) {
                // Short text still gets tag spans and emoji applied, the same as the truncated
                // path.
                text = processContentTags(content)
                return
            }
            
            // 文本行数超过 2 行，截取到两行并追加"...全文"
            val maxHeight = layout.getLineBottom(1).toFloat()
            // The bottom of line index 1 is the height of the first two lines. The binary search
            // checks each candidate against it.
            val truncatedText = createExpandableText(content, paint, availableWidth, maxHeight)
            text = truncatedText
        }
    }

    private fun bindGestureSource(sourceView: View, imagePosition: Int) {
        gestureSourceView = sourceView
        gestureImagePosition = imagePosition
    }

    // Drops a click that comes 1 to 499 ms after the last accepted one. For example, with an
    // accepted click at 1000, a click at 1300 is rejected without moving the timestamp, and a
    // click at 1600 is accepted. An elapsed time of 0 is not treated as a duplicate.
    private fun canHandleContentClick(): Boolean {
        val now = System.currentTimeMillis()
        val elapsed = now - lastContentClickAt
        val isDuplicateClick = elapsed in 1 until CONTENT_CLICK_DEBOUNCE_MS
        if (isDuplicateClick) {
            return false
        }
        lastContentClickAt = now
        return true
    }

    // Binary search over prefix lengths 0 to content.length for the longest prefix that still fits
    // in two lines and maxHeight once "...全文" is added. This works because a longer prefix never
    // takes fewer lines. If no prefix fits, bestLength stays 0 and only "...全文" is shown.
    private fun createExpandableText(content: String, paint: TextPaint, availableWidth: Int, maxHeight: Float): SpannableString {
        val fullText = "...全文"
        val fullTextColor = Color.parseColor("#999999")
        
        // 二分查找找到合适的截取位置
        var left = 0
        var right = content.length
        var bestLength = 0
        
        // Each step builds one StaticLayout, so a 100-character text needs about 7 layouts.
        while (left <= right) {
            val mid = (left + right) / 2
            val testText = content.substring(0, mid) + fullText
            
            val testLayout = StaticLayout.Builder.obtain(testText, 0, testText.length, paint, availableWidth)
                .setLineSpacing(0f, 1.2f)
                .build()
            
            // A fit moves the lower bound up to look for a longer prefix. A miss moves the upper
            // bound below mid.
            if (testLayout.height <= maxHeight && testLayout.lineCount <= 2) {
                bestLength = mid
                left = mid + 1
            } else {
                right = mid - 1
            }
        }
        
        // 使用找到的最佳长度
        val truncatedContent = content.substring(0, bestLength)
        val finalText = truncatedContent + fullText
        val result = SpannableString(finalText)
        
        // 为"全文"设置颜色
        val fullTextStart = truncatedContent.length + fullText.indexOf("全文")
        // "全文" starts at offset 3 inside "...全文". With a 40-character prefix the grey span covers
        // 43 to 45, so the dots keep the normal text color.
        val fullTextEnd = fullTextStart + "全文".length
        result.setSpan(
            ForegroundColorSpan(fullTextColor),
            fullTextStart,
            fullTextEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        
        // 处理截取后的内容中的标签
        processTagsInRange(result, truncatedContent)
        // Tags are searched only in the kept prefix, so no span can point past the cut.
        return result.applyStrollEmoji(binding.root.context)
    }

    // The listener returns false, so the view's own touch handling still runs. Making the view
    // clickable keeps it receiving the rest of each gesture after the down event.
    @SuppressLint("ClickableViewAccessibility")
    private fun setupSingleMediaGesture() {
        binding.singleImage.apply {
            // 开启两个关键属性
            isClickable = true
            isFocusable = true
            
            // The single image is always recorded as index 0.
            setOnTouchListener { view, event ->
                bindGestureSource(view, 0)
                // 将事件交给手势检测器，不消费事件
                mediaGestureDetector.onTouchEvent(event)
                false
            }
        }
    }

    // Debounced so a quick double tap on the text opens the full-text screen only once.
    private fun handleContentClick(item: PostItem) {
        if (!canHandleContentClick()) return
        reportPostContentClick(item)
        onFullTextClick(item, currentImagePosition)
    }

    // The tapped index becomes the current one, so a later row click reopens the same image.
    private fun handleMediaSingleTap() {
        currentImagePosition = gestureImagePosition
        val item = currentItem ?: return
        reportPostContentClick(item)
        onPostClick(item, gestureImagePosition)
    }

    // Only likes, never unlikes: a double tap on a liked post skips the callback but still plays
    // the animation. It does nothing until a touch has recorded a source view.
    private fun handleMediaDoubleTap(eventX: Float, eventY: Float) {
        val item = currentItem ?: return
        val sourceView = gestureSourceView ?: return
        currentImagePosition = gestureImagePosition
        if (!item.isLiked) {
            reportLikeClick(item)
            onLikeClick(item.id)
        }
        playDoubleLikeAnimation(sourceView, eventX, eventY)
    }

    // Converts the tap into imageContainer coordinates using the screen offsets. For example, with
    // the container at y 400, the image at y 520 and a tap at (200, 50), the point is (200, 170).
    // The animation is centred horizontally on it, with the point two thirds of the way down.
    private fun playDoubleLikeAnimation(sourceView: View, eventX: Float, eventY: Float) {
        val containerLocation = IntArray(2)
        val sourceLocation = IntArray(2)
        binding.imageContainer.getLocationOnScreen(containerLocation)
        sourceView.getLocationOnScreen(sourceLocation)

        val animationX = sourceLocation[0] - containerLocation[0] + eventX
        val animationY = sourceLocation[1] - containerLocation[1] + eventY
        val animationWidth = resolveDoubleLikeAnimationWidth()
        val animationHeight = resolveDoubleLikeAnimationHeight()

        doubleLikeAnimation.apply {
            x = animationX - (animationWidth / 2f)
            y = animationY - (animationHeight * 2f / 3f)
            setAnimation(R.raw.stroll_detail_like)
            speed = 1.25f
            progress = 0f
            visibility = View.VISIBLE
            // Old listeners are removed so that repeated double taps do not stack end handlers.
            removeAllAnimatorListeners()
            addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    doubleLikeAnimation.visibility = View.GONE
                }
            })
            playAnimation()
        }
    }

    // Stops any animation still running from the previous post, so it cannot show over the new
    // one.
    private fun resetDoubleLikeAnimation() {
        doubleLikeAnimation.apply {
            cancelAnimation()
            progress = 0f
            visibility = View.GONE
            removeAllAnimatorListeners()
        }
    }

    // Uses the measured width, then a positive layout width (MATCH_PARENT and WRAP_CONTENT are
    // negative and skipped), then 132 dp before the view has been laid out. Height follows the
    // same order with 289 dp.
    private fun resolveDoubleLikeAnimationWidth(): Int {
        val binding = binding
        val widthPx = doubleLikeAnimation.width.takeIf { it > 0 } ?: (doubleLikeAnimation.layoutParams?.width ?: 0).takeIf { it > 0 } ?: DensityUtil.dp2px(binding.root.context, 132)
        return widthPx
    }

    private fun resolveDoubleLikeAnimationHeight(): Int {
        val heightPx = doubleLikeAnimation.height.takeIf { it > 0 } ?: (doubleLikeAnimation.layoutParams?.height ?: 0).takeIf { it > 0 } ?: DensityUtil.dp2px(binding.root.context, 289)
        return heightPx
    }

    // A single view has only one item, so the image index is always 0.
    private fun setupSingleImage(media: StrollMedia) {
        currentImagePosition = 0
        binding.apply {
            singleImage.visibility = View.VISIBLE
            // 将标记视图对齐到单图
            updateMarkViewTarget(singleImage.id)
            setupSingleImageDimensions(media, singleImage)
            // Only reachable through the all-video branch, because videos are filtered out before
            // a single image is chosen.
            videoTag.isVisible = media.mediaType == 2
            singleImage.loadStrollImage(
                media.displayImageUrl,
                "postViewHolder"
            )
        }
    }

    // Called only with two or more images. The pager size comes from the first image, and one
    // page-change callback keeps the index text, dots, currentImagePosition and the caller's
    // stored index in step.
    private fun setupImagePager(mediaList: List<StrollMedia>) {
        pagerImageViews.clear()
        val imageCount = mediaList.size
        // The restored index is clamped to the list: a stored 5 with 3 images becomes 2.
        currentImagePosition = currentImagePosition.coerceIn(0, mediaList.lastIndex)

        binding.apply {
            viewPagerContainer.visibility = View.VISIBLE
            // 标记视图对齐到 ViewPager
            updateMarkViewTarget(viewPagerContainer.id)
            // 根据第一张图片的尺寸确定 ViewPager 的容器尺寸
            setupViewPagerContainerDimensions(mediaList[0])
            
            // 配置 ViewPager2
            imageViewPager.apply {
                // Keeps one page on each side so neighbouring images are ready before a swipe.
                offscreenPageLimit = 1 // 预加载相邻页面
            }
            
            // 创建适配器，处理点击事件
            val adapter = ImagePagerAdapter(
                mediaList = mediaList,
                onItemClick = { _ ->
                    // 点击处理由手势监听器统一处理
                },
                onItemTouch = { event, imageView, position ->
                    bindGestureSource(imageView, position)
                    mediaGestureDetector.onTouchEvent(event)
                    false
                },
                onImageLoad = { position, imageView ->
                    pagerImageViews[position] = imageView
                }
            )
            // The adapter must be set before setCurrentItem. Jumping without smooth scroll opens
            // directly on the restored page.
            imageViewPager.adapter = adapter
            imageViewPager.setCurrentItem(currentImagePosition, false)
            // The scroll host is given a lambda that answers true for every horizontal scroll
            // check.
            nestedScrollHost.canScrollHorizontally = { _, _ -> true }
            
            // 显示图片索引指示器
            imageIndexIndicator.visibility = View.VISIBLE
            // Shows a 1-based index: page 0 of 3 reads "1/3".
            updateIndexIndicator(currentImagePosition, imageCount)
            
            // 显示点指示器
            imageDotIndicator.visibility = View.VISIBLE
            imageDotIndicator.setDotCount(imageCount)
            imageDotIndicator.setCurrentPosition(currentImagePosition)
            
            // 注册页面切换监听器，更新图片索引指示器
            val callback = object : ViewPager2.OnPageChangeCallback() {
                // Every page change updates the stored index before the indicators. Because the
                // callback is registered after the first setCurrentItem, that initial jump does
                // not reach onImagePositionChanged.
                override fun onPageSelected(position: Int) {
                    currentImagePosition = position
                    currentItem?.let { item ->
                        onImagePositionChanged(item, position)
                    }
                    updateIndexIndicator(position, imageCount)
                    // 同步更新点指示器
                    imageDotIndicator.setCurrentPosition(position)
                }
            }
            pagerPageChangeCallback = callback
            // This reference is the one resetViewHolderState later unregisters.
            imageViewPager.registerOnPageChangeCallback(callback)
        }
    }

    // The pager and its scroll host both get the size worked out from the screen width and the
    // first image's dimensions, so later images are fitted into that frame.
    private fun setupViewPagerContainerDimensions(media: StrollMedia) {
        binding.apply {
            // 获取屏幕宽度
            val screenWidth = root.context.resources.displayMetrics.widthPixels
            
            // 根据宽高比计算显示高度
            val displaySize = MediaAspectRatioHelper.calculateDisplaySize(
                screenWidth,
                media.width,
                media.height
            )
            
            // 设置容器的高度和实际宽度
            viewPagerContainer.layoutParams = viewPagerContainer.layoutParams.apply {
                width = displaySize.width
                height = displaySize.height
            }

            nestedScrollHost.layoutParams = nestedScrollHost.layoutParams.apply {
                width = displaySize.width
                height = displaySize.height
            }
        }
    }

    // The grid is used only for all-video lists, with spanCount 2 or 3. Taps reach the shared
    // detector through onItemTouch, just like the pager.
    private fun setupImageGrid(mediaList: List<StrollMedia>, spanCount: Int) {
        binding.apply {
            imageGrid.visibility = View.VISIBLE
            updateMarkViewTarget(imageGrid.id)
            gridImageViews.clear()
            
            // A new layout manager is created on each bind, so a row that goes from 3 columns to 2
            // uses the new span count.
            imageGrid.layoutManager = GridLayoutManager(root.context, spanCount)
            imageGrid.adapter = ImageGridAdapter(
                mediaList,
                spanCount,
                onItemClick = { _ ->
                    // 点击处理由手势监听器统一处理
                },
                onItemTouch = { event, imageView, position ->
                    bindGestureSource(imageView, position)
                    mediaGestureDetector.onTouchEvent(event)
                    false
                },
                onImageLoad = { _, imageView, position ->
                    gridImageViews[position] = imageView
                }
            )
            
            val spacing = DensityUtil.dp2px(root.context, 5)
            // A recycled grid keeps its old decorations, so they are removed first. Otherwise the
            // spacing would add up on every bind.
            imageGrid.removeItemDecorations()
            imageGrid.addItemDecoration(GridSpacingItemDecoration(spanCount, spacing))
        }
    }

    // Always removes index 0 until the count reaches zero, so shifting indices never skip a
    // decoration.
    private fun RecyclerView.removeItemDecorations() {
        while (itemDecorationCount > 0) removeItemDecorationAt(0)
    }

    // Converts the 0-based position for display: position 1 of 4 reads "2/4".
    private fun updateIndexIndicator(currentPosition: Int, totalCount: Int) {
        binding.imageIndexIndicator.text = "${currentPosition + 1}/${totalCount}"
    }

    // The view size comes from the screen width and the media's own width and height.
    private fun setupSingleImageDimensions(media: StrollMedia, imageView: ImageView) {
        val screenWidth = binding.root.context.resources.displayMetrics.widthPixels
        
        val displaySize = MediaAspectRatioHelper.calculateDisplaySize(
            screenWidth,
            media.width,
            media.height
        )
        
        imageView.layoutParams = imageView.layoutParams.apply {
            height = displaySize.height
            width = displaySize.width
        }
    }

    // Adds tag spans to the full text, then applies emoji.
    private fun processContentTags(content: String): SpannableString {
        val spannableString = SpannableString(content)
        processTagsInRange(spannableString, content)
        return spannableString.applyStrollEmoji(binding.root.context)
    }

    /**
     * 为内容中的 #标签 添加点击事件和样式
     */
    private fun processTagsInRange(spannableString: SpannableString, content: String) {
        // Matches "#" followed by 1 to 20 characters that are neither whitespace nor "#", with
        // whitespace or the end of the text after it. In "go #tea now" the span covers 3 to 7 and
        // the tag is "tea". In "#a#b" only "#b" matches, because "#a" is followed by "#".
        val tagPattern = Regex("#([^\\s#]{1,20})(?=\\s|$)")
        val matches = tagPattern.findAll(content)
        val tagColor = Color.parseColor("#5570B8")

        for (match in matches) {
            val startIndex = match.range.first
            // 标签范围应包括#，结束位置为 last + 1
            val endIndex = match.range.last + 1

            // 为标签添加点击事件和样式
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // The callback receives the tag without its "#".
                    val tag = match.value.substring(1) // 移除 # 号
                    onTagClick(tag)
                }
                
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Draws tags in the tag color with no underline, which a ClickableSpan would
                    // add by default.
                    ds.color = tagColor
                    ds.isUnderlineText = false
                }
            }
            
            // 使用EXCLUSIVE_EXCLUSIVE确保范围准确，避免影响其他Span
            spannableString.setSpan(
                clickableSpan,
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    // Moves markView so its bottom and start line up with whichever media view is shown. The cast
    // requires markView's parent to be a ConstraintLayout.
    private fun updateMarkViewTarget(targetId: Int) {
        binding.markView.apply {
            // 结构为 ConstraintLayout，更新约束到当前可见的内容视图
            val lp = layoutParams as ConstraintLayout.LayoutParams
            lp.bottomToBottom = targetId
            lp.startToStart = targetId
            // The params are set again so the changed constraints are applied.
            layoutParams = lp
        }
    }

    // Every report below sends the post, the screen's source and category, and the row position.
    // Some add event-specific extras.
    private fun reportAvatarClick(item: PostItem) {
        StrollEventTracker.reportClick(
            eventId = EventId.KX_STROLL_AVATAR_CLICK,
            params = StrollEventTracker.buildPostParams(
                postItem = item,
                source = trackingContext.source,
                position = reportPosition,
                category = category
            )
        )
    }

    // item is the post as it was bound, so action_type is based on the state before the toggle and
    // likes is the count before the click.
    private fun reportLikeClick(item: PostItem) {
        StrollEventTracker.reportClick(
            eventId = EventId.KX_STROLL_LIKE_CLICK,
            params = StrollEventTracker.buildPostParams(
                postItem = item,
                source = trackingContext.source,
                position = reportPosition,
                category = category,
                extra = mapOf(
                    "action_type" to StrollEventTracker.getActionTypeAfterToggle(item.isLiked),
                    "likes" to item.likeCount
                )
            )
        )
    }

    // Like the like event: the action comes from isFavor before the click, and favorites is the
    // count before it.
    private fun reportCollectClick(item: PostItem) {
        StrollEventTracker.reportClick(
            eventId = EventId.KX_STROLL_COLLECT_CLICK,
            params = StrollEventTracker.buildPostParams(
                postItem = item,
                source = trackingContext.source,
                position = reportPosition,
                category = category,
                extra = mapOf(
                    "action_type" to StrollEventTracker.getActionTypeAfterToggle(item.isFavor),
                    "favorites" to item.favorCount
                )
            )
        )
    }

    // comments is the bound count, and comment_type is always "main" from this row.
    private fun reportCommentClick(item: PostItem) {
        StrollEventTracker.reportClick(
            eventId = EventId.KX_STROLL_COMMENT_CLICK,
            params = StrollEventTracker.buildPostParams(
                postItem = item,
                source = trackingContext.source,
                position = reportPosition,
                category = category,
                extra = mapOf(
                    "comments" to item.commentCount,
                    "comment_type" to "main"
                )
            )
        )
    }

    // The action comes from isFollowed before the click.
    private fun reportUserFollowClick(item: PostItem) {
        StrollEventTracker.reportClick(
            eventId = EventId.KX_STROLL_USER_FOLLOW_CLICK,
            params = StrollEventTracker.buildPostParams(
                postItem = item,
                source = trackingContext.source,
                position = reportPosition,
                category = category,
                extra = mapOf(
                    "action_type" to StrollEventTracker.getActionTypeAfterToggle(item.isFollowed)
                )
            )
        )
    }

    // Carries only the common post fields.
    private fun reportShareClick(item: PostItem) {
        StrollEventTracker.reportClick(
            eventId = EventId.KX_STROLL_SHARE_CLICK,
            params = StrollEventTracker.buildPostParams(
                postItem = item,
                source = trackingContext.source,
                position = reportPosition,
                category = category
            )
        )
    }

    // Shared by row clicks, content clicks and media single taps, so all three count as the same
    // event.
    private fun reportPostContentClick(item: PostItem) {
        StrollEventTracker.reportClick(
            eventId = EventId.KX_STROLL_POST_CONTENT_CLICK,
            params = StrollEventTracker.buildPostParams(
                postItem = item,
                source = trackingContext.source,
                position = reportPosition,
                category = category
            )
        )
    }
}
