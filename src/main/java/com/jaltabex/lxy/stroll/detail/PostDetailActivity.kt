/*
 * Shows one post in full: author row, text with tag and link spans, an image, image pager or
 * inline video, a like/favor/comment bar, and a paged comment list inside one outer scroll view.
 * onCreate reads the intent extras and either hands a decoded PostItem to the view model or asks
 * it to load one by post id or by request id. observeState then collects the view model's flows;
 * post emissions reach bindPostItem and comment emissions reach updateCommentState, which submits
 * the list and then chains pending-scroll handling, bottom-spacer sizing and load-more preloading.
 * The postItem field and viewModel.postItem.value both hold the current post and are read by
 * different methods. Like, favor and comment count go back to the caller as an activity result
 * when the page closes.
 */
package com.jaltabex.lxy.stroll.detail

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.DecelerateInterpolator
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.media3.common.Player
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.google.gson.Gson
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollMedia
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollPostExpose
import com.jaltabex.lxy.stroll.adapter.PostVideoPlayerItem
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.lxy.api.stroll.apiStrollPostExpose
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostExpose
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.gallery.MediaBrowser
import com.jaltabex.lxy.gallery.browser.share.ICoverTrackerByPos
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.PageName
import com.jaltabex.lxy.player.imp.IDataSourceFactoryHolder
import com.jaltabex.lxy.player.inline.IInlinePlayerActionCallback
import com.jaltabex.lxy.player.inline.InlinePlayerManager
import com.jaltabex.lxy.player.share.SharingInlinePlayerFragment
import com.jaltabex.lxy.stroll.R
import com.jaltabex.lxy.stroll.StrollActivity
import com.jaltabex.lxy.stroll.adapter.MediaBrowserMediaItem
import com.jaltabex.lxy.stroll.comment.model.CommentAuthor
import com.jaltabex.lxy.stroll.comment.model.CommentItem
import com.jaltabex.lxy.stroll.comment.ui.CommentActionListener
import com.jaltabex.lxy.stroll.comment.ui.DiscoverCommentAdapter
import com.jaltabex.lxy.stroll.comment.ui.StrollCommentInputBridge
import com.jaltabex.lxy.stroll.comment.ui.StrollCommentPopupMenu
import com.jaltabex.lxy.stroll.comment.ui.StrollCommentPostScrollPolicy
import com.jaltabex.lxy.stroll.comment.ui.StrollCommentPostScrollTarget
import com.jaltabex.lxy.stroll.databinding.ActivityStrollPostDetailBinding
import com.jaltabex.lxy.stroll.event.StrollPostDeleteEvent
import com.jaltabex.lxy.stroll.event.StrollUserFollowChangedEvent
import com.jaltabex.lxy.stroll.model.PostItem
import com.jaltabex.lxy.stroll.poi.StrollPostPoiNameResolver
import com.jaltabex.lxy.stroll.profile.StrollUserProfileActivity
import com.jaltabex.lxy.stroll.recyclerview.ImagePagerAdapter
import com.jaltabex.lxy.stroll.share.StrollShareBottomSheet
import com.jaltabex.lxy.stroll.util.MediaAspectRatioHelper
import com.jaltabex.lxy.stroll.util.StrollContentUrlHighlighter
import com.jaltabex.lxy.stroll.util.StrollEventTracker
import com.jaltabex.lxy.stroll.util.StrollFeedEventContext
import com.jaltabex.lxy.stroll.util.StrollLikeErrorMessageResolver
import com.jaltabex.lxy.stroll.util.StrollPostVisitReporter
import com.jaltabex.lxy.stroll.util.StrollUnfollowTrackingContext
import com.jaltabex.lxy.stroll.util.applyStrollEmoji
import com.jaltabex.lxy.stroll.util.formatDisplayName
import com.jaltabex.lxy.stroll.util.displayImageUrl
import com.jaltabex.lxy.stroll.util.loadStrollImage
import com.jaltabex.lxy.stroll.util.showStrollUnfollowConfirmDialog
import com.jaltabex.lxy.stroll.util.toInteractionDisplayText
import com.jaltabex.lxy.stroll.util.toStrollMineTimeFormat
import com.jaltabex.lxy.stroll.util.toStrollTimeFormat
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.uikit.listui.list.PageState
import com.jaltabex.lxy.uikit.widget.MaterialDialogBuilder
import com.jaltabex.materialdialog.MaterialDialog
import kotlin.math.abs
import kotlin.math.max
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CustomToast
import unnamed.DisplayUtils2
import unnamed.ImageLoader2

/**
 * 发现模块帖子详情页
 *
 * 展示完整的帖子内容（图片/视频/文字）及评论区。
 */
class PostDetailActivity : BaseActionBarActivity(), IDataSourceFactoryHolder {

    /**
     * Chosen in bindMedia from the media list. handleMediaSingleTap uses it to pick the browser to
     * open, and handleMediaDoubleTap does nothing while it is NONE.
     */
    enum class MediaInteractionType {
        NONE,
        SINGLE_IMAGE,
        VIDEO,
        IMAGE_PAGER
    }

    /**
     * Inflated at the start of onCreate. Every binding access in this class assumes onCreate has
     * already run that far.
     */
    internal lateinit var binding: ActivityStrollPostDetailBinding
    internal val viewModel: PostDetailViewModel by viewModels()

    /**
     * First filled from the JSON extra in onCreate, then replaced on each bindPostItem. The share
     * button, input bridge and video player read this field, while bottom-bar and tracking code
     * read viewModel.postItem.value instead.
     */
    private var postItem: PostItem? = null
    /**
     * Read once from the intent and clamped to the image count in setupImagePager.
     */
    private var imageStartPosition: Int = 0

    /** 当前的视频播放 Fragment（用于转场共享） */
    private var sharingPlayerFragment: SharingInlinePlayerFragment? = null

    /** 评论列表适配器 */
    private lateinit var commentAdapter: DiscoverCommentAdapter

    /** 评论输入桥接 */
    private var inputBridge: StrollCommentInputBridge? = null

    /** 传入的来源标识，用于埋点 */
    private var trackingSource: String? = null

    /** 传入的栏目标识，用于埋点 */
    private var trackingCategory: String? = null

    /** 传入的帖子位置，用于埋点 */
    private var trackingPosition: Int? = null

    /**
     * bindPostItem can run more than once for the same post, so these two flags keep the detail
     * show event and the visit report to one send per activity instance.
     */
    private var hasReportedDetailShow = false
    private var hasReportedDetailVisit = false
    /**
     * hasReportedPostExpose marks the expose report as finished or deliberately skipped.
     * isReportingPostExpose blocks a second request while one is in flight. Both are internal, so
     * code outside this class in the module can read or set them.
     */
    internal var hasReportedPostExpose = false
    internal var isReportingPostExpose = false

    private val pageId = 1809
    /**
     * Passed by reference to pageShowTime in onCreate, and updatePageStayTimeParams later writes
     * into this same map.
     */
    private val pageStayTimeParams = mutableMapOf<String, Any>()

    private val screenWidth: Int by lazy { DisplayUtils2.screenWidth() }
    /**
     * The system touch slop. shouldLockPagerGesture uses half of it and shouldReleasePagerGesture
     * uses all of it.
     */
    private val pagerTouchSlop: Int by lazy { ViewConfiguration.get(this).scaledTouchSlop }

    /**
     * Together with isMediaBound, this lets bindMedia skip rebuilding the media views when a later
     * emission carries an equal media list. List equality compares the elements with equals.
     */
    private var currentMediaList: List<StrollMedia> = emptyList()
    private var isMediaBound: Boolean = false
    private var currentMediaInteractionType = MediaInteractionType.NONE

    // 多图翻页器的手势方向判定状态
    private var pagerGestureMode = PAGER_GESTURE_MODE_NONE
    /**
     * Set on ACTION_DOWN. Every later MOVE measures its distance from this point.
     */
    private var pagerInitialTouchX = 0f
    private var pagerInitialTouchY = 0f
    /**
     * Set by the comment-posted callback and consumed after the next comment list submit. A
     * RevealComment target stays here until its scroll position can be computed.
     */
    private var pendingPostScrollTarget: StrollCommentPostScrollTarget? = null
    /**
     * The callback and the touch listener are kept so they can be removed before a new pager setup
     * adds another one. The page callback is also unregistered in onDestroy.
     */
    private var pagerPageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    private var pagerRecyclerTouchListener: RecyclerView.SimpleOnItemTouchListener? = null
    /**
     * Cancelled before each new comment-header scroll and in onDestroy, so two animations never
     * drive scrollY at once.
     */
    private var commentHeaderScrollAnimator: ValueAnimator? = null

    private var commentPopupMenu: StrollCommentPopupMenu? = null

    /**
     * With 20 adapter items, preloading starts once item 14 (20 - 1 - 5) is on screen.
     */
    private val commentLoadMorePreloadCount = 5

    private val postScrollPolicy = StrollCommentPostScrollPolicy()

    /** 预存每页的 ImageView 引用，用于浏览页转场时查找封面 */
    private val pagerImageViews = mutableMapOf<Int, View>()

    /**
     * One detector serves the single image, the video field and every pager page. It turns raw
     * touches into the single and double taps handled by MediaGestureListener.
     */
    private val mediaGestureDetector by lazy {
        GestureDetector(this, MediaGestureListener(this))
    }

    /**
     * Scrolls to targetScrollY with a duration that grows with distance: 0.45 ms per pixel,
     * clamped to 360–680 ms. For example, 400 px gives 180 ms, raised to 360 ms; 1000 px gives 450
     * ms; 2000 px gives 900 ms, cut to 680 ms. Any running animation is cancelled first, so a new
     * request takes over from the current position.
     */
    private fun animateScrollToCommentTarget(targetScrollY: Int) {
        val currentScrollY = binding.scrollView.scrollY
        val distance = kotlin.math.abs(targetScrollY - currentScrollY)
        commentHeaderScrollAnimator?.cancel()

        // A gap of two pixels or less is jumped at once instead of animated.
        if (distance <= 2) {
            binding.scrollView.scrollTo(0, targetScrollY)
            return
        }

        val duration = (distance * COMMENT_SCROLL_DURATION_PER_PX_MS).toLong()
            .coerceIn(COMMENT_SCROLL_MIN_DURATION_MS, COMMENT_SCROLL_MAX_DURATION_MS)
        // Each frame writes the animated value straight into scrollY. A decelerate factor of 1.5
        // makes the scroll slow down more sharply toward the end.
        commentHeaderScrollAnimator = ValueAnimator.ofInt(currentScrollY, targetScrollY).apply {
            this.duration = duration
            interpolator = DecelerateInterpolator(1.5f)
            addUpdateListener { animator ->
                binding.scrollView.scrollTo(0, animator.animatedValue as Int)
            }
            start()
        }
    }

