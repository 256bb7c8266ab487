/*
 * Builds and drives a moments feed screen: it inflates the given layout, puts a RecyclerView
 * inside a SmartRefreshLayout with a StateView for loading, empty and error states, and forwards
 * pull-to-refresh and load-more to the base class listener. When the layout is the main-tab
 * layout, it also manages a profile background. List scroll offsets and refresh-header pull
 * offsets are fed into calculateMomentsBackgroundTransform, which resizes and shifts the
 * background container, while the toolbar fades in as the list scrolls. The self contact's photo
 * wall chooses between a full-screen image, a normal header image and a default drawable, and the
 * palette luminance of that image picks black or white header text. The top-level functions hold
 * the numeric and color rules, and the view code applies their results.
 */
package com.jaltabex.lxy.moments

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.core.graphics.ColorUtils
import androidx.palette.graphics.Palette
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.moments.adapter.MomentsBaseAdapter
import com.jaltabex.lxy.moments.base.MomentsBaseView
import com.jaltabex.lxy.moments.holder.MomentsProfileHeaderHolder
import com.jaltabex.lxy.moments.model.Feed
import com.jaltabex.lxy.moments.ui.widget.MomentsHeaderFadeView
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.listui.list.BaseRecyclerView
import com.jaltabex.lxy.uikit.listui.list.PageState
import com.jaltabex.lxy.uikit.listui.widget.PullRefreshLoadFooter
import com.jaltabex.lxy.uikit.listui.widget.StateView
import com.jaltabex.tk.kernel.core.ioThread
import kotlin.math.abs
import com.scwang.smart.refresh.layout.api.RefreshHeader as HeaderComponent
import unnamed.ImageLoader2
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener as MultiRefreshListener
import com.jaltabex.lxy.moments.R

/**
 * Feed view for a given layout id; the profile background, toolbar fading and refresh-header
 * styling are enabled only for the main-tab layout. reportExposed turns on exposure events for
 * feeds scrolled into view.
 */
