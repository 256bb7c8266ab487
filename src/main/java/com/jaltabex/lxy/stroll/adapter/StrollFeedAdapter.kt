/*
 * Turns a mixed stroll feed (image posts, video posts, friend recommendations, activity banners,
 * guide entries and ad slots) into RecyclerView rows, and passes every click back through the
 * constructor lambdas. submitList diffs the new list against the current snapshot with
 * StrollItemDiffCallback, swaps the snapshot, dispatches the updates, and then nudges the
 * auto-play and exposure listeners. The attach methods create the scroll listeners for auto-play,
 * load-more and post exposure lazily and keep them in fields until the detach methods or release
 * remove them. A Bundle payload with PARAM_PLAY set to true starts inline playback and moves a
 * preload window over the current, next and previous video posts. When the adapter leaves its
 * RecyclerView, or the RecyclerView leaves the window, the attached players are released.
 */
package com.jaltabex.lxy.stroll.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.adkit.bean.FeedAdBean
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollMedia
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.player.inline.IInlinePlayerViewHolder
import com.jaltabex.lxy.player.inline.InlinePlayerManager
import com.jaltabex.lxy.player.preload.PlayerPreloadManger
import com.jaltabex.lxy.stroll.databinding.ItemStrollAdSlotBinding
import com.jaltabex.lxy.stroll.databinding.ItemStrollExploreActivityBannerBinding
import com.jaltabex.lxy.stroll.databinding.ItemStrollGuideEntryBinding
import com.jaltabex.lxy.stroll.databinding.ItemStrollPostBBinding
import com.jaltabex.lxy.stroll.databinding.ItemStrollPostVideoBBinding
import com.jaltabex.lxy.stroll.databinding.ItemStrollRecommendBinding
import com.jaltabex.lxy.stroll.model.ExploreActivityBannerItem
import com.jaltabex.lxy.stroll.model.GuideEntryItem
import com.jaltabex.lxy.stroll.model.PostItem
import com.jaltabex.lxy.stroll.model.RecommendFriendCard
import com.jaltabex.lxy.stroll.model.RecommendFriendItem
import com.jaltabex.lxy.stroll.model.StrollAdItem
import com.jaltabex.lxy.stroll.model.StrollItem
import com.jaltabex.lxy.stroll.recyclerview.StrollLoadMorePreloadScrollListener
import com.jaltabex.lxy.stroll.recyclerview.StrollPostExposeScrollListener
import com.jaltabex.lxy.stroll.util.StrollEventTracker
import com.jaltabex.lxy.stroll.util.StrollFeedEventContext
import com.jaltabex.lxy.stroll.util.StrollUnfollowTrackingContext
import com.jaltabex.lxy.stroll.video.AutoPlayScroller
import com.jaltabex.lxy.stroll.video.immersive.getStrollPreloaderManager
import com.jaltabex.lxy.stroll.video.immersive.preloadPostsData
import kotlinx.coroutines.CoroutineScope
import unnamed.StrollFeedAdAdapter

/**
 * 漫步页动态列表适配器。
 *
 * 1. 运行时依赖 [RecommendViewHolder]、[PostViewHolderB]、[VideoPostViewHolderB] 等 ViewHolder
 *    和播放器体系（[InlinePlayerManager]、[PostVideoPlayerItemB]）。
 * 2. 所有业务依赖和回调都通过构造函数参数传入。
 * 3. 视频自动播放由 [attachAutoPlay] 挂载的 [AutoPlayScroller] 处理。
 */