    /**
     * The follow button is hidden for the viewer's own post. For anyone else's post, the click is
     * reported first. An unfollow then goes through a confirm dialog and toggles only when the
     * user confirms, while a follow toggles at once. The lambda reads isFollowed from the item
     * passed here, so it is only as current as the last bindPostItem call.
     */
    private fun bindActionButton(item: PostItem) {
        if (item.uid == appManager.user.uid) {
            // INVISIBLE rather than GONE keeps the button's space, so the header row keeps the
            // same layout for the viewer's own posts.
            binding.actionButton.visibility = View.INVISIBLE
            return
        }

        binding.actionButton.visibility = View.VISIBLE
        binding.actionButton.setFollowing(item.isFollowed)
        binding.actionButton.onFollowClickListener = {
            reportUserFollowClick(item)
            if (item.isFollowed) {
                showStrollUnfollowConfirmDialog(
                    this,
                    true,
                    StrollUnfollowTrackingContext(
                        postId = item.id,
                        authorId = item.uid,
                        source = "detail_page",
                        position = trackingPosition,
                        category = trackingCategory,
                        mediaType = StrollEventTracker.getMediaType(item)
                    )
                ) {
                    viewModel.toggleFollow()
                }
            } else {
                viewModel.toggleFollow()
            }
        }
    }

    /**
     * Blank or whitespace-only content hides the container, text and expand button. Otherwise the
     * full text is shown with unlimited lines, and the expand button stays hidden because nothing
     * is collapsed.
     */
    private fun bindContent(content: String) {
        val contentContainer = binding.postContent.contentContainer
        val contentTv = binding.postContent.content
        val expandBtn = binding.postContent.expandButton

        if (content.isBlank()) {
            contentContainer.visibility = View.GONE
            contentTv.visibility = View.GONE
            expandBtn.visibility = View.GONE
            return
        }

        // Without a movement method the ClickableSpan objects added by processContentTags would
        // not receive clicks.
        contentTv.movementMethod = LinkMovementMethod.getInstance()
        contentTv.text = processContentTags(content)
        contentTv.visibility = View.VISIBLE
        contentTv.maxLines = Int.MAX_VALUE
        expandBtn.visibility = View.GONE
    }

    /**
     * The AI mark is updated before the unchanged-media early return, so it follows every bind.
     * The media area is rebuilt only when the list differs from the one last bound. An empty or
     * null list hides the container and sets the type to NONE, which turns taps off.
     */
    private fun bindMedia(item: PostItem) {
        val markView = binding.postContent.markView
        markView.visibility = if (item.isAiGc && appManager.ai.aiMarkEnable) View.VISIBLE else View.GONE

        if (isMediaBound && currentMediaList == item.mediaList) {
            return
        }

        val mediaList = item.mediaList
        val mediaContainer = binding.postContent.mediaContainer

        if (mediaList.isNullOrEmpty()) {
            mediaContainer.visibility = View.GONE
            currentMediaInteractionType = MediaInteractionType.NONE
            return
        }

        mediaContainer.visibility = View.VISIBLE
        currentMediaList = mediaList
        isMediaBound = true

        // Entries with mediaType 2 go down the video path and all others are treated as images.
        // For example, [image, video] gives one image and so SINGLE_IMAGE, and the video is not
        // shown. [video] alone gives VIDEO, and three images give IMAGE_PAGER.
        val videoMedia = mediaList.firstOrNull { it.mediaType == 2 }
        val imageMediaList = mediaList.filter { it.mediaType != 2 }

        when {
            videoMedia != null && imageMediaList.isEmpty() -> {
                currentMediaInteractionType = MediaInteractionType.VIDEO
                setupVideo(videoMedia)
            }
            imageMediaList.size == 1 -> {
                currentMediaInteractionType = MediaInteractionType.SINGLE_IMAGE
                setupSingleImage(imageMediaList[0])
            }
            imageMediaList.size >= 2 -> {
                currentMediaInteractionType = MediaInteractionType.IMAGE_PAGER
                setupImagePager(imageMediaList)
            }
            else -> {
                currentMediaInteractionType = MediaInteractionType.NONE
            }
        }
    }

    /**
     * The resolver returns null when there is no place name to show, and that hides the view.
     */
    private fun bindPoiName(poiName: String?) {
        val displayText = StrollPostPoiNameResolver.resolveDisplayText(poiName)
        binding.postContent.poiName.visibility = if (displayText != null) View.VISIBLE else View.GONE
        binding.postContent.poiName.text = displayText.orEmpty()
    }

    /** 绑定帖子基本信息到 UI（用户头像/昵称/内容/时间/地点/媒体），并初始化输入桥接 */
    internal fun bindPostItem(item: PostItem) {
        // The field is set before anything else so that the input bridge, share button and
        // startVideoPlay, reached later in this method, see the new post.
        postItem = item
        updatePageStayTimeParams(item)
        // Each of these three reports has its own guard flag, so calling them on every bind does
        // not resend events.
        reportDetailShow(item)
        reportDetailVisit(item)
        reportPostExpose(item)

        // The bridge is created once, with the post id and author uid from the first bind. Later
        // binds reuse it.
        if (inputBridge == null) {
            inputBridge = StrollCommentInputBridge(
                this,
                item.id,
                item.uid,
                viewModel.commentRepository,
            ) { comment ->
                pendingPostScrollTarget = postScrollPolicy.resolveScrollTarget(comment)
                viewModel.onCommentPosted(comment)
            }
        }

        binding.userAvatar.visibility = View.VISIBLE
        binding.shareButton.visibility = View.VISIBLE

        binding.userName.text = formatDisplayName(item.user.nickname)
        ImageLoader2.with(this)
            .load(item.user.headIconUrl)
            .placeholder(com.jaltabex.lxy.glide.R.drawable.ic_default_portrait)
            .into(binding.userAvatar)

        // The avatar and the name open the same profile page but report different sources,
        // "detail_avatar" and "detail_page".
        binding.userAvatar.setOnClickListener {
            reportAvatarClick(item)
            StrollUserProfileActivity.start(
                this,
                item.uid,
                item.user.headIconUrl,
                item.user.nickname,
                "detail_avatar",
                trackingCategory,
                item.id
            )
        }
        binding.userName.setOnClickListener {
            reportAvatarClick(item)
            StrollUserProfileActivity.start(
                this,
                item.uid,
                item.user.headIconUrl,
                item.user.nickname,
                "detail_page",
                trackingCategory,
                item.id
            )
        }
        bindActionButton(item)

        bindContent(item.content)
        bindPoiName(item.poiName)

        // The viewer's own posts use a separate time format.
        binding.postTimestamp.text = if (item.uid == appManager.user.uid) {
            item.createTime.toStrollMineTimeFormat()
        } else {
            item.createTime.toStrollTimeFormat()
        }
        // A null province hides the label. The label's text is cleared in that case as well.
        val provinceText = StrollPostMetaDisplayHelper.resolveProvinceText(item.province)
        binding.postProvince.visibility = if (provinceText != null) View.VISIBLE else View.GONE
        binding.postProvince.text = provinceText.orEmpty()

        // Media is bound after the text fields. The bottom bar is refreshed last, so it reflects
        // this emission's counts.
        bindMedia(item)
        updateBottomBar(item)
    }

    /**
     * Sizes the video field from the media's own width and height against the full screen width,
     * so the player keeps the video's aspect ratio.
     */
    private fun bindVideoAspectRatio(media: StrollMedia) {
        val displaySize = MediaAspectRatioHelper.calculateDisplaySize(
            containerWidth = screenWidth,
            mediaWidth = media.width,
            mediaHeight = media.height
        )
        binding.postContent.videoField.updateLayoutParams {
            width = displaySize.width
            height = displaySize.height
        }
    }

    /**
     * Taps can arrive while the activity is finishing, destroyed or below STARTED. In those states
     * no media browser is opened.
     */
    private fun canOpenMediaBrowser(): Boolean {
        return !isFinishing && !isDestroyed && lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
    }