class MomentsMainView(
        activity: android.app.Activity?,
        private val layoutId: Int,
        listener: MomentsBaseView.Listener?,
        private val reportExposed: Boolean = false //是否上报埋点
) : MomentsBaseView(activity, listener) {

    private var mSmartRefreshLayout: SmartRefreshLayout? = null
    private var circleRecyclerView: BaseRecyclerView? = null
    private var stateView: StateView? = null
    private var profileBackgroundContainer: View? = null
    private var profileBackgroundSharp: MomentsHeaderFadeView? = null
    private var fullScreenBackground: ImageView? = null
    private var fullScreenBackgroundMask: MomentsHeaderFadeView? = null
    private var hasProfileBackground = false
    private var hasFullScreenBackground = false
    /**
     * Last list scroll offset, clamped to zero or more. Together with profileBackgroundPullOffset,
     * it is the input to applyProfileBackgroundTransform.
     */
    private var profileBackgroundScrollOffset = 0
    private var profileBackgroundPullOffset = 0
    /**
     * Stored so that init can apply it to a StateView created after setStateViewCenterAreaHeight
     * was called.
     */
    private var stateViewCenterAreaHeight = 0
    private var profileBackgroundBaseHeight = 0
    private var mAdapter: MomentsBaseAdapter? = null

    private val logTag: String = TAG
    private var isProfileVip = false
    private var useVipDefaultStyle = false
    private var profileHeaderTextColor: Int = Color.WHITE
    /**
     * Int.MIN_VALUE means no header offset has been recorded since the last refresh finished.
     */
    private var lastLoggedHeaderOffset: Int = Int.MIN_VALUE

    companion object {
        const val TAG = "MomentsMainView"
    }


    override fun onCreateView(inflater: LayoutInflater): View {
        // init reads views from rootView, so rootView must be assigned before init runs.
        rootView = inflater.inflate(layoutId, null, false)
        init()
        return rootView
    }

    /**
     * Holds feeds that were already reported. Membership uses Feed equality, so each feed is sent
     * at most once for the life of this view.
     */
    private val exposedReported = arrayListOf<Feed>()

    private fun addExposedListener() {
        // Only a LinearLayoutManager is handled; with any other layout manager, scrolling reports
        // nothing.
        circleRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    val lastCompletelyVisibleItemPosition =
                            layoutManager.findLastCompletelyVisibleItemPosition()
                    if (lastCompletelyVisibleItemPosition < 0) {
                        return
                    }

                    // adapter  存在headerview时记得 需要按照情况 +1
                    // Any exception here, such as an end index past the current data size, is
                    // swallowed, so scrolling never crashes over exposure reporting.
                    runCatching {
                        // Takes items from index 0 up to, but not including, the last completely
                        // visible position, then drops ad feeds and feeds already reported.
                        val list =
                                mAdapter?.datas?.subList(0, lastCompletelyVisibleItemPosition)
                        list?.filter {
                            it !in exposedReported && !it.isFeedAd
                        }?.forEach { item ->
                            exposedReported.add(item)
                            getAppManager().monitor.event.onEvent(
                                    EventId.KX_FEED_DETAIL_SHOW,
                                    EventReportType.VIEW,
                                    hashMapOf(
                                            "fuid" to item.uid,
                                            "feed_id" to item.feedId
                                    )
                            )

                        }
                    }
                }
            }
        })
    }

    /**
     * Recomputes container height and offset from the current base height, scroll and pull. The
     * layout params are reassigned only when the height actually changes, which avoids a relayout
     * on every scroll frame.
     */
    private fun applyProfileBackgroundTransform() {
        val container = profileBackgroundContainer ?: return
        val transform = calculateMomentsBackgroundTransform(
                baseHeight = profileBackgroundBaseHeight,
                scrollOffset = profileBackgroundScrollOffset,
                pullOffset = profileBackgroundPullOffset
        )
        if (container.layoutParams.height != transform.containerHeight) {
            container.layoutParams = container.layoutParams.apply {
                height = transform.containerHeight
            }
        }
        container.translationY = transform.containerTranslationY.toFloat()
    }

    /**
     * Looks up the background views and resets both offsets to zero, so the first transform uses
     * the plain base height with no shift.
     */
    private fun initProfileBackground() {
        profileBackgroundContainer = rootView.findViewById(R.id.moments_profile_background_container)
        profileBackgroundSharp = rootView.findViewById(R.id.moments_profile_background_sharp)
        fullScreenBackground = rootView.findViewById(R.id.moments_fullscreen_background)
        fullScreenBackgroundMask = rootView.findViewById(R.id.moments_fullscreen_background_mask)
        // The full-screen mask is put in mask-only mode, while the sharp header view also shows an
        // image.
        fullScreenBackgroundMask?.setMaskOnly(true)
        profileBackgroundBaseHeight = rootView.resources.getDimensionPixelSize(R.dimen.moments_profile_background_height)
        profileBackgroundScrollOffset = 0
        profileBackgroundPullOffset = 0
        applyProfileBackgroundTransform()
    }

    private fun initProfileRefresh(refreshLayout: SmartRefreshLayout) {
        val toolbar = activity?.findViewById<View>(R.id.toolbar)

        // SmartRefreshLayout's header inset is given in dp, so the toolbar's bottom in pixels is
        // divided by the screen density. The listener keeps the inset in step whenever the toolbar
        // is laid out again.
        toolbar?.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
            if (v.bottom > 0) {
                refreshLayout.setHeaderInsetStart(v.bottom / rootView.resources.displayMetrics.density)
            }
        }

        // Posting waits until the toolbar has been measured. The header is then placed just under
        // the toolbar and hidden (alpha 0) until a pull makes it visible.
        toolbar?.post {
            val actualBottom = toolbar.bottom
            if (actualBottom > 0) {
                refreshLayout.setHeaderInsetStart(actualBottom / rootView.resources.displayMetrics.density)
                val header = refreshLayout.refreshHeader
                header?.view?.let {
                    positionHeaderBelowToolbar(it, 0)
                    it.alpha = 0f
                }
            }
        }

        refreshLayout.setHeaderMaxDragRate(1.5f)
        refreshLayout.setDragRate(0.8f)
        refreshLayout.setOnMultiListener(object : MultiRefreshListener() {
            override fun onHeaderMoving(
                    header: HeaderComponent,
                    isDragging: Boolean,
                    percent: Float,
                    offset: Int,
                    headerHeight: Int,
                    maxDragHeight: Int
            ) {
                // Called on every header move: it keeps the header under the toolbar, fades it in
                // with the pull percent, recolors it, and stretches the background by the pull
                // distance.
                positionHeaderBelowToolbar(header.view, offset)
                header.view.alpha = calculateRefreshHeaderAlpha(percent)
                updateRefreshHeaderColor(
                        header.view,
                        resolveMomentsHeaderTextColor(
                                isVip = useVipDefaultStyle,
                                fallbackColor = profileHeaderTextColor
                        )
                )

                // Records the offset when it returns to 0, on the first move after a reset, or
                // after a change of at least 50 px. For example, with a recorded offset of 100,
                // moves to 130 are ignored and a move to 150 is recorded.
                if (offset == 0 ||
                                lastLoggedHeaderOffset == Int.MIN_VALUE ||
                                abs(offset - lastLoggedHeaderOffset) >= 50
                ) {
                    lastLoggedHeaderOffset = offset
                }

                updateProfileBackgroundPromptAlpha(percent)
                // Negative offsets (header pushed up) are clamped to 0, so the background never
                // shrinks below its base height.
                profileBackgroundPullOffset = offset.coerceAtLeast(0)
                applyProfileBackgroundTransform()
            }

            override fun onHeaderFinish(header: HeaderComponent, success: Boolean) {
                // Resets the sentinel so the next pull records its first offset.
                lastLoggedHeaderOffset = Int.MIN_VALUE
            }
        })
    }

    private fun isProfileEnhancementEnabled(): Boolean {
        return shouldEnableMomentsProfileEnhancements(
                layoutId = layoutId,
                mainLayoutId = R.layout.layout_fragment_moment_maintab
        )
    }

    /**
     * Sets the header's translation so that its top lines up with the toolbar's bottom, plus the
     * current pull offset. For example, toolbar bottom 200, header top -150 and offset 60 give a
     * translationY of 410.
     */
    private fun positionHeaderBelowToolbar(headerView: View, offset: Int) {
        val toolbar = activity?.findViewById<View>(R.id.toolbar) ?: return
        val headerTop = headerView.top
        val translationY = (toolbar.bottom - headerTop) + offset
        headerView.translationY = translationY.toFloat()
    }

    private fun refreshProfileBackground() {
        // The self contact is read twice here: once to get the resolved photo wall and once for
        // the VIP flag.
        val photoWall = getAppManager().contact.getSelfContactItemInfo()
                ?.photoWallList
                .let { MomentsBackgroundResolver.resolvePhotoWall(it) }
        val selfContact = getAppManager().contact.getSelfContactItemInfo()
        isProfileVip = selfContact?.isVip() == true

        val bgUrl = photoWall?.photoUrl
        // The VIP default style applies only to a VIP with no background URL.
        useVipDefaultStyle = shouldUseMomentsVipDefaultStyle(
                isVip = isProfileVip,
                photoUrl = bgUrl
        )
        val isFullScreenBackground = photoWall?.isFullScreen() == true
        hasProfileBackground = !bgUrl.isNullOrBlank()
        hasFullScreenBackground = isFullScreenBackground
        // The adapter is told about full-screen mode right away; setAdapter repeats this for an
        // adapter attached later.
        mAdapter?.setFullScreenBackground(isFullScreenBackground)
        updateProfileBackgroundPromptAlpha(percent = 0f)
        // Full-screen mode hides the normal header container and shows the full-screen image with
        // its mask; normal mode does the reverse and clears any full-screen image.
        profileBackgroundContainer?.visibility = if (isFullScreenBackground) View.GONE else View.VISIBLE
        fullScreenBackgroundMask?.visibility = if (isFullScreenBackground) View.VISIBLE else View.GONE
        fullScreenBackgroundMask?.setVip(useVipDefaultStyle)
        fullScreenBackground?.let { background ->
            background.visibility = if (isFullScreenBackground) View.VISIBLE else View.GONE
            if (isFullScreenBackground) {
                ImageLoader2
                    .with(background)
                    .load(bgUrl)
                    .into(background)
            } else {
                ImageLoader2
                    .with(background)
                    .clear(background)
            }
        }

        val background = profileBackgroundSharp ?: return
        // With a URL, the image is requested twice: once straight into the view, and once as a
        // bitmap used only for palette analysis. That is why the second target's onLoadCleared
        // does nothing.
        if (!bgUrl.isNullOrEmpty()) {
            ImageLoader2
                    .with(background)
                    .load(bgUrl)
                    .into(background)

            ImageLoader2
                    .with(background)
                    .asBitmap()
                    .load(bgUrl)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            val palette = Palette.from(resource)
                            // Palette.generate with a listener runs asynchronously. When the
                            // dominant swatch has luminance 0.5 or more, the text turns black;
                            // otherwise it turns white. A palette with no dominant swatch leaves
                            // the color unchanged.
                            palette.generate { palette ->
                                palette?.dominantSwatch?.let { swatch ->
                                    val luminance = ColorUtils.calculateLuminance(swatch.rgb).toFloat()
                                    updateProfileHeaderTextColor(
                                            resolveMomentsHeaderTextColor(luminance)
                                    )
                                }
                            }
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
        } else {
            // With no URL, the VIP or normal default drawable is loaded as a bitmap. The target
            // both analyzes it and sets it on the view, and falls back to the placeholder when the
            // request is cleared.
            ImageLoader2
                    .with(background)
                    .asBitmap()
                    .load(resolveMomentsDefaultBackground(useVipDefaultStyle))
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            val palette = Palette.from(resource)
                            palette.generate { palette ->
                                palette?.dominantSwatch?.let { swatch ->
                                    val luminance = ColorUtils.calculateLuminance(swatch.rgb).toFloat()
                                    updateProfileHeaderTextColor(
                                            resolveMomentsHeaderTextColor(luminance)
                                    )
                                }
                            }
                            background.setImageBitmap(resource)
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                            background.setImageDrawable(placeholder)
                        }
                    })
        }

        background.setVip(useVipDefaultStyle)
        // Runs before the asynchronous palette result arrives, so the text starts out white and
        // the palette's choice replaces it later. On the first call from init, the RecyclerView is
        // not yet assigned, so only the refresh header, if any, is recolored.
        updateProfileHeaderTextColor(Color.WHITE)
    }

    private fun updateProfileBackgroundPromptAlpha(percent: Float) {
        // The prompt lives in the adapter's item 0. If that holder is not bound or not on screen,
        // nothing changes.
        val holder = circleRecyclerView?.findViewHolderForAdapterPosition(0) ?: return
        val prompt = holder.itemView?.findViewById<View>(R.id.moments_profile_background_prompt)
                ?: return
        // With a background, the prompt stays hidden. Without one, it fades out as the refresh
        // header fades in.
        prompt.alpha = resolveMomentsBackgroundPromptAlpha(hasProfileBackground, percent)
    }

    private fun updateProfileContactInfoFromServer() {
        val contact = getAppManager().contact.getSelfContactItemInfo() ?: return
        // Requests the self contact's info by uid and exid on ioThread; this method returns
        // without waiting for the request.
        ioThread {
            getAppManager().contact.getContactInfo(contact.uid, contact.exid)
        }
    }

    /**
     * Stores the palette-derived color as the fallback for later header moves. The VIP default
     * style overrides it with the VIP header color for the refresh header and the secondary text,
     * while the raw color still goes to the profile header holder.
     */
    private fun updateProfileHeaderTextColor(color: Int) {
        profileHeaderTextColor = color
        val textColor = resolveMomentsHeaderTextColor(
                isVip = useVipDefaultStyle,
                fallbackColor = color
        )
        mSmartRefreshLayout?.refreshHeader?.view?.let { headerView ->
            updateRefreshHeaderColor(headerView, textColor)
        }

        val holder = circleRecyclerView?.findViewHolderForAdapterPosition(0) ?: return
        val headerView = holder.itemView ?: return
        MomentsProfileHeaderHolder.applyTextColors(
                headerView,
                color,
                textColor
        )

    }

    private fun updateRefreshHeaderColor(headerView: View, color: Int) {
        if (headerView is ClassicsHeader) {
            // One specific color value is passed through unchanged. Every other color gets alpha
            // component 77 of 255 before it becomes the header's accent color. Headers that are
            // not ClassicsHeader are left as they are.
            val wxGrayColor = if (color == -0x365f9d) {
                color
            } else {
                applyMomentsHeaderSecondaryTextAlpha(color)
            }
            headerView.setAccentColor(wxGrayColor)
        }
    }

    private fun updateToolbarAlpha(scrollOffset: Int) {
        val toolbar = activity?.findViewById<View>(R.id.toolbar) ?: return
        // Toolbar opacity goes from 0 at the top of the list to 1 once the scroll reaches the
        // profile content start. The same color is applied to the toolbar background and the
        // status bar, and the alpha is also applied to the title and the message icon.
        val endPx = rootView.resources.getDimensionPixelSize(R.dimen.moments_profile_content_start)
        val alpha = calculateMomentsToolbarAlpha(scrollOffset, endPx)
        // For example, alpha 0.5 gives an alpha component of 127, since 127.5 is truncated by
        // toInt.
        val toolbarColor = ColorUtils.setAlphaComponent(Color.WHITE, (alpha * 255).toInt())
        toolbar.setBackgroundColor(toolbarColor)
        toolbar.findViewById<View?>(R.id.title)?.alpha = alpha
        (activity as? MomentsMainActivity)?.updateMessageActionIcon(alpha)
        activity?.window?.statusBarColor = toolbarColor
    }

    fun init() {
        // Profile setup runs before the RecyclerView and refresh layout are looked up. Steps that
        // need them in the first refreshProfileBackground return early, and onResume or
        // refreshProfileContactInfo apply them later.
        if (isProfileEnhancementEnabled()) {
            initProfileBackground()
            refreshProfileBackground()
            updateProfileContactInfoFromServer()
        }
        circleRecyclerView = rootView.findViewById<View>(R.id.recycler) as BaseRecyclerView
        // Removing the item animator stops change animations when item 0 is rebound by
        // notifyItemChanged.
        circleRecyclerView?.itemAnimator = null
        if (reportExposed) {
            addExposedListener()
        }
        if (isProfileEnhancementEnabled()) {
            circleRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Uses the RecyclerView's own computed offset rather than summing dy, clamped
                    // to zero or more.
                    profileBackgroundScrollOffset = recyclerView.computeVerticalScrollOffset().coerceAtLeast(0)
                    applyProfileBackgroundTransform()
                    updateToolbarAlpha(profileBackgroundScrollOffset)
                }
            })
        }

        mSmartRefreshLayout = rootView.findViewById(R.id.refresh_layout)
        mSmartRefreshLayout?.let { refreshLayout ->
            refreshLayout.setRefreshFooter(PullRefreshLoadFooter(Global.appShared.application))
            if (isProfileEnhancementEnabled()) {
                initProfileRefresh(refreshLayout)
            }
            refreshLayout.setOnRefreshListener { listener.onRefresh() }
            refreshLayout.setOnLoadMoreListener { listener.onLoadMore() }
        }

        stateView = rootView.findViewById(R.id.state_view)
        stateView?.let { view ->
            if (layoutId == R.layout.layout_fragment_moment_timeline) {
                view.setCenterAreaHeight(stateViewCenterAreaHeight)
            }
            view.findViewById<View>(com.jaltabex.lxy.uikit.R.id.tv_moments_load_state_text)
                .setOnClickListener { _: View? ->
                    if (view.state == PageState.State.ERROR) {
                        autoRefresh()
                    }
                }
        }

    }

    /**
     * Turns Android view state saving on or off for the root and its three main child views
     * together, including saving triggered by a parent.
     */
    fun setSaveHierarchyStateEnabled(enabled: Boolean) {
        rootView.isSaveEnabled = enabled
        rootView.isSaveFromParentEnabled = enabled
        mSmartRefreshLayout?.apply {
            isSaveEnabled = enabled
            isSaveFromParentEnabled = enabled
        }
        circleRecyclerView?.apply {
            isSaveEnabled = enabled
            isSaveFromParentEnabled = enabled
        }
        stateView?.apply {
            isSaveEnabled = enabled
            isSaveFromParentEnabled = enabled
        }
    }

    override fun setAdapter(adapter: MomentsBaseAdapter) {
        mAdapter = adapter
        // Passes the full-screen flag computed earlier, so an adapter attached after
        // refreshProfileBackground still gets the right mode.
        adapter.setFullScreenBackground(hasFullScreenBackground)
        circleRecyclerView?.adapter = adapter
    }

    override fun setEnableRefresh(enable: Boolean) {
        mSmartRefreshLayout?.setEnableRefresh(enable)
    }

    override fun getRecyclerView(): RecyclerView {
        // Throws if called before init has found the RecyclerView.
        return circleRecyclerView!!
    }

    override fun onRefreshComplete(success: Boolean) {
        mSmartRefreshLayout?.finishRefresh() // 数据回来以后停止刷新
        // A failed refresh only stops the refresh animation. A successful one also re-enables
        // load-more and jumps back to the top.
        if (success) {
            mSmartRefreshLayout?.setEnableLoadMore(true)
            circleRecyclerView?.scrollToPosition(0)
        }
    }

    override fun onLoadMoreComplete(success: Boolean, hasMore: Boolean) {
        mSmartRefreshLayout?.finishLoadMore()
        // Load-more stays enabled only while the caller reports more pages.
        mSmartRefreshLayout?.setEnableLoadMore(hasMore)
    }

    override fun showNoContentView(empty: Boolean, loadError: Boolean) {
        showNoContentView(empty, loadError, "", "")
    }

    override fun showNoContentView(empty: Boolean, loadError: Boolean, emptyText: String?, emptySubText: String?) {
        if (empty) {
            // An empty result turns load-more off. A non-empty result leaves it as it was.
            mSmartRefreshLayout?.setEnableLoadMore(false)
        }
        stateView?.apply {
            // A non-empty result shows normal content even if loadError is true; the error state
            // needs both empty and loadError.
            when {
                !empty -> state = PageState.State.NORMAL
                loadError -> state = PageState.State.ERROR
                else -> {
                    setEmptyString(emptyText)
                    setEmptySubString(emptySubText)
                    state = PageState.State.EMPTY
                }
            }
        }
    }

    override fun scrollToTop() {
        circleRecyclerView?.scrollToPosition(0)
    }

    override fun onDeleteMoments() {
        // 不需要实现
    }
    override fun onFeedLoaded(hasFeed: Boolean) {
    }

    fun setStateViewCenterAreaHeight(centerAreaHeight: Int) {
        // Applied right away if the StateView already exists. It is also kept for init, which uses
        // it only for the timeline layout.
        stateViewCenterAreaHeight = centerAreaHeight
        stateView?.setCenterAreaHeight(centerAreaHeight)
    }

    override fun autoRefresh() {
        // Shows the loading state before asking the listener to refresh; the state view leaves
        // loading only through showNoContentView.
        stateView?.state = PageState.State.LOADING
        listener.onRefresh()
    }

    fun refreshProfileContactInfo() {
        if (!isProfileEnhancementEnabled()) return
        refreshProfileBackground()
        // Rebinds item 0 so that the profile header picks up the new background state.
        mAdapter?.notifyItemChanged(0)
        (activity as? MomentsMainActivity)?.updateStatusBarIconAppearance()
    }

    override fun onDestroy() {}

    override fun onResume() {
        if (isProfileEnhancementEnabled()) {
            // Re-reads the self contact on each resume, so background changes made elsewhere
            // appear when the screen returns.
            refreshProfileBackground()
            mAdapter?.notifyItemChanged(0)
        }
    }
}