class StrollFeedAdapter(
    private val fragmentManager: FragmentManager,
    private val lifecycle: Lifecycle,
    private val onLikeClick: (String) -> Unit,
    private val onFavorClick: (String) -> Unit,
    private val onPostClick: (PostItem, Int, Int) -> Unit,
    private val onCommentClick: (PostItem, Int) -> Unit,
    private val onUserClick: (PostItem) -> Unit,
    private val onRecommendClick: (RecommendFriendCard) -> Unit,
    private val onShareClick: (PostItem, Int) -> Unit,
    private val onActionClick: (PostItem, StrollUnfollowTrackingContext) -> Unit,
    private val onActivityBannerButtonClick: (ExploreActivityBannerItem) -> Unit,
    private val onActivityBannerCloseClick: (ExploreActivityBannerItem) -> Unit,
    private val onShowAllRecommendClick: () -> Unit,
    private val onTagClick: (String) -> Unit,
    private val onGuideEntryClick: (GuideEntryItem) -> Unit = {},
    private val onLoadMore: (() -> Unit)? = null,
    private val onFullTextClick: (PostItem, Int) -> Unit = { _, _ -> },
    private val onImageMediaClick: (PostItem, List<StrollMedia>, Int, Int, (Int) -> View?) -> Unit =
        { _, _, _, _, _ -> },
    private val onVideoMediaClick: (PostItem, Int) -> Unit = { _, _ -> },
    private val onHotCommentClick: (PostItem, Int) -> Unit = { _, _ -> },
    private val adFeedRvHelperProvider: () -> StrollFeedAdAdapter? = { null },
    private val adBeanProvider: (Int) -> FeedAdBean? = { null },
    val trackingContext: StrollFeedEventContext = StrollFeedEventContext("discovery"),
    private val hideFollowButtonWhenFollowed: Boolean = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnAttachStateChangeListener {

    // getItemViewType returns these view type values and onCreateViewHolder switches on them, so
    // the values must stay distinct. The ad and placeholder types share one holder class, and bind
    // time tells them apart.
    companion object {
        private const val VIEW_TYPE_RECOMMEND = 1
        private const val VIEW_TYPE_POST_NEW_STYLE = 5
        private const val VIEW_TYPE_VIDEO_POST_NEW_STYLE = 6
        private const val VIEW_TYPE_GUIDE_ENTRY = 7
        const val VIEW_TYPE_STROLL_AD = 8

        /**
         * 占位广告项的类型。
         *
         * 广告项的 adKey 为空白时使用，对应 [StrollAdSlotViewHolder] 只做回收不绑定广告。
         */
        const val VIEW_TYPE_STROLL_AD_PLACEHOLDER = 9


        /**
         * 参数标志：允许自动播放。
         */
        const val PARAM_PLAY = "PARAM_PLAY"
        /**
         * The banner type has the value 4 even though it is declared last; only its uniqueness
         * matters.
         */
        const val VIEW_TYPE_EXPLORE_ACTIVITY_BANNER = 4
    }

    // This is the snapshot that every position lookup reads, and only submitList replaces it, so
    // it always matches what was last dispatched to the RecyclerView.
    private var items: List<StrollItem> = emptyList()

    /** 已上报曝光的引导卡片 id，用于去重。 */
    private val reportedGuideEntryShowIds: MutableSet<String> = mutableSetOf()

    /** 当前列表快照。 */
    val currentItems: List<StrollItem>
        get() = items

    override fun getItemCount(): Int = items.size

    // The when has no else branch, so it compiles only because these five cases cover every
    // StrollItem subtype; adding a subtype forces a new branch here and in onBindViewHolder.
    override fun getItemViewType(position: Int): Int {
        return when (val item = items[position]) {
            is PostItem -> {
                // A single media entry with mediaType 2 is enough: media types [1, 2] give the
                // video layout. A null mediaList fails the == true test and falls back to the
                // image layout.
                if (item.mediaList?.any { it.mediaType == 2 } == true) {
                    // mediaType=2 表示视频内容
                    VIEW_TYPE_VIDEO_POST_NEW_STYLE
                } else {
                    VIEW_TYPE_POST_NEW_STYLE
                }
            }

            is RecommendFriendItem -> VIEW_TYPE_RECOMMEND
            is ExploreActivityBannerItem -> VIEW_TYPE_EXPLORE_ACTIVITY_BANNER
            is GuideEntryItem -> VIEW_TYPE_GUIDE_ENTRY
            // adKey 为空白视为占位槽位，否则渲染 feed 广告
            is StrollAdItem -> if (item.adKey.isBlank()) VIEW_TYPE_STROLL_AD_PLACEHOLDER else VIEW_TYPE_STROLL_AD
        }
    }

    // Each layout is inflated with attachToParent false because RecyclerView attaches the row
    // itself; a view type not listed here throws.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            VIEW_TYPE_RECOMMEND -> {
                val binding = ItemStrollRecommendBinding.inflate(inflater, parent, false)
                RecommendViewHolder(binding, onRecommendClick, onShowAllRecommendClick)
            }

            VIEW_TYPE_EXPLORE_ACTIVITY_BANNER -> {
                val binding = ItemStrollExploreActivityBannerBinding.inflate(inflater, parent, false)
                ExploreActivityBannerViewHolder(
                    binding = binding,
                    onActivityClick = onActivityBannerButtonClick,
                    onCloseClick = onActivityBannerCloseClick
                )
            }

            VIEW_TYPE_POST_NEW_STYLE -> {
                val binding = ItemStrollPostBBinding.inflate(inflater, parent, false)
                PostViewHolderB(
                    binding = binding,
                    onLikeClick = onLikeClick,
                    onCommentClick = onCommentClick,
                    onHotCommentClick = onHotCommentClick,
                    onUserClick = onUserClick,
                    onPostClick = onPostClick,
                    onShareClick = onShareClick,
                    onActionClick = onActionClick,
                    onTagClick = onTagClick,
                    onFullTextClick = onFullTextClick,
                    onImageMediaClick = onImageMediaClick,
                    trackingContext = trackingContext,
                    hideFollowButtonWhenFollowed = hideFollowButtonWhenFollowed
                )
            }

            VIEW_TYPE_VIDEO_POST_NEW_STYLE -> {
                val binding = ItemStrollPostVideoBBinding.inflate(inflater, parent, false)
                // The first video holder triggers lazy creation of the preload manager, and later
                // video holders share that instance until release clears it.
                VideoPostViewHolderB(
                    binding = binding,
                    playerPreloadManger = getPlayerPreloadManger(),
                    lifecycle = lifecycle,
                    fragmentManager = fragmentManager,
                    onLikeClick = onLikeClick,
                    onCommentClick = onCommentClick,
                    onHotCommentClick = onHotCommentClick,
                    onUserClick = onUserClick,
                    onPostClick = onPostClick,
                    onShareClick = onShareClick,
                    onActionClick = onActionClick,
                    onTagClick = onTagClick,
                    onFullTextClick = onFullTextClick,
                    onVideoMediaClick = onVideoMediaClick,
                    trackingContext = trackingContext,
                    hideFollowButtonWhenFollowed = hideFollowButtonWhenFollowed
                )
            }

            VIEW_TYPE_GUIDE_ENTRY -> {
                val binding = ItemStrollGuideEntryBinding.inflate(inflater, parent, false)
                GuideEntryViewHolder(binding, onGuideEntryClick)
            }

            // Both ad view types use the same holder; onBindViewHolder decides whether it gets an
            // ad bound or is only recycled.
            VIEW_TYPE_STROLL_AD, VIEW_TYPE_STROLL_AD_PLACEHOLDER -> {
                val binding = ItemStrollAdSlotBinding.inflate(inflater, parent, false)
                StrollAdSlotViewHolder(binding)
            }

            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    // The post branch switches on the holder because both post holder classes accept a PostItem,
    // and any other holder is skipped. The other branches use a hard cast, which throws
    // ClassCastException if getItemViewType and onCreateViewHolder ever disagree.
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val item = items[position]
        when (item) {
            is PostItem -> {
                when (holder) {
                    is PostViewHolderB -> holder.bind(item)
                    is VideoPostViewHolderB -> holder.bind(item)
                }
            }

            is RecommendFriendItem -> (holder as RecommendViewHolder).bind(item)
            is ExploreActivityBannerItem -> (holder as ExploreActivityBannerViewHolder).bind(item)
            is GuideEntryItem -> (holder as GuideEntryViewHolder).bind(item)
            is StrollAdItem -> {
                (holder as StrollAdSlotViewHolder).let { vh ->
                    if (item.adKey.isBlank()) {
                        // A blank adKey marks a placeholder slot, so the holder is only recycled
                        // and never bound to an ad.
                        vh.recycle()
                    } else {
                        // Both providers default to returning null, so with no ad wiring the
                        // holder is bound with null helper and bean; the bean is looked up by
                        // slotIndex, not by adapter position.
                        vh.bind(item, adFeedRvHelperProvider(), adBeanProvider(item.slotIndex))
                    }
                }
            }
        }
    }

    /** 视频帖子预加载管理器，按需创建，release 时释放。 */
    private var playerPreloadManger: PlayerPreloadManger? = null
    // Each listener field stays null until its attach method runs and is set back to null by its
    // detach method, so a later attach creates a fresh instance.
    private var autoPlayScroller: AutoPlayScroller? = null
    private var postExposeScroller: StrollPostExposeScrollListener? = null
    private var loadMorePreloadScroller: StrollLoadMorePreloadScrollListener? = null

    /**
     * 绑定 RecyclerView，接管视频自动播放逻辑。
     *
     * 调用方负责通过 [detachAutoPlay] 在 RecyclerView 销毁前解除绑定。
     */
    fun attachAutoPlay(recyclerView: RecyclerView) {
        // An existing scroller is reused. When it picks a target position, the preload window is
        // re-centred there before any play payload arrives.
        val scroller = autoPlayScroller ?: AutoPlayScroller(
            adapter = this,
            onTargetPositionSelected = { position ->
                syncVideoPreloadWindow(position)
            }
        ).also { autoPlayScroller = it }
        scroller.bindRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(scroller)
    }

    /** 挂载滑动触底监听，由列表片段统一决定预加载阈值与回调。 */
    fun attachLoadMorePreload(
        recyclerView: RecyclerView,
        preloadThreshold: Int = 2
    ) {
        // Without an onLoadMore callback no listener is installed, and detachLoadMorePreload then
        // has nothing to remove.
        val loadMore = onLoadMore ?: return
        // preloadThreshold only takes effect when the listener is first created; later calls reuse
        // the cached listener with its original threshold. The item count is read through a
        // lambda, so the listener always sees the size after the latest submitList.
        val scroller = loadMorePreloadScroller ?: StrollLoadMorePreloadScrollListener(
            preloadThreshold = preloadThreshold,
            itemCountProvider = { itemCount },
            onLoadMore = loadMore
        ).also { loadMorePreloadScroller = it }
        recyclerView.addOnScrollListener(scroller)
    }

    /** 挂载帖子有效曝光监听。 */
    fun attachPostExpose(
        recyclerView: RecyclerView,
        coroutineScope: CoroutineScope,
        fragmentLifecycle: Lifecycle
    ) {
        // The RecyclerView, scope and lifecycle are captured when the listener is first created;
        // later calls reuse that listener even if they pass different ones.
        val scroller = postExposeScroller ?: StrollPostExposeScrollListener(
            recyclerView = recyclerView,
            adapter = this,
            coroutineScope = coroutineScope,
            fragmentLifecycle = fragmentLifecycle
        ).also { postExposeScroller = it }
        recyclerView.addOnScrollListener(scroller)
    }

    /** 解绑 RecyclerView 的自动播放监听。 */
    fun detachAutoPlay(recyclerView: RecyclerView) {
        // The scroller is removed before it is cleared so that no scroll event reaches it
        // mid-clear.
        autoPlayScroller?.let { scroller ->
            recyclerView.removeOnScrollListener(scroller)
            scroller.clear()
        }
        autoPlayScroller = null
    }

    fun detachLoadMorePreload(recyclerView: RecyclerView) {
        // This listener is only removed, not cleared, before its reference is dropped.
        loadMorePreloadScroller?.let(recyclerView::removeOnScrollListener)
        loadMorePreloadScroller = null
    }

    fun detachPostExpose(recyclerView: RecyclerView) {
        postExposeScroller?.let { scroller ->
            recyclerView.removeOnScrollListener(scroller)
            scroller.clear()
        }
        postExposeScroller = null
    }

    /**
     * 返回用于埋点的热评 id，无热评时为空串。
     */
    fun getHotCommentIdForTracking(item: PostItem): String {
        // The result is an empty string when the post has no hot comment or the comment id is
        // null.
        return item.hotComment?.commentId ?: ""
    }

    // DiffUtil calls this with two fixed snapshots: identity is class plus id, content is equals,
    // and a partial-update payload is produced only for posts.
    class StrollItemDiffCallback(
        private val oldItems: List<StrollItem>,
        private val newItems: List<StrollItem>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int = oldItems.size

        override fun getNewListSize(): Int = newItems.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldItems[oldItemPosition]
            val newItem = newItems[newItemPosition]

            // 先按类型隔离，再按业务 id 判定同一条内容，避免不同 item 碰巧同 id 被复用。
            return oldItem.javaClass == newItem.javaClass && oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldItems[oldItemPosition] == newItems[newItemPosition]
        }

        /**
         * 只有在旧帖子与新帖子除点赞、评论、收藏、关注等交互状态外其余字段完全一致时，
         * 才返回交互 payload 走局部刷新；否则返回 null 走整项重绑。
         */
        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
            // DiffUtil calls this only for pairs that are the same item but whose contents differ.
            val oldItem = oldItems[oldItemPosition]
            val newItem = newItems[newItemPosition]
            if (oldItem !is PostItem || newItem !is PostItem) {
                return null
            }
            return if (hasOnlyInteractionChanged(oldItem, newItem)) {
                // The payload carries the whole new post so the holder can read all interaction
                // fields from a single object.
                PostInteractionPayload(item = newItem)
            } else {
                null
            }
        }

        private fun hasOnlyInteractionChanged(
            oldItem: PostItem,
            newItem: PostItem
        ): Boolean {
            // The old post takes the new values for the six interaction fields. If the result then
            // equals the new post, nothing else changed. Example: likeCount 10→11 and isLiked
            // false→true with all else equal gives a payload; an edited text field gives null and
            // a full rebind.
            val oldComparable = oldItem.copy(
                likeCount = newItem.likeCount,
                commentCount = newItem.commentCount,
                favorCount = newItem.favorCount,
                isLiked = newItem.isLiked,
                isFollowed = newItem.isFollowed,
                isFavor = newItem.isFavor
            )
            return oldComparable == newItem
        }
    }

    /**
     * 交互态局部刷新 payload。
     *
     * 当帖子只有 follow / like / favor / count 变化时使用，不重建整帖。
     */
    data class PostInteractionPayload(
        val item: PostItem
    )

    /**
     * 判断提交新列表后是否需要强制触发一次自动播放：
     * 列表由空变为非空、长度变化或任一位置的类型 / id 变化时返回 true。
     */
    private fun shouldAutoPlayAfterSubmit(
        oldItems: List<StrollItem>,
        newItems: List<StrollItem>
    ): Boolean {
        /**
         * An empty list becoming non-empty forces play; a non-empty list becoming empty is caught
         * by the size check below.
         */
        if (oldItems.isEmpty() && newItems.isNotEmpty()) {
            return true
        }
        if (oldItems.size != newItems.size) {
            return true
        }
        /**
         * For equal sizes the check is positional: [Post1, Post2] → [Post2, Post1] returns true,
         * while the same ids with edited contents return false.
         */
        for (i in oldItems.indices) {
            if (oldItems[i].javaClass != newItems[i].javaClass || oldItems[i].id != newItems[i].id) {
                return true
            }
        }
        return false
    }

    // The search walks from startPosition by step (±1) until it leaves the list and returns the
    // first video post it finds. A start position outside the list, such as -1, returns null at
    // once.
    private fun findNearestVideoPost(startPosition: Int, step: Int): PostItem? {
        var position = startPosition
        while (position in items.indices) {
            val video = getVideoPostAt(position)
            if (video != null) {
                return video
            }
            position += step
        }
        return null
    }

    // The manager is fetched once from getStrollPreloaderManager and cached until
    // releasePlayerPreloadManger clears it.
    private fun getPlayerPreloadManger(): PlayerPreloadManger = playerPreloadManger ?: run {
        val manger = getStrollPreloaderManager()
        playerPreloadManger = manger
        manger
    }

    private fun getVideoPostAt(position: Int): PostItem? {
        // getOrNull and the safe cast make an out-of-range index or a non-post item return null; a
        // post counts as a video by the same mediaType 2 rule used in getItemViewType.
        val post = items.getOrNull(position) as? PostItem ?: return null
        val isVideo = post.mediaList?.any { it.mediaType == 2 } == true
        return if (isVideo) post else null
    }

    // The reference is cleared after release so the next getter call fetches a new manager instead
    // of reusing the released one.
    private fun releasePlayerPreloadManger() {
        playerPreloadManger?.release()
        playerPreloadManger = null
    }

    /**
     * 上报引导卡片曝光，同一 id 只上报一次。
     */
    private fun reportGuideEntryShow(holder: GuideEntryViewHolder) {
        // A holder with no bound item reports nothing. Set.add returns false for an id already
        // present, and the set is only added to, so each guide id is reported at most once per
        // adapter instance.
        val guideId = holder.boundItem?.id ?: return
        if (!reportedGuideEntryShowIds.add(guideId)) {
            return
        }
        StrollEventTracker.reportShow(EventId.KX_STROLL_NEARBY_ENTR_SHOW)
    }

    /**
     * 适配器挂到 RecyclerView 时注册 AttachStateChangeListener，统一管理生命周期。
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The adapter registers itself to hear when the RecyclerView leaves the window, which
        // onViewDetachedFromWindow(View) handles.
        recyclerView.addOnAttachStateChangeListener(this)
        // 适配器重新绑定到新 RecyclerView 时，先统一释放残留播放器，避免复用旧实例。
        InlinePlayerManager.releaseAllAttachedPlayer(fragmentManager)
    }

    /**
     * 适配器从 RecyclerView 解除时移除监听并释放所有资源。
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // The window listener is removed first so that release cannot race with a window detach
        // callback; release then tears down the players, listeners and preload manager before
        // super runs.
        recyclerView.removeOnAttachStateChangeListener(this)
        release(recyclerView)
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * ViewHolder 附加到窗口时通知内联播放器，并上报引导卡片曝光。
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        // Inline-player holders learn that they are on screen. A guide entry is counted as shown
        // on attach, with repeats filtered by id.
        super.onViewAttachedToWindow(holder)
        if (holder is IInlinePlayerViewHolder) {
            holder.onAttachToWindow()
        }
        if (holder is GuideEntryViewHolder) {
            reportGuideEntryShow(holder)
        }
    }

    /**
     * ViewHolder 从窗口分离时通知内联播放器。
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        // The player is notified before super so the holder can react while still attached.
        if (holder is IInlinePlayerViewHolder) {
            holder.onDetachFromWindow()
        }
        super.onViewDetachedFromWindow(holder)
    }

    /**
     * 当视图附加到窗口时，不需要操作（空实现）。
     */
    override fun onViewAttachedToWindow(v: View) {
        // 不需要操作
    }

    /**
     * RecyclerView 从窗口分离时移除监听并释放视频播放资源。
     */
    override fun onViewDetachedFromWindow(v: View) {
        // This listener method fires when the RecyclerView itself leaves the window. It
        // unregisters itself, so it fires once per registration until onAttachedToRecyclerView
        // adds it again, and it releases only the players, not the scroll listeners.
        v.removeOnAttachStateChangeListener(this)
        InlinePlayerManager.releaseAllAttachedPlayer(fragmentManager)
    }

    /**
     * 当 ViewHolder 被回收时，通知内联播放器并回收广告位。
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as? IInlinePlayerViewHolder)?.onViewRecycled()
        // Ad slots are recycled here as well, so a reused slot holder never keeps a previous ad.
        if (holder is StrollAdSlotViewHolder) holder.recycle()
        super.onViewRecycled(holder)
    }

    // With no payloads, super falls through to the two-argument bind for a full rebind. Otherwise
    // the interaction update and the play request are handled independently, and one call can
    // carry both.
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }

        // DiffUtil can merge several payloads into one bind, so only the last interaction payload,
        // the newest state, is applied.
        val interactionPayload = payloads
            .filterIsInstance<PostInteractionPayload>()
            .lastOrNull()
        if (interactionPayload != null) {
            when (holder) {
                is PostViewHolderB -> holder.bindInteraction(interactionPayload.item)
                is VideoPostViewHolderB -> holder.bindInteraction(interactionPayload.item)
            }
        }

        val playBundles = payloads.filterIsInstance<Bundle>()
        // A missing PARAM_PLAY key reads as false, so a Bundle without it never starts playback.
        if (playBundles.isEmpty() || !playBundles.any { it.getBoolean(PARAM_PLAY, false) }) {
            return
        }
        // This guards against a play payload whose position is beyond the list after a shrink.
        if (position >= items.size) {
            return
        }
        val item = items[position]
        (holder as? IInlinePlayerViewHolder)?.let {
            // Only posts start playback. The preload window is moved before onStartPlay so the
            // neighbouring videos begin preloading alongside the current one.
            if (item is PostItem) {
                // 只有当前可播位真正开始播放时，才同步更新前后两侧预加载窗口。
                syncVideoPreloadWindow(position)
                it.onStartPlay(PostVideoPlayerItemB(item), position)
            }
        }
    }

    /**
     * 同步当前视频位的预加载窗口。
     */
    private fun syncVideoPreloadWindow(centerPosition: Int) {
        // When the centre is not a video post, no preload call is made.
        val posts = collectVideoPreloadCandidates(centerPosition)
        if (posts.isEmpty()) {
            return
        }
        getPlayerPreloadManger().preloadPostsData(posts)
    }

    /**
     * 收集当前视频帖子及其前后最近的视频帖子。
     */
    private fun collectVideoPreloadCandidates(centerPosition: Int): List<PostItem> {
        // The centre must be in range and must itself be a video post; otherwise there is no
        // window to preload.
        if (centerPosition !in items.indices) {
            return emptyList()
        }
        val centerVideo = getVideoPostAt(centerPosition) ?: return emptyList()
        val posts = mutableListOf(centerVideo)

        // The order is centre, then next, then previous, with no duplicate ids. For items [V0, P1,
        // V2, P3, V4] and a centre of 2, the result is [V2, V4, V0].
        val nextVideo = findNearestVideoPost(startPosition = centerPosition + 1, step = 1)
        if (nextVideo != null && posts.none { it.id == nextVideo.id }) {
            posts.add(nextVideo)
        }

        val previousVideo = findNearestVideoPost(startPosition = centerPosition - 1, step = -1)
        if (previousVideo != null && posts.none { it.id == previousVideo.id }) {
            posts.add(previousVideo)
        }
        return posts
    }


    /**
     * 提交新列表。
     */
    fun submitList(newItems: List<StrollItem>, commitCallback: Runnable? = null) {
        // 相同列表直接跳过 DiffUtil，只回调提交完成。
        if (items == newItems) {
            // Lists that are equal element by element skip diffing, but the callback still runs so
            // callers waiting on the commit continue.
            commitCallback?.run()
            return
        }
        val oldItems = items
        // The diff is calculated synchronously on the calling thread against the snapshot taken
        // just above.
        val diffResult = DiffUtil.calculateDiff(StrollItemDiffCallback(oldItems, newItems))
        val shouldForceAutoPlay = shouldAutoPlayAfterSubmit(oldItems, newItems)
        // The snapshot is swapped before dispatching so that getItemCount and the binds triggered
        // by the notifications read the new list.
        items = newItems

        diffResult.dispatchUpdatesTo(this)
        // The callback runs after the updates are dispatched but before auto-play is forced.
        commitCallback?.run()

        // 需要时主动触发一次可见项自动播放。
        if (shouldForceAutoPlay) {
            // Playback is forced only when shouldAutoPlayAfterSubmit found a structural change;
            // this does nothing if auto-play was never attached.
            autoPlayScroller?.forceAutoPlayOnIdle()
        }
        // 列表插入/刷新时，立即触发一次帖子有效曝光评估。
        postExposeScroller?.onListChanged()
    }

    /**
     * 统一释放当前页面持有的视频播放器、滚动监听与预加载资源。
     */
    fun release(recyclerView: RecyclerView) {
        // Players are released first, then the three listeners are detached, then the preload
        // manager is freed; onDetachedFromRecyclerView calls this, and callers may call it
        // directly.
        InlinePlayerManager.releaseAllAttachedPlayer(fragmentManager)
        detachLoadMorePreload(recyclerView)
        detachAutoPlay(recyclerView)
        detachPostExpose(recyclerView)
        releasePlayerPreloadManger()
    }

    /**
     * 主动触发一次自动播放检查，复用 AutoPlayScroller 的判定逻辑。
     */
    fun notifyAutoPlayCheck() {
        // This does nothing unless attachAutoPlay has run and detachAutoPlay has not run since.
        autoPlayScroller?.forceAutoPlayOnIdle()
    }

    /**
     * Fragment 恢复前台时重新评估有效曝光。
     */
    fun notifyPostExposeCheck() {
        // This does nothing unless a post exposure listener is currently attached.
        postExposeScroller?.onFragmentResume()
    }
}