    /** 删除评论 */
    private fun deleteComment(commentId: String) {
        // The comment list changes only after the server call reports success. On failure only a
        // toast is shown. The coroutine belongs to lifecycleScope and stops with the activity.
        lifecycleScope.launch {
            val success = viewModel.deleteComment(commentId)
            if (success) {
                viewModel.onCommentDeleted(commentId)
                CustomToast.makeBottomCharSequence(this@PostDetailActivity, "删除成功", Toast.LENGTH_SHORT).show()
            } else {
                CustomToast.makeBottomCharSequence(this@PostDetailActivity, "删除失败", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /** 评论投诉 */
    private fun feedbackComment(comment: CommentItem) {
        // Sends the complaint through the repository with the comment's target, target owner, id
        // and author. The result only selects the toast text, and no local state changes.
        lifecycleScope.launch {
            val success = viewModel.commentRepository.feedbackComment(
                comment.targetId,
                comment.targetUid,
                comment.commentId,
                comment.author.uid
            )
            if (success) {
                CustomToast.makeBottomCharSequence(this@PostDetailActivity, "投诉成功", Toast.LENGTH_SHORT).show()
            } else {
                CustomToast.makeBottomCharSequence(this@PostDetailActivity, "投诉失败，请稍后重试", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The comment list does not scroll by itself, so visibility is worked out from the outer
     * scroll view. The viewport's bottom edge minus commentList.top marks the cut-off. For
     * example, scrollY 1200, viewport height 1800 and list top 2000 give 1000, so children whose
     * top is at or beyond 1000 count as off screen. Children are walked in layout order and the
     * loop stops at the first one past the edge. Null means no laid-out child with an adapter
     * position is visible.
     */
    private fun findLastVisibleCommentItemPosition(): Int? {
        val visibleBottom = binding.scrollView.scrollY + binding.scrollView.height - binding.commentList.top
        var lastVisiblePosition = RecyclerView.NO_POSITION

        for (i in 0 until binding.commentList.childCount) {
            val child = binding.commentList.getChildAt(i)
            if (child.top >= visibleBottom) {
                break
            }

            val position = binding.commentList.getChildAdapterPosition(child)
            if (position != RecyclerView.NO_POSITION) {
                lastVisiblePosition = position
            }
        }

        return lastVisiblePosition.takeIf { it != RecyclerView.NO_POSITION }
    }

    /**
     * Returns RESULT_CODE_UPDATED with only the deleted flag set, so the caller can drop the post.
     */
    internal fun finishWithDeleteResult() {
        val intent = Intent().apply {
            putExtra(EXTRA_IS_DELETED, true)
        }
        setResult(RESULT_CODE_UPDATED, intent)
        finish()
    }

    /**
     * Both the back button and the system back callback end here. If the view model has no post
     * yet, no result is set and the caller gets the default result.
     */
    private fun finishWithResult() {
        val currentPost = viewModel.postItem.value
        if (currentPost != null) {
            val intent = Intent().apply {
                putExtra(EXTRA_IS_LIKED, currentPost.isLiked)
                putExtra(EXTRA_IS_FAVOR, currentPost.isFavor)
                putExtra(EXTRA_COMMENT_COUNT, currentPost.commentCount)
            }
            setResult(RESULT_CODE_UPDATED, intent)
        }
        finish()
    }

    /**
     * The larger of the two known comment counts is given to the helper along with the current
     * scroll position. The helper decides whether to open the input dialog or scroll the comment
     * header into place.
     */
    private fun handleCommentEntryClick() {
        val totalCommentCount = resolveCurrentCommentCount()
        when (
            PostDetailCommentEntryHelper.decideEntryAction(
                commentCount = totalCommentCount,
                currentScrollY = binding.scrollView.scrollY
            )
        ) {
            CommentEntryAction.OPEN_INPUT -> showCommentInputDialog()
            CommentEntryAction.AUTO_SCROLL_TO_COMMENTS -> scrollToPinnedCommentHeader()
        }
    }

    /**
     * Double taps are ignored when no media is shown. The like click is reported only when the
     * post is not yet liked, but doubleTapLike is called with the tap point either way.
     */
    internal fun handleMediaDoubleTap(x: Float, y: Float) {
        if (currentMediaInteractionType == MediaInteractionType.NONE) {
            return
        }

        val currentPost = viewModel.postItem.value
        if (currentPost != null && !currentPost.isLiked) {
            reportLikeClick(currentPost)
        }
        viewModel.doubleTapLike(x, y)
    }

    /**
     * A single image opens the browser at index 0. The pager opens at the page currently shown,
     * and a video opens the video browser.
     */
    internal fun handleMediaSingleTap() {
        when (currentMediaInteractionType) {
            MediaInteractionType.SINGLE_IMAGE -> openImageBrowser(0)
            MediaInteractionType.IMAGE_PAGER -> openImageBrowser(binding.postContent.imageViewPager.currentItem)
            MediaInteractionType.VIDEO -> openVideoBrowser()
            MediaInteractionType.NONE -> Unit
        }
    }

    /**
     * This runs for touches seen by the nested scroll host and by the pager's inner RecyclerView.
     * On DOWN the outer scroll view is stopped from intercepting at once, before the direction is
     * known. On MOVE it may intercept again only after the gesture has been judged vertical, and
     * UP or CANCEL resets everything for the next gesture.
     */
    private fun handlePagerTouchEvent(ev: MotionEvent) {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                pagerInitialTouchX = ev.x
                pagerInitialTouchY = ev.y
                pagerGestureMode = PAGER_GESTURE_MODE_NONE
                binding.scrollView.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                updatePagerGestureMode(
                    distanceX = abs(ev.x - pagerInitialTouchX),
                    distanceY = abs(ev.y - pagerInitialTouchY)
                )
                binding.scrollView.requestDisallowInterceptTouchEvent(
                    pagerGestureMode != PAGER_GESTURE_MODE_VERTICAL
                )
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                pagerGestureMode = PAGER_GESTURE_MODE_NONE
                binding.scrollView.requestDisallowInterceptTouchEvent(false)
            }
        }
    }

    /**
     * PreserveCurrentPosition is simply dropped. RevealComment is worked out after a post so the
     * new rows have been laid out. If the helper cannot find the row's position yet and returns
     * null, the target stays pending and is retried after the next list submit.
     */
    private fun handlePendingPostScrollTarget() {
        val scrollTarget = pendingPostScrollTarget ?: return
        when (scrollTarget) {
            StrollCommentPostScrollTarget.PreserveCurrentPosition -> {
                pendingPostScrollTarget = null
            }
            is StrollCommentPostScrollTarget.RevealComment -> {
                binding.scrollView.post {
                    val targetScrollY = PostDetailCommentScrollHelper.resolveTargetScrollY(
                        commentAdapter.currentList,
                        scrollTarget,
                        binding.commentSection.top,
                        binding.commentList.top
                    ) { position ->
                        binding.commentList.layoutManager?.findViewByPosition(position)?.top
                    }
                    if (targetScrollY != null) {
                        pendingPostScrollTarget = null
                        binding.scrollView.smoothScrollTo(0, targetScrollY)
                    }
                }
            }
        }
    }

    /**
     * Called at the start of each media setup, so switching media type never leaves the previous
     * kind visible. It also resets the dot indicator and any running like animation.
     */
    private fun hideAllMediaViews() {
        binding.postContent.singleImage.visibility = View.GONE
        binding.postContent.videoField.visibility = View.GONE
        binding.postContent.viewPagerContainer.visibility = View.GONE
        binding.postContent.imageIndexIndicator.visibility = View.GONE
        binding.postContent.imageDotIndicator.visibility = View.GONE
        binding.postContent.imageDotIndicator.reset()
        resetDoubleLikeAnimation()
    }

    /** 初始化各 UI 控件的监听器 */
    private fun initViews() {
        binding.backButton.setOnClickListener { finishWithResult() }

        // Reads the postItem field, so sharing does nothing until a post has been decoded or
        // bound.
        binding.shareButton.setOnClickListener {
            val currentPost = postItem
            if (currentPost != null) {
                reportShareClick(currentPost)
                StrollShareBottomSheet.show(
                    fragmentManager = supportFragmentManager,
                    postItem = currentPost,
                    trackingSource = "detail_page",
                    trackingCategory = trackingCategory,
                    trackingPosition = trackingPosition,
                    listener = ShareActionListener(this)
                )
            }
        }

        // 评论列表初始化
        commentAdapter = DiscoverCommentAdapter(
            listener = object : CommentActionListener {
                override fun onStateClick(state: PageState.State) {
                    // Taps on the state view are ignored while a load is already running, so a
                    // repeat tap does not start a second load.
                    if (state == PageState.State.LOADING) return
                    viewModel.loadComments()
                }

                override fun onRetryLoadMoreRoot() {
                    viewModel.retryLoadMoreComments()
                }

                // A reply to a root comment uses the root's own id as both the reply target and
                // the thread root.
                override fun onRootCommentClick(commentId: String, authorUid: String, authorName: String) {
                    reportReplyCommentClick(commentId, authorUid)
                    showCommentInputDialog(commentId, commentId, authorUid, authorName)
                }

                override fun onReplyClick(replyCommentId: String, rootCommentId: String, authorUid: String, authorName: String) {
                    reportReplyCommentClick(replyCommentId, authorUid)
                    showCommentInputDialog(replyCommentId, rootCommentId, authorUid, authorName)
                }

                override fun onExpandReplies(rootCommentId: String) {
                    viewModel.loadReplies(rootCommentId)
                }

                override fun onLikeClick(comment: CommentItem) {
                    toggleCommentLike(comment)
                }

                override fun onAvatarClick(author: CommentAuthor) {
                    reportCommentAvatarClick(author.uid)
                    StrollUserProfileActivity.start(
                        this@PostDetailActivity,
                        author.uid,
                        author.avatarUrl,
                        author.nickname,
                        "comment",
                        trackingCategory,
                        postItem?.id
                    )
                }

                // Comment media opens with a cover tracker over the comment's own RecyclerView, so
                // the transition animates from the tapped thumbnail.
                override fun onCommentMediaClick(mediaList: List<StrollMedia>, startPosition: Int, sourceRecyclerView: RecyclerView) {
                    if (mediaList.isEmpty()) return
                    val coverTracker = CommentMediaCoverTracker(sourceRecyclerView)
                    MediaBrowser.with(this@PostDetailActivity)
                        .medias(mediaList.map(::MediaBrowserMediaItem))
                        .startPos(startPosition)
                        .roundedRadius(10f)
                        .bindCoverTracker(coverTracker)
                        .removeCloseAnimation()
                        .open()
                }

                override fun onLongPress(comment: CommentItem, isSelf: Boolean, isPostAuthor: Boolean, anchorView: View) {
                    showCommentPopupMenu(comment, isSelf, isPostAuthor, anchorView)
                }
            },
            currentUserId = appManager.user.uid,
            postAuthorId = postItem?.uid ?: ""
        )
        binding.commentList.apply {
            layoutManager = LinearLayoutManager(this@PostDetailActivity)
            adapter = commentAdapter
            // Nested scrolling is turned off so the outer scroll view moves the list. That is why
            // the visible position has to be computed by hand in
            // findLastVisibleCommentItemPosition.
            isNestedScrollingEnabled = false
        }
        binding.scrollView.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
            if (scrollY > oldScrollY) {
                preloadCommentsIfNeeded()
            }
        })
        binding.stateView.setOnClickListener { viewModel.loadComments() }

        // 底部栏按钮事件绑定
        binding.commentButton.setOnClickListener {
            reportCommentEntryClick()
            handleCommentEntryClick()
        }
        binding.commentCount.setOnClickListener {
            reportCommentEntryClick()
            handleCommentEntryClick()
        }
        // The like click is reported with the state from before the toggle. The icon is refreshed
        // from viewModel.postItem.value right after toggleLike returns.
        binding.likeButton.setOnClickListener {
            viewModel.postItem.value?.let { reportLikeClick(it) }
            viewModel.toggleLike()
            updateLikeState()
        }
        binding.likeCount.setOnClickListener {
            viewModel.postItem.value?.let { reportLikeClick(it) }
            viewModel.toggleLike()
            updateLikeState()
        }
        // Same order as like: report with the state before the toggle, toggle, then refresh the
        // icon.
        binding.favorButton.setOnClickListener {
            viewModel.postItem.value?.let { reportCollectClick(it) }
            viewModel.toggleFavor()
            updateFavorState()
        }
        binding.favorCount.setOnClickListener {
            viewModel.postItem.value?.let { reportCollectClick(it) }
            viewModel.toggleFavor()
            updateFavorState()
        }
        binding.inputHint.setOnClickListener {
            reportCommentEntryClick()
            showCommentInputDialog()
        }
        setupMediaGestureHandlers()
        setupImagePagerTouchOptimizer()

        // The video container gets a generated id before any inline player is started into it
        // through supportFragmentManager.
        binding.postContent.videoContent.id = View.generateViewId()
    }

    /** 判断当前展示的帖子是否为目标帖子 */
    private fun isCurrentPost(targetPostId: String?): Boolean {
        val currentPostId = viewModel.postItem.value?.id
            ?: postItem?.id
            ?: intent?.getLongExtra(EXTRA_POST_ID, -1L)
                ?.takeIf { it != -1L }
                ?.toString()
        return currentPostId == targetPostId
    }

    /**
     * 监听 ViewModel 中的状态流，
     * 根据状态变化更新 UI（帖子信息 / 评论列表 / 点赞状态 / 提示）。
     */
    private fun observeState() {
        // Each flow gets its own coroutine, since collect suspends while the flow keeps emitting.
        // Collectors pause below STARTED and restart on return; the postItem flow then delivers
        // its current value again and bindPostItem runs once more.
        lifecycleScope.launch {
            // Blocks in this coroutine run only while the activity is at least STARTED.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { observePostLoading(this@PostDetailActivity) }
                launch { observePostLoadError(this@PostDetailActivity) }
                launch { observePostItem(this@PostDetailActivity) }
                launch { observePlayGlobalLike(this@PostDetailActivity) }
                launch { viewModel.toastMessage.collect(ToastCollector(this@PostDetailActivity)) }
                launch {
                    viewModel.commentState.collect { state ->
                        updateCommentState(state)
                    }
                }
            }
        }
    }

    private fun onTagClick(tag: String) {
        tag.length
    }

    /** 打开图片全屏浏览（点击单张或图片页即可触发） */
    private fun openImageBrowser(startPos: Int) {
        if (!canOpenMediaBrowser()) {
            return
        }
        val imageMediaList = currentMediaList.filter { it.mediaType != 2 }

        if (imageMediaList.isEmpty()) return
        MediaBrowser.with(this)
            .medias(imageMediaList.map(::MediaBrowserMediaItem))
            .startPos(startPos)
            .roundedRadius(0f)
            .bindCoverTracker(object : ICoverTrackerByPos {
                override fun findCoverByPos(pos: Int): View? {
                    return if (binding.postContent.singleImage.visibility == View.VISIBLE && pos == 0) {
                        binding.postContent.singleImage
                    } else if (binding.postContent.viewPagerContainer.visibility == View.VISIBLE) {
                        // 多图时通过查表返回封面
                        pagerImageViews[pos]
                    } else {
                        null
                    }
                }
            })
            .watermark(
                if (postItem?.isAiGc == true) {
                    com.jaltabex.lxy.uikit.R.drawable.ic_ai_water_mark
                } else {
                    0
                }
            )
            .downloadWatermark(
                if (postItem?.isAiGc == true) {
                    com.jaltabex.lxy.uikit.R.drawable.ic_ai_water_mark_download
                } else {
                    0
                }
            )
            .open()
    }

    /** 打开视频浏览，把共享播放器交给浏览页，退出后再把封面和内联播放恢复到详情页 */
    private fun openVideoBrowser() {
        if (!canOpenMediaBrowser()) {
            return
        }
        val videoMediaList = currentMediaList.filter { it.mediaType == 2 }

        if (videoMediaList.isEmpty()) return
        // sharingStart is called on the current player fragment before the browser opens, and the
        // same fragment is passed to it with setSharingPlayer.
        sharingPlayerFragment?.sharingStart()
        MediaBrowser.with(this)
            .medias(videoMediaList.map(::MediaBrowserMediaItem))
            .startPos(0)
            .roundedRadius(0f)
            .setSharingPlayer(sharingPlayerFragment)
            .bindCoverTracker(object : ICoverTrackerByPos {
                // Only position 0 has a cover, since just the video entries are shown and the
                // browser starts at index 0.
                override fun findCoverByPos(pos: Int): View? {
                    return binding.postContent.videoCover.takeIf { pos == 0 }
                }
            })
            .watermark(
                if (postItem?.isAiGc == true) {
                    com.jaltabex.lxy.uikit.R.drawable.ic_ai_water_mark
                } else {
                    0
                }
            )
            .downloadWatermark(
                if (postItem?.isAiGc == true) {
                    com.jaltabex.lxy.uikit.R.drawable.ic_ai_water_mark_download
                } else {
                    0
                }
            )
            .setOnBrowserEntered {
                // 进入浏览页时隐藏封面
                binding.postContent.videoCover.visibility = View.GONE
            }
            .setOnBrowserClosed {
                // The restore is posted to the scroll view's queue. It removes the fragment that
                // was shared and starts a new inline player for the same video.
                binding.scrollView.post {
                    // 恢复封面并重新开始内联播放
                    binding.postContent.videoCover.visibility = View.VISIBLE
                    removePlayer()
                    startVideoPlay()
                }
            }
            .open()
    }

    /**
     * Places the Lottie view so its horizontal center sits on x and the point two thirds down its
     * height sits on y. For example, a tap at (500, 800) on a 264 × 578 px view gives x = 368 and
     * y ≈ 414.7. All old listeners are removed before one new listener is added, so repeated
     * double taps never stack listeners.
     */
    internal fun playDoubleLikeAnimation(x: Float, y: Float) {
        binding.postContent.doubleLikeAnimation.apply {
            val animationWidth = resolveDoubleLikeAnimationWidth(this)
            val animationHeight = resolveDoubleLikeAnimationHeight(this)
            cancelAnimation()
            this.x = x - animationWidth / 2f
            this.y = y - animationHeight * 2 / 3f
            setAnimation(R.raw.stroll_detail_like)
            speed = 1.25f
            progress = 0f
            visibility = android.view.View.VISIBLE
            removeAllAnimatorListeners()
            addAnimatorListener(
                PlayDoubleLikeAnimationListener(this)
            )
            playAnimation()
        }
    }

    /**
     * Does nothing unless there are root comments, no load is running, more pages exist and the
     * last load-more did not fail. Otherwise it asks for the next page once the last visible row
     * reaches the preload start. With 8 items that start is 2, and with 3 items it is clamped to
     * 0.
     */
    private fun preloadCommentsIfNeeded() {
        val commentState = viewModel.commentState.value
        if (commentState.rootComments.isEmpty() ||
            commentState.isLoading ||
            commentState.isLoadingMore ||
            !commentState.hasMore ||
            commentState.hasLoadMoreError
        ) {
            return
        }

        val lastVisiblePosition = findLastVisibleCommentItemPosition() ?: return
        val preloadStartPosition = (
            commentAdapter.itemCount - 1 - commentLoadMorePreloadCount
            ).coerceAtLeast(0)
        if (lastVisiblePosition >= preloadStartPosition) {
            viewModel.loadMoreComments()
        }
    }

    /**
     * 处理正文中的话题标签、链接和 Emoji。
     *
     * 话题标签：以 # 开头，到空白或结尾结束，以固定颜色展示。
     */
    private fun processContentTags(content: String): SpannableString {
        val result = SpannableString(content)
        // Links and tags are applied to the plain string first. Emoji handling comes last and its
        // returned value is what gets shown.
        processTagsInRange(result, content)
        return result.applyStrollEmoji(this)
    }

    /**
     * 在 SpannableString 中高亮 URL 并为话题标签设置 ClickableSpan。
     *
     * @param spannableString 需要设置 Span 的目标 SpannableString
     * @param content 与 SpannableString 同源的完整原始字符串（用于正则匹配）
     */
    private fun processTagsInRange(
        spannableString: SpannableString,
        content: String
    ) {
        // URLs are highlighted before tags are matched. Both work on the same offsets because
        // content and the spannable have the same characters.
        StrollContentUrlHighlighter.highlightUrls(spannableString, content)

        // Matches # followed by 1 to 20 characters that are neither whitespace nor '#', ending at
        // whitespace or the end of the text. In "hi #trip now" it matches "#trip" at 3..8. In
        // "#a#b" only "#b" matches, and a 21-character tag matches nothing.
        val tagRegex = """#([^\s#]{1,20})(?=\s|$)""".toRegex()
        val tagColor = Color.parseColor("#5570B8")

        tagRegex.findAll(content).forEach { match ->
            val start = match.range.first
            val end = match.range.last + 1
            val tag = match.value

            // The click passes the tag without its leading '#'. The draw state keeps the base
            // styling, then sets the fixed tag color and turns the underline off.
            val span = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onTagClick(tag.substring(1))
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = tagColor
                    ds.isUnderlineText = false
                }
            }

            spannableString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    private fun registerBackPressedCallback() {
        // The callback stays enabled, so back presses end in finishWithResult rather than the
        // default finish.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finishWithResult()
            }
        })
    }