const val MOMENTS_VIP_HEADER_COLOR = 0xFFC9A063.toInt()

/**
 * Profile enhancements are tied to one layout id: they are on only when the view was built with
 * the main-tab layout.
 */
fun shouldEnableMomentsProfileEnhancements(layoutId: Int, mainLayoutId: Int): Boolean {
    return layoutId == mainLayoutId
}

fun calculateRefreshHeaderAlpha(percent: Float): Float {
    // Maps pull percent to alpha: nothing below 0.3, then linear up to full at 1.0, clamped above.
    // For example, 0.65 gives 0.5.
    return ((percent - 0.3f) / 0.7f).coerceIn(0f, 1f)
}

fun resolveMomentsDefaultBackground(isVip: Boolean): Int {
    return if (isVip) R.drawable.moment_header_bg_vip else R.drawable.moment_header_bg
}

fun resolveMomentsGradientMask(isVip: Boolean): Int {
    return if (isVip) {
        R.drawable.shape_moments_profile_gradient_mask_vip
    } else {
        R.drawable.shape_moments_profile_gradient_mask
    }
}

fun shouldUseMomentsVipDefaultStyle(isVip: Boolean, photoUrl: String?): Boolean {
    return isVip && photoUrl.isNullOrBlank()
}

fun resolveMomentsHeaderTextColor(isVip: Boolean, fallbackColor: Int): Int {
    return if (isVip) MOMENTS_VIP_HEADER_COLOR else fallbackColor
}