    /** 移除复用播放器引用和 Fragment */
    private fun removePlayer() {
        // The fragment is removed only while it is added. commitAllowingStateLoss lets this run
        // after state has been saved, such as from onDestroy. The field is cleared in every case.
        sharingPlayerFragment?.let { fragment ->
            if (fragment.isAdded) {
                fragment.parentFragmentManager.beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss()
            }
        }
        sharingPlayerFragment = null
    }

    private fun reportAvatarClick(post: PostItem) {
        StrollEventTracker.reportClick(
            eventId = EventId.KX_STROLL_AVATAR_CLICK,
            params = StrollEventTracker.buildPostParams(
                postId = post.id,
                authorId = post.uid,
                source = "detail_page",
                position = trackingPosition,
                category = trackingCategory,
                mediaType = StrollEventTracker.getMediaType(post)
            )
        )
    }

    /**
     * getActionTypeAfterToggle is given isFavor from before the toggle, together with the favor
     * count at that moment.
     */
    private fun reportCollectClick(post: PostItem) {
        StrollEventTracker.reportClick(
            eventId = EventId.KX_STROLL_COLLECT_CLICK,
            params = StrollEventTracker.buildPostParams(
                postId = post.id,
                authorId = post.uid,
                source = "detail_page",
                position = trackingPosition,
                category = trackingCategory,
                mediaType = StrollEventTracker.getMediaType(post),
                extra = mapOf(
                    "action_type" to StrollEventTracker.getActionTypeAfterToggle(post.isFavor),
                    "favorites" to post.favorCount
                )
            )
        )
    }

    /** 评论区头像点击上报，authorId 为评论作者 */
    private fun reportCommentAvatarClick(authorId: String) {
        // Unlike the post avatar report, authorId here is the comment author, and the media type
        // goes in extra rather than the mediaType parameter.
        val currentPost = viewModel.postItem.value ?: return
        StrollEventTracker.reportClick(
            eventId = EventId.KX_STROLL_AVATAR_CLICK,
            params = StrollEventTracker.buildPostParams(
                postId = currentPost.id,
                authorId = authorId,
                source = "comment",
                position = trackingPosition,
                category = trackingCategory,
                extra = mapOf("media_type" to StrollEventTracker.getMediaType(currentPost))
            )
        )
    }

    /**
     * Each comment-entry click also sends a post visit with source "detail_page", in addition to
     * the click event.
     */
    private fun reportCommentEntryClick() {
        val currentPost = viewModel.postItem.value ?: return
        StrollPostVisitReporter.reportPostVisit(currentPost, "detail_page")
        StrollEventTracker.reportClick(
            eventId = EventId.KX_STROLL_COMMENT_CLICK,
            params = StrollEventTracker.buildPostParams(
                postId = currentPost.id,
                authorId = currentPost.uid,
                source = "detail_page",
                position = trackingPosition,
                category = trackingCategory,
                mediaType = StrollEventTracker.getMediaType(currentPost),
                extra = mapOf(
                    "comments" to currentPost.commentCount,
                    "comment_type" to "main"
                )
            )
        )
    }

    /**
     * Uses the incoming trackingSource, while most click reports in this class hard-code
     * "detail_page".
     */
    private fun reportDetailShow(post: PostItem) {
        if (hasReportedDetailShow) {
            return
        }
        hasReportedDetailShow = true

        StrollEventTracker.reportShow(
            eventId = EventId.KX_STROLL_DETAIL_PAGE_SHOW,
            params = StrollEventTracker.buildPostParams(
                postId = post.id,
                authorId = post.uid,
                source = trackingSource,
                position = trackingPosition,
                category = trackingCategory,
                mediaType = StrollEventTracker.getMediaType(post)
            )
        )
    }

    /**
     * The source is worked out from the post itself rather than from the intent extras.
     */
    private fun reportDetailVisit(post: PostItem) {
        if (hasReportedDetailVisit) {
            return
        }
        hasReportedDetailVisit = true
        StrollPostVisitReporter.reportPostVisit(post, StrollPostVisitReporter.resolveDetailEntrySource(post))
    }

    private fun reportLikeClick(post: PostItem) {
        StrollEventTracker.reportClick(
            eventId = EventId.KX_STROLL_LIKE_CLICK,
            params = StrollEventTracker.buildPostParams(
                postId = post.id,
                authorId = post.uid,
                source = "detail_page",
                position = trackingPosition,
                category = trackingCategory,
                mediaType = StrollEventTracker.getMediaType(post),
                extra = mapOf(
                    "action_type" to StrollEventTracker.getActionTypeAfterToggle(post.isLiked),
                    "likes" to post.likeCount
                )
            )
        )
    }

    /**
     * Sends one expose record to the server for this post. Sources "discovery" and "follow" are
     * marked done without a request. A post id that is not numeric, or an expose source that
     * resolves to empty, returns without marking anything, so each later bind checks again. The
     * expose source comes from the tracker, then from trackingSource, then from an empty string.
     */
    private fun reportPostExpose(post: PostItem) {
        if (hasReportedPostExpose || isReportingPostExpose) {
            return
        }
        if (shouldSkipPostExposeReport()) {
            hasReportedPostExpose = true
            return
        }

        val postId = post.id.toLongOrNull() ?: return
        val exposeSource = StrollEventTracker.getExposeSource(
            StrollFeedEventContext(
                source = trackingSource.orEmpty(),
                category = trackingCategory
            )
        ) ?: trackingSource ?: ""
        if (exposeSource.isEmpty()) {
            return
        }
        val exposeRecord = StrollPostExpose().apply {
            this.postId = postId
            this.authorId = post.uid
            this.exposeSource = exposeSource
        }

        // The in-flight flag is set before launching so a bind during the request returns early.
        isReportingPostExpose = true
        lifecycleScope.launch {
            // A thrown request failure is caught here. Only success marks the report as done. The
            // in-flight flag is cleared on both paths, so the next bindPostItem can try again
            // after a failure.
            val result = runCatching {
                val gateway = appManager.network.gateway
                val api = apiStrollPostExpose(listOf(exposeRecord))
                ioGet { gateway.request(api, ApiStrollPostExpose.Response::class) }
                // Reaching here means the server accepted the report.
                true
            }
            result.onSuccess { success ->
                if (success) {
                    hasReportedPostExpose = true
                }
            }
            isReportingPostExpose = false
        }
    }

    private fun shouldSkipPostExposeReport(): Boolean {
        // These two sources are skipped entirely; the expose is marked done without any request.
        return trackingSource == "discovery" || trackingSource == "follow"
    }

    /**
     * Logged as a comment click with comment_type "reply", along with the id and author of the
     * comment being answered.
     */
    private fun reportReplyCommentClick(commentId: String, replyToUid: String) {
        val currentPost = viewModel.postItem.value ?: return
        StrollEventTracker.reportClick(
            eventId = EventId.KX_STROLL_COMMENT_CLICK,
            params = StrollEventTracker.buildPostParams(
                postId = currentPost.id,
                authorId = currentPost.uid,
                source = "detail_page",
                position = trackingPosition,
                category = trackingCategory,
                mediaType = StrollEventTracker.getMediaType(currentPost),
                extra = mapOf(
                    "comment_type" to "reply",
                    "reply_to_comment_id" to commentId,
                    "reply_to_user_id" to replyToUid
                )
            )
        )
    }

    /**
     * A share click also counts as a post visit.
     */
    private fun reportShareClick(post: PostItem) {
        StrollPostVisitReporter.reportPostVisit(post, "detail_page")
        StrollEventTracker.reportClick(
            eventId = EventId.KX_STROLL_SHARE_CLICK,
            params = StrollEventTracker.buildPostParams(
                postId = post.id,
                authorId = post.uid,
                source = "detail_page",
                position = trackingPosition,
                category = trackingCategory,
                mediaType = StrollEventTracker.getMediaType(post)
            )
        )
    }

    /**
     * Uses the follow state from before the toggle to derive the action type.
     */
    private fun reportUserFollowClick(post: PostItem) {
        StrollEventTracker.reportClick(
            eventId = EventId.KX_STROLL_USER_FOLLOW_CLICK,
            params = StrollEventTracker.buildPostParams(
                postId = post.id,
                authorId = post.uid,
                source = "detail_page",
                position = trackingPosition,
                category = trackingCategory,
                mediaType = StrollEventTracker.getMediaType(post),
                extra = mapOf("action_type" to StrollEventTracker.getActionTypeAfterToggle(post.isFollowed))
            )
        )
    }

    /** 重置点赞动画到隐藏态：取消播放、进度归零并移除监听。 */
    private fun resetDoubleLikeAnimation() {
        // Used when media views are reset and in onDestroy, so a half-played animation is never
        // left on screen.
        binding.postContent.doubleLikeAnimation.apply {
            cancelAnimation()
            progress = 0f
            visibility = android.view.View.GONE
            removeAllAnimatorListeners()
        }
    }

    /** 评论标题在 ScrollView 内容坐标系里的 Y（评论区 top + 标题 top）。 */
    private fun resolveCommentHeaderTop(): Int {
        // commentHeaderLayout.top is relative to the comment section, so the section's own top is
        // added.
        return binding.commentSection.top + binding.commentHeaderLayout.top
    }

    /** 计算评论区标题滚动到顶部时 ScrollView 可到达的目标 Y。 */
    private fun resolveCommentTargetScrollY(): Int {
        // The helper gets the header's position, the content height and the viewport height, and
        // returns the scroll target. A missing scroll child counts as zero height.
        val scrollContentHeight = binding.scrollView.getChildAt(0)?.height ?: 0
        return PostDetailCommentEntryHelper.calculateReachableCommentTargetScrollY(
            commentHeaderTop = resolveCommentHeaderTop(),
            scrollContentHeight = scrollContentHeight,
            scrollViewHeight = binding.scrollView.height
        )
    }

    private fun resolveCurrentCommentCount(): Int {
        val currentPost = viewModel.postItem.value
        // The post's count and the loaded comment state can disagree, so the larger is used. Post
        // 12 and state 15 give 15.
        return max(currentPost?.commentCount ?: 0, viewModel.commentState.value.totalCount)
    }

    /**
     * Uses the measured height if it is positive, then a positive layout-param height, then 289
     * dp. MATCH_PARENT and WRAP_CONTENT are negative, so they skip to the next source.
     */
    private fun resolveDoubleLikeAnimationHeight(animationView: LottieAnimationView): Int {
        return animationView.height
            .takeIf { it > 0 }
            ?: animationView.layoutParams?.height?.takeIf { it > 0 }
            ?: DisplayUtils2.dpToPx(this, 289)
    }