fun resolveMomentsHeaderTextColor(luminance: Float): Int {
    return if (luminance >= 0.5f) Color.BLACK else Color.WHITE
}

fun resolveMomentsBackgroundPromptAlpha(hasBackground: Boolean, percent: Float): Float {
    // For example, with no background and percent 0.65, the header alpha is 0.5, so the prompt
    // alpha is 0.5.
    return if (hasBackground) 0f else 1f - calculateRefreshHeaderAlpha(percent)
}

fun applyMomentsHeaderSecondaryTextAlpha(color: Int): Int {
    // Keeps the RGB and sets the alpha component to 77 out of 255.
    return ColorUtils.setAlphaComponent(color, 77)
}

fun resolveMomentsBackgroundClickParameters(photoUrl: String?, isVip: Boolean): Map<String, Any> {
    // "state" is 1 when the URL has non-blank text and 0 otherwise; "is_vip" is 1 for a VIP and 0
    // otherwise.
    val hasBg = !photoUrl.isNullOrBlank()
    return mapOf(
        "state" to if (hasBg) 1 else 0,
        "is_vip" to if (isVip) 1 else 0
    )
}

fun calculateMomentsToolbarAlpha(scrollOffset: Int, collapseDistance: Int): Float {
    // A zero or negative distance means fully opaque right away, which also avoids dividing by
    // zero. Otherwise, for example, an offset of 150 over a distance of 300 gives 0.5.
    if (collapseDistance <= 0) return 1f
    return (scrollOffset.toFloat() / collapseDistance).coerceIn(0f, 1f)
}

fun calculateMomentsBackgroundTransform(
    baseHeight: Int,
    scrollOffset: Int,
    pullOffset: Int
): MomentsBackgroundTransform {
    val normalizedPull = pullOffset.coerceAtLeast(0)
    // Scroll is clamped to the base height, so the container moves up by at most its own base
    // height.
    val normalizedScroll = scrollOffset.coerceIn(0, baseHeight)
    val height = baseHeight + normalizedPull
    // While pulling, the container grows downward and is not shifted; while scrolling, it keeps
    // its height and moves up. For example, base 600, scroll 200 and pull 0 give height 600 and
    // shift -200, while base 600 and pull 90 give height 690 and shift 0.
    val translationY = if (normalizedPull > 0 || normalizedScroll <= 0) {
        0f
    } else {
        -normalizedScroll.toFloat()
    }
    return MomentsBackgroundTransform(
        height,
        translationY
    )
}