    /**
     * The same fallback chain for width, ending at 132 dp.
     */
    private fun resolveDoubleLikeAnimationWidth(animationView: LottieAnimationView): Int {
        return animationView.width
            .takeIf { it > 0 }
            ?: animationView.layoutParams?.width?.takeIf { it > 0 }
            ?: DisplayUtils2.dpToPx(this, 132)
    }

    /**
     * Posts to the scroll view, then runs the action at once if the content is laid out with no
     * layout pending. Otherwise it waits for the next layout pass through a listener that removes
     * itself after one call. If the scroll view has no child, the action is dropped.
     */
    private fun runWhenScrollContentLaidOut(action: () -> Unit) {
        binding.scrollView.post {
            val scrollContent = binding.scrollView.getChildAt(0) ?: return@post
            if (scrollContent.isLaidOut && !scrollContent.isLayoutRequested) {
                action()
                return@post
            }
            scrollContent.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int,
                ) {
                    view.removeOnLayoutChangeListener(this)
                    action()
                }
            })
        }
    }

    /** 等内容布局完成后补齐底部留白，再把评论标题平滑滚动到顶部。 */
    private fun scrollToPinnedCommentHeader() {
        // The spacer is sized first, so the header can reach the top even when little content
        // follows it. The scroll starts only after that layout.
        runWhenScrollContentLaidOut {
            updateCommentBottomSpacer(isDockedCommentHeaderState = true) {
                smoothScrollToCommentHeader()
            }
        }
    }

    /** 根据媒体的宽高计算展示尺寸，并设置到 View 的 LayoutParams */
    private fun setupImageDimensions(media: StrollMedia, imageView: android.view.View) {
        // The image takes the full screen width as its container and a height from the media's
        // aspect ratio.
        val displaySize = MediaAspectRatioHelper.calculateDisplaySize(
            containerWidth = screenWidth,
            mediaWidth = media.width,
            mediaHeight = media.height
        )
        imageView.updateLayoutParams {
            width = displaySize.width
            height = displaySize.height
        }
    }

    /**
     * 配置多图翻页器（ViewPager2）。
     *
     * 单击/双击交给 mediaGestureDetector，横竖滑动冲突由 handlePagerTouchEvent 处理。
     */
    private fun setupImagePager(mediaList: List<StrollMedia>) {
        // The pager views, the saved page views and the container size are reset first. The size
        // follows the first image only, so later images fit inside that frame.
        hideAllMediaViews()
        pagerImageViews.clear()
        binding.postContent.viewPagerContainer.visibility = View.VISIBLE
        setupViewPagerContainerDimensions(mediaList[0])

        binding.postContent.imageViewPager.apply {
            offscreenPageLimit = 1  // 缓存数量
            // Touches on each page go to the shared gesture detector and are not consumed, so
            // paging still works. Each page's view is saved when its image loads, for the
            // browser's cover lookup.
            adapter = ImagePagerAdapter(
                mediaList = mediaList,
                onItemClick = {
                    // 单击在手势检测器中处理
                },
                onItemTouch = { event, _, _ ->
                    mediaGestureDetector.onTouchEvent(event)
                    false
                },
                onImageLoad = { pos, imageView ->
                    pagerImageViews[pos] = imageView
                },
            )
            // 首次进入时定位到起始图片
            val startPos = imageStartPosition.coerceIn(0, mediaList.lastIndex)
            setCurrentItem(startPos, false)

            // 嵌套滚动宿主始终允许横向滚动
            binding.postContent.nestedScrollHost.canScrollHorizontally = { _, _ ->
                true
            }

            // 查找 ViewPager2 内部的 RecyclerView 并添加触摸监听
            setupImagePagerRecyclerTouchOptimizer()

            // 显示图片索引指示器
            binding.postContent.imageIndexIndicator.visibility = View.VISIBLE
            // The page callback is registered after setCurrentItem, so both indicators are set by
            // hand for the starting page.
            updateIndexIndicator(startPos, mediaList.size)

            // 显示底部圆点指示器
            binding.postContent.imageDotIndicator.visibility = View.VISIBLE
            binding.postContent.imageDotIndicator.setDotCount(mediaList.size)
            binding.postContent.imageDotIndicator.setCurrentPosition(startPos)

            // 防止重复注册翻页回调
            pagerPageChangeCallback?.let { unregisterOnPageChangeCallback(it) }
            val callback = object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Each page change counts as a post visit and moves both indicators.
                    postItem?.let { post -> StrollPostVisitReporter.reportPostVisit(post, "detail_page") }
                    updateIndexIndicator(position, mediaList.size)
                    binding.postContent.imageDotIndicator.setCurrentPosition(position)
                }
            }
            pagerPageChangeCallback = callback
            registerOnPageChangeCallback(callback)
        }
    }

    /** 为多图 pager 内层 RecyclerView 添加触摸监听，避免外层滚动容器抢走左右滑事件 */
    private fun setupImagePagerRecyclerTouchOptimizer() {
        // The touch listener goes on child 0 of the ViewPager2, and the method returns without
        // doing anything if that child is not a RecyclerView. Any listener from an earlier setup
        // is removed first.
        val innerRecyclerView = binding.postContent.imageViewPager.getChildAt(0) as? RecyclerView ?: return
        pagerRecyclerTouchListener?.let { innerRecyclerView.removeOnItemTouchListener(it) }

        val touchListener = object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                handlePagerTouchEvent(e)
                // Returning false only watches the touch stream; the pager keeps handling its own
                // drags.
                return false
            }
        }
        innerRecyclerView.addOnItemTouchListener(touchListener)
        pagerRecyclerTouchListener = touchListener
    }

    /** 在嵌套滚动宿主上监听触摸，避免外层滚动容器抢走左右滑事件 */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupImagePagerTouchOptimizer() {
        // Returning false lets the host's children receive the event after the direction logic has
        // seen it.
        binding.postContent.nestedScrollHost.setOnTouchListener { _, event ->
            handlePagerTouchEvent(event)
            false
        }
    }

    /**
     * 为单图和视频区域设置手势检测。
     *
     * 调用 mediaGestureDetector.onTouchEvent(event) 后返回 false 放行事件，
     * 单击/双击由手势检测器处理，不吞掉其他触摸处理。
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupMediaGestureHandlers() {
        // Being clickable makes the view accept the DOWN event, so the rest of the gesture reaches
        // this listener and the detector.
        binding.postContent.singleImage.isClickable = true
        binding.postContent.singleImage.isFocusable = true

        binding.postContent.singleImage.setOnTouchListener { _, event ->
            mediaGestureDetector.onTouchEvent(event)
            false
        }

        binding.postContent.videoField.setOnTouchListener { _, event ->
            mediaGestureDetector.onTouchEvent(event)
            false
        }
    }

    /**
     * 配置单图展示：
     * 按媒体宽高比确定图片展示尺寸，
     * 单击全屏和双击点赞由手势检测器统一处理。
     */
    private fun setupSingleImage(media: StrollMedia) {
        hideAllMediaViews()
        binding.postContent.singleImage.apply {
            visibility = android.view.View.VISIBLE
            setupImageDimensions(media, this)
        }

        val imageUrl = media.displayImageUrl
        // The image loads from displayImageUrl into the view already sized for it.
        binding.postContent.singleImage.loadStrollImage(imageUrl, logPrefix = "postDetail")
    }

    /**
     * 配置视频内联播放。
     *
     * 加载视频封面、显示播放按钮，并通过 [InlinePlayerManager.startInlinePlay] 启动内联播放器。
     */
    private fun setupVideo(media: StrollMedia) {
        hideAllMediaViews()
        // 显示 videoField
        binding.postContent.videoField.visibility = android.view.View.VISIBLE

        // 按媒体宽高比设置尺寸
        bindVideoAspectRatio(media)

        // 加载视频封面
        val coverUrl = media.displayImageUrl
        // The cover comes from the media's display image, center-cropped, with the same
        // placeholder for loading, null URL and error.
        ImageLoader2.with(this)
            .asBitmap()
            .load(coverUrl)
            .transform(CenterCrop())
            .placeholder(R.drawable.bg_stroll_media_placeholder)
            .fallback(R.drawable.bg_stroll_media_placeholder)
            .error(R.drawable.bg_stroll_media_placeholder)
            .into(binding.postContent.videoCover)

        // 显示播放按钮
        binding.postContent.videoPlayBtn.visibility = View.VISIBLE

        // 启动内联播放
        startVideoPlay()
    }

    /** 设置 viewPagerContainer / nestedScrollHost 的动态尺寸，使其与第一张媒体宽高比一致 */
    private fun setupViewPagerContainerDimensions(media: StrollMedia) {
        // Both the pager container and the nested scroll host get the same size, taken from the
        // first image.
        val displaySize = MediaAspectRatioHelper.calculateDisplaySize(
            containerWidth = screenWidth,
            mediaWidth = media.width,
            mediaHeight = media.height
        )
        binding.postContent.viewPagerContainer.updateLayoutParams {
            width = displaySize.width
            height = displaySize.height
        }
        // 同步更新嵌套滚动宿主的尺寸
        binding.postContent.nestedScrollHost.updateLayoutParams {
            width = displaySize.width
            height = displaySize.height
        }
    }

    private fun shouldLockPagerGesture(distanceX: Float, distanceY: Float): Boolean {
        // With a touch slop of 16, horizontal travel must pass 8 px and be at least 0.55 times the
        // vertical travel. Travel of dx 10 and dy 15 locks horizontal, since 10 ≥ 8.25.
        if (distanceX <= pagerTouchSlop / 2f) {
            return false
        }
        return distanceX >= distanceY * PAGER_HORIZONTAL_LOCK_RATIO
    }

    private fun shouldReleasePagerGesture(distanceX: Float, distanceY: Float): Boolean {
        // Vertical travel must pass the full slop and be more than 1.8 times the horizontal
        // travel. With slop 16, dy 20 and dx 10 release to vertical, since 20 > 18.
        if (distanceY <= pagerTouchSlop.toFloat()) {
            return false
        }
        return distanceY > distanceX * PAGER_VERTICAL_RELEASE_RATIO
    }

    private fun showCommentInputDialog(
        replyToCommentId: String? = null,
        rootCommentId: String? = null,
        replyToUid: String? = null,
        replyToName: String? = null,
        isShowEmoji: Boolean = false
    ) {
        // Does nothing until the first bindPostItem has created the bridge.
        inputBridge?.showInputDialog(replyToCommentId, rootCommentId, replyToUid, replyToName, isShowEmoji)
    }

    /** 显示评论长按弹窗 */
    private fun showCommentPopupMenu(
        comment: CommentItem,
        isSelf: Boolean,
        isPostAuthor: Boolean,
        anchorView: View
    ) {
        // Report is offered on every comment. Delete is added only for the comment's author or the
        // post's author. Any popup still open is dismissed before the new one is shown.
        val items = mutableListOf<StrollCommentPopupMenu.MenuItem>()
        // 投诉评论（始终可见）
        items.add(StrollCommentPopupMenu.MenuItem(
            id = COMMENT_MENU_ID_FEEDBACK,
            title = "举报",
            iconResId = R.drawable.ic_stroll_comment_menu_report
        ))
        // 删除评论（本人评论 或 当前用户是发帖人）
        if (isSelf || isPostAuthor) {
            items.add(StrollCommentPopupMenu.MenuItem(
                id = COMMENT_MENU_ID_DELETE,
                title = getString(R.string.delete),
                iconResId = R.drawable.ic_stroll_comment_menu_delete,
                isDanger = true
            ))
        }
        // 关闭上一次的弹窗
        commentPopupMenu?.dismiss()
        val menu = StrollCommentPopupMenu(this)
        commentPopupMenu = menu
        menu.show(anchorView, binding.scrollView, items) { menuItem ->
            when (menuItem.id) {
                COMMENT_MENU_ID_DELETE -> showDeleteCommentDialog(comment.commentId)
                COMMENT_MENU_ID_FEEDBACK -> feedbackComment(comment)
            }
        }
    }

    /** 显示删除评论确认弹框 */
    private fun showDeleteCommentDialog(commentId: String) {
        // Deletion starts only from the positive button. Cancel just closes the dialog.
        MaterialDialogBuilder(this)
            .content("确定要删除这条评论吗？")
            .positiveText("删除")
            .negativeText("取消")
            .callback(object : MaterialDialog.ButtonCallback() {
                override fun onPositive(dialog: MaterialDialog) {
                    super.onPositive(dialog)
                    deleteComment(commentId)
                }
            })
            .show()
    }

    private fun smoothScrollToCommentHeader() {
        animateScrollToCommentTarget(resolveCommentTargetScrollY())
    }

    /** 启动视频内联播放 */
    private fun startVideoPlay() {
        // Returns without a player when there is no post or no video entry. Each call builds a new
        // fragment and does not remove an existing one; the browser-close path calls removePlayer
        // first.
        val item = postItem ?: return
        val videoMedia = item.mediaList?.firstOrNull { it.mediaType == 2 } ?: return
        // PostVideoPlayerItem plays the same first mediaType 2 entry.
        val videoItem = PostVideoPlayerItem(item)
        // The activity is passed as the last argument. It is also the IDataSourceFactoryHolder
        // that supplies getDataSourceFactory.
        sharingPlayerFragment = SharingInlinePlayerFragment.newInstance(
            lifecycle,
            videoItem,
            object : IInlinePlayerActionCallback {
                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    // 暂停时展示播放按钮，播放时隐藏
                    binding.postContent.videoPlayBtn.visibility = if (isPlaying) View.GONE else View.VISIBLE
                }

                override fun onPlaybackStateChanged(state: Int) {
                    // 就绪和缓冲中时隐藏播放按钮
                    if (state == Player.STATE_READY || state == Player.STATE_BUFFERING) {
                        binding.postContent.videoPlayBtn.visibility = View.GONE
                    }
                }

                override fun onRemoved() {
                    // 播放器移除时恢复播放按钮显示
                    binding.postContent.videoPlayBtn.visibility = View.VISIBLE
                }
            },
            this,
        )
        val fragment = sharingPlayerFragment ?: return
        InlinePlayerManager.startInlinePlay(
            supportFragmentManager,
            binding.postContent.videoContent,
            fragment
        )
    }

    private fun toggleCommentLike(comment: CommentItem) {
        // The new count is computed now but applied only after the server succeeds. Unliking a
        // comment with 0 likes stays at 0.
        val nextLiked = !comment.isLiked
        val nextLikeCount = if (nextLiked) {
            comment.likeCount + 1
        } else {
            max(0, comment.likeCount - 1)
        }

        // 上报点赞点击事件
        StrollEventTracker.reportClick(
            eventId = EventId.KX_STROLL_COMMENT_LIKE_CLICK,
            params = StrollEventTracker.buildCommentLikeParams(
                postId = comment.targetId,
                authorId = comment.author.uid,
                source = "detail_page",
                category = trackingCategory,
                isLiked = comment.isLiked,
                likes = comment.likeCount
            )
        )

        lifecycleScope.launch {
            val result = runCatching {
                if (nextLiked) {
                    viewModel.commentRepository.likeComment(
                        comment.commentId,
                        comment.author.uid
                    )
                } else {
                    viewModel.commentRepository.unlikeComment(
                        comment.commentId,
                        comment.author.uid
                    )
                }
            }

            // A thrown exception and a false result both count as failure. The resolver gets the
            // exception, or null when the call returned false, along with the fallback text.
            if (result.getOrDefault(false)) {
                viewModel.updateCommentLikeState(comment.commentId, nextLiked, nextLikeCount)
            } else {
                val errorSuffix = if (nextLiked) "点赞失败，请稍后重试" else "取消点赞失败，请稍后重试"
                CustomToast.makeBottomCharSequence(
                    this@PostDetailActivity,
                    StrollLikeErrorMessageResolver.resolve(result.exceptionOrNull(), errorSuffix),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /** 更新底部互动栏数字（评论/点赞/收藏数）并同步图标 */
    private fun updateBottomBar(item: PostItem) {
        // Each count is formatted with its label, and the icons are refreshed from the view
        // model's current post.
        binding.commentCount.text = item.commentCount.toInteractionDisplayText("评论")
        binding.likeCount.text = item.likeCount.toInteractionDisplayText("点赞")
        binding.favorCount.text = item.favorCount.toInteractionDisplayText("收藏")
        updateLikeState()
        updateFavorState()
    }

    /**
     * 更新评论区底部留白高度。
     *
     * isDockedCommentHeaderState 为 true 时按评论标题吸顶所需计算留白，否则留白为 0；
     * 高度不变时直接回调，否则在内容重新布局后回调 onLayoutReady。
     */
    private fun updateCommentBottomSpacer(isDockedCommentHeaderState: Boolean, onLayoutReady: (() -> Unit)? = null) {
        // When unchanged, the height is left alone and the callback runs at once. Otherwise the
        // new height is applied and the callback waits for the next content layout. The helper is
        // given the spacer's current height because the content height already includes it.
        val scrollViewportHeight = binding.scrollView.height
        val scrollContentHeight = binding.scrollView.getChildAt(0)?.height ?: 0
        val reservedHeight = if (isDockedCommentHeaderState) {
            PostDetailCommentEntryHelper.calculateBottomSpacerHeight(
                scrollViewHeight = scrollViewportHeight,
                bottomBarHeight = 0,
                totalContentHeightIncludingCurrentSpacer = scrollContentHeight,
                commentHeaderTop = resolveCommentHeaderTop(),
                currentSpacerHeight = binding.commentBottomSpacer.height
            )
        } else {
            0
        }

        if (binding.commentBottomSpacer.height == reservedHeight) {
            onLayoutReady?.invoke()
            return
        }

        binding.commentBottomSpacer.updateLayoutParams {
            height = reservedHeight
        }
        onLayoutReady?.let(::runWhenScrollContentLaidOut)
    }

    /**
     * 更新评论区 UI：标题与加载/错误/空/正常状态切换。
     * 提交列表后处理待滚动目标，并在布局完成后更新底部留白、判断是否预加载。
     */
    private fun updateCommentState(state: CommentState) {
        // The title shows the count only when it is above zero.
        binding.tvCommentTitle.text = if (state.totalCount > 0) {
            "评论 ${state.totalCount}"
        } else {
            "评论"
        }
        // Checks run in order, so an empty list while loading shows LOADING even if an error flag
        // is also set. Once rows exist the state view stays NORMAL, whatever the loading or error
        // flags say.
        val pageState = when {
            state.isLoading && state.displayItems.isEmpty() -> PageState.State.LOADING
            state.hasError && state.displayItems.isEmpty() -> PageState.State.ERROR
            !state.isLoading && state.displayItems.isEmpty() -> PageState.State.EMPTY
            else -> PageState.State.NORMAL
        }
        binding.stateView.setState(pageState)
        // The callback runs after the new list is committed. It handles any pending reveal first,
        // then after layout sizes the spacer (docked only when there are comments), then checks
        // for preloading.
        commentAdapter.submitList(state.displayItems) {
            handlePendingPostScrollTarget()
            runWhenScrollContentLaidOut {
                updateCommentBottomSpacer(state.totalCount > 0) {
                    preloadCommentsIfNeeded()
                }
            }
        }
    }

    private fun updateFavorState() {
        val currentPost = viewModel.postItem.value ?: return
        val favorIconRes = if (currentPost.isFavor) {
            R.drawable.ic_stroll_favor_on_landpage
        } else {
            R.drawable.ic_stroll_favor_landpage
        }
        binding.favorButton.setImageResource(favorIconRes)
    }

    /** 更新多图索引指示器 `当前位置/总数` */
    private fun updateIndexIndicator(currentPosition: Int, total: Int) {
        // Positions are 0-based: position 0 of 3 shows "1/3".
        binding.postContent.imageIndexIndicator.text = "${currentPosition + 1}/$total"
    }

    /** 根据当前帖子点赞状态切换点赞按钮图标 */
    private fun updateLikeState() {
        val currentPost = viewModel.postItem.value ?: return
        val likeIconRes = if (currentPost.isLiked) {
            R.drawable.ic_stroll_heart_on_landpage
        } else {
            R.drawable.ic_stroll_heart_praised_landpage
        }
        binding.likeButton.setImageResource(likeIconRes)
    }

    /** 根据帖子数据更新页面停留时长上报公共参数 */
    private fun updatePageStayTimeParams(post: PostItem) {
        pageStayTimeParams["post_id"] = post.id
        pageStayTimeParams["author_id"] = post.uid
    }

    /**
     * The direction is decided once per gesture; after that, further moves keep it until UP or
     * CANCEL. The horizontal lock is checked before the vertical release.
     */
    private fun updatePagerGestureMode(distanceX: Float, distanceY: Float) {
        if (pagerGestureMode != PAGER_GESTURE_MODE_NONE) {
            return
        }
        if (shouldLockPagerGesture(distanceX, distanceY)) {
            pagerGestureMode = PAGER_GESTURE_MODE_HORIZONTAL
            return
        }
        if (shouldReleasePagerGesture(distanceX, distanceY)) {
            pagerGestureMode = PAGER_GESTURE_MODE_VERTICAL
        }
    }

    override fun finish() {
        // 需要返回 Stroll 时，finish 之前先打开 Stroll 页
        val backToStrollMsg = intent?.getBooleanExtra(EXTRA_NEED_BACK_TO_STROLL, false) == true
        // Every finish path, including the early exit in onCreate, opens the Stroll page first
        // when the intent asks for it.
        if (backToStrollMsg) {
            StrollActivity.start(this)
        }
        super.finish()
    }

    override fun getPageId(): Int = pageId

    override fun getDataSourceFactory(context: Context): DataSource.Factory {
        // Gives the inline player a DefaultDataSource.Factory built from the given context.
        return DefaultDataSource.Factory(context)
    }

    /** Activity 初始化：解析传入数据，初始化 UI 和观察者 */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStrollPostDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // EventBus is registered before the extras are checked, so onDestroy also runs the
        // unregister after an early finish.
        EventBusHelper.getInstance().register(this)
        registerBackPressedCallback()

        val postItemJson = intent?.getStringExtra(EXTRA_POST_ITEM_JSON)
        // A missing or malformed JSON extra leaves postItem null instead of crashing.
        postItem = postItemJson?.let { json ->
            runCatching { gson.fromJson(json, PostItem::class.java) }.getOrNull()
        }
        imageStartPosition = intent?.getIntExtra(EXTRA_IMAGE_START_POSITION, 0) ?: 0
        trackingSource = intent?.getStringExtra(EXTRA_SOURCE)
        trackingCategory = intent?.getStringExtra(EXTRA_CATEGORY)
        // Position is read only when the extra exists, so an absent position stays null rather
        // than 0.
        trackingPosition = intent?.takeIf { it.hasExtra(EXTRA_POSITION) }?.getIntExtra(EXTRA_POSITION, 0)

        val postId = intent?.getLongExtra(EXTRA_POST_ID, -1L) ?: -1L
        val authorId = intent?.getStringExtra(EXTRA_AUTHOR_ID).orEmpty()
        val shareReqId = intent?.getStringExtra(EXTRA_REQ_ID).orEmpty()
        // Intent id and author extras are written after the item's values and replace them when
        // present.
        postItem?.let(::updatePageStayTimeParams)
        if (postId != -1L) {
            pageStayTimeParams["post_id"] = postId.toString()
        }
        if (authorId.isNotEmpty()) {
            pageStayTimeParams["author_id"] = authorId
        }

        // The page needs a post item, or both a post id and an author id, or a request id. Without
        // one of these it finishes before page timing, views and observers are set up.
        if (postItem == null && (postId == -1L || authorId.isEmpty()) && shareReqId.isEmpty()) {
            finish()
            return
        }
        appManager.monitor.event.pageShowTime(this, PageName.STROLL_DETAIL_PAGE, pageStayTimeParams)

        initViews()
        observeState()
        // A passed item wins over a request id, which in turn wins over the id and author pair.
        if (postItem != null) {
            viewModel.setPostItem(postItem!!)
        } else if (shareReqId.isNotEmpty()) {
            viewModel.loadOnsitePostDetail(shareReqId)
        } else {
            viewModel.loadPostDetail(postId, authorId)
        }
    }

    /** Activity 销毁时取消动画、移除监听和释放播放器资源 */
    override fun onDestroy() {
        // The scroll animation and event subscription are stopped first, then the player and views
        // are released, before the base class tears down.
        commentHeaderScrollAnimator?.cancel()
        commentHeaderScrollAnimator = null
        EventBusHelper.getInstance().unregister(this)
        removePlayer()
        resetDoubleLikeAnimation()
        pagerPageChangeCallback?.let(binding.postContent.imageViewPager::unregisterOnPageChangeCallback)
        commentPopupMenu?.dismiss()
        commentPopupMenu = null
        inputBridge?.destroy()
        inputBridge = null
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostDeleted(event: StrollPostDeleteEvent) {
        // Delete events for other posts are ignored.
        if (!isCurrentPost(event.postId)) {
            return
        }
        finishWithDeleteResult()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserFollowChanged(event: StrollUserFollowChangedEvent) {
        viewModel.handleFollowChangedEvent(event)
    }

    companion object {

        private const val COMMENT_MENU_ID_DELETE = 1
        private const val COMMENT_MENU_ID_FEEDBACK = 2
        /**
         * These three values set the comment-header scroll timing used in
         * animateScrollToCommentTarget.
         */
        private const val COMMENT_SCROLL_MIN_DURATION_MS = 360L
        private const val COMMENT_SCROLL_MAX_DURATION_MS = 680L
        private const val COMMENT_SCROLL_DURATION_PER_PX_MS = 0.45f
        /**
         * Ratios that decide whether a pager drag counts as horizontal or vertical.
         */
        private const val PAGER_HORIZONTAL_LOCK_RATIO = 0.55f
        private const val PAGER_VERTICAL_RELEASE_RATIO = 1.8f
        private const val PAGER_GESTURE_MODE_NONE = 0
        private const val PAGER_GESTURE_MODE_HORIZONTAL = 1
        private const val PAGER_GESTURE_MODE_VERTICAL = 2
        /** 返回码：帖子数据已更新 */
        const val RESULT_CODE_UPDATED = 100
        private const val EXTRA_POST_ID = "extra_post_id"
        private const val EXTRA_AUTHOR_ID = "extra_author_id"
        private const val EXTRA_POST_ITEM_JSON = "extra_post_item_json"
        private const val EXTRA_IMAGE_START_POSITION = "extra_image_start_position"
        private const val EXTRA_SOURCE = "extra_source"
        private const val EXTRA_CATEGORY = "extra_category"
        private const val EXTRA_POSITION = "extra_position"
        private const val EXTRA_NEED_BACK_TO_STROLL = "extra_need_back_to_stroll"
        private const val EXTRA_REQ_ID = "extra_req_id"

        /** Activity 返回的 Intent Extra Key：点赞状态 */
        const val EXTRA_IS_LIKED = "extra_is_liked"

        /** Activity 返回的 Intent Extra Key：收藏状态 */
        const val EXTRA_IS_FAVOR = "extra_is_favor"

        /** Activity 返回的 Intent Extra Key：评论总数 */
        const val EXTRA_COMMENT_COUNT = "extra_comment_count"
        const val EXTRA_IS_DISLIKED = "extra_is_disliked"
        const val EXTRA_IS_DELETED = "extra_is_deleted"

        /**
         * The same Gson instance encodes the post in start and decodes it in onCreate.
         */
        private val gson = Gson()

        /**
         * The post travels as JSON in the intent. Position is put only when given, so onCreate can
         * tell it apart from 0.
         */
        fun start(
            context: Context,
            postItem: PostItem,
            imageStartPosition: Int = 0,
            source: String? = null,
            category: String? = null,
            position: Int? = null,
        ) {
            val intent = Intent(context, PostDetailActivity::class.java).apply {
                putExtra(EXTRA_POST_ITEM_JSON, gson.toJson(postItem))
                putExtra(EXTRA_IMAGE_START_POSITION, imageStartPosition)
                putExtra(EXTRA_SOURCE, source)
                putExtra(EXTRA_CATEGORY, category)
                position?.let { putExtra(EXTRA_POSITION, it) }
            }
            context.startActivity(intent)
        }

        /**
         * Opens the page by id. onCreate needs both the post id and a non-empty author id to
         * accept this form.
         */
        fun start(
            context: Context,
            postId: Long,
            authorId: String,
            source: String? = null,
            category: String? = null,
            position: Int? = null,
        ) {
            val intent = Intent(context, PostDetailActivity::class.java).apply {
                putExtra(EXTRA_POST_ID, postId)
                putExtra(EXTRA_AUTHOR_ID, authorId)
                putExtra(EXTRA_SOURCE, source)
                putExtra(EXTRA_CATEGORY, category)
                position?.let { putExtra(EXTRA_POSITION, it) }
            }
            context.startActivity(intent)
        }

        /**
         * 通过请求 ID 进入详情页。
         *
         * @param context
         * @param reqId 请求ID
         * @param needBackToStroll 返回时是否打开 Stroll 页
         * */
        fun start(
            context: Context,
            reqId: String,
            needBackToStroll: Boolean = true,
            source: String? = "share_link"
        ) {
            // The back-to-Stroll flag is set when asked for, and also when no main tab exists. A
            // context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK for startActivity to
            // succeed.
            val intent = Intent(context, PostDetailActivity::class.java).apply {
                putExtra(EXTRA_REQ_ID, reqId)
                putExtra(EXTRA_SOURCE, source)
                if(needBackToStroll){
                    putExtra(EXTRA_NEED_BACK_TO_STROLL, true)
                }else{
                    // 主界面不存在时，返回时也打开 Stroll 页
                    if(!appManager.lifeStatus.isMainTabExist){
                        putExtra(EXTRA_NEED_BACK_TO_STROLL, true)
                    }
                }
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            context.startActivity(intent)
        }
    }
}
