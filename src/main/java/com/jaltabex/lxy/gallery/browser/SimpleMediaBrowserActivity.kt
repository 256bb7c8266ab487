/*
 * Hosts a full-screen, pageable media browser whose items, cover views, animations and callbacks
 * come from the SharingData that MediaBrowser returns for this activity. onCreate reads that data
 * and, once any sharingLoader has finished preparing, onSharingPrepared wires the pager, the page
 * adapter, the shared-element transitions, drag-to-close, the page indicator and the overlay
 * fragment, in that order. Items reach the pager through MediaProxyList, which pulls each entry
 * from the source adapter on first read; deletions build a new proxy and resubmit it. Taps, long
 * taps, zoom and attach events from page fragments come back through the adapter callbacks and are
 * forwarded to the overlay fragment. Closing runs through finishAfterTransition, which picks
 * either a shared-element return or doFinish.
 */
package com.jaltabex.lxy.gallery.browser

import com.jaltabex.lxy.uikit.widget.getDp
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.jaltabex.lxy.activitystack.IFActivityStackRecorder
import com.jaltabex.lxy.gallary.R
import com.jaltabex.lxy.gallery.MediaBrowser
import com.jaltabex.lxy.gallery.SharingData
import com.jaltabex.lxy.gallery.adapter.IBrowserAdapter
import com.jaltabex.lxy.gallery.browser.adapter.MediaBrowserFragmentStateAdapter
import com.jaltabex.lxy.gallery.browser.base.MediaBaseFragment
import com.jaltabex.lxy.gallery.browser.base.MediaBaseOverlayFragment
import com.jaltabex.lxy.gallery.browser.effect.RecyclerViewHorizontalEdgeEffect
import com.jaltabex.lxy.gallery.browser.exit.TouchCloseLayout
import com.jaltabex.lxy.gallery.browser.exit.TouchCloseOrientation
import com.jaltabex.lxy.gallery.browser.imp.IMediaOverlay
import com.jaltabex.lxy.gallery.browser.imp.IMediaSave
import com.jaltabex.lxy.gallery.browser.model.BrowserMediaItem
import com.jaltabex.lxy.gallery.browser.widget.PageIndicatorView
import com.jaltabex.lxy.gallery.transition.FastTransitionTargetManager
import com.jaltabex.lxy.uikit.R.anim
import com.jaltabex.tk.kernel.jvm.whenTrue
import kotlinx.coroutines.launch
import unnamed.ActivityInitHelper
import unnamed.MenuDialog

/**
 * 默认提供基础功能：
 *
 * 1. 单击，退出当前媒体浏览页面
 * 2. 从媒体浏览页面退出到媒体列表的时候可选的共享元素动画
 * 3. 部分媒体无法显示的时候，显示占位图
 * 4. 多媒体浏览的时候，提供逐页标识或者数字标识
 * 5. 初始化浏览动画
 * 6. 可以拖拽退出浏览
 * 7. 长按保存媒体到本地，可以关闭
 */

open class SimpleMediaBrowserActivity : AppCompatActivity(), IFActivityStackRecorder {
    /**
     * Subclasses may swap the layout, but only before onCreate calls setContentView; every lazy
     * view below looks up its id in this layout.
     */
    @LayoutRes
    open var mLayoutId = R.layout.layout_activity_simple_media_browser
    /**
     * The lazy view lookups only work after setContentView in onCreate; touching one earlier
     * caches null for good.
     */
    val mBg: View? by lazy {
        findViewById<View>(R.id.bg)
    }
    private val mOverlayContainer by lazy {
        findViewById<FrameLayout>(R.id.overlay_container)
    }
    /**
     * With state saving off, the pager does not restore a saved page after recreation; the start
     * page always comes from the intent extra.
     */
    private val mViewPager by lazy {
        findViewById<ViewPager2>(R.id.viewPager).apply {
            // 禁用 ViewPager2 的状态保存
            isSaveEnabled = false
        }
    }
    val mTouchClose: TouchCloseLayout? by lazy {
        findViewById<TouchCloseLayout>(R.id.touch_close)
    }
    private val mIndicatorContainer: FrameLayout? by lazy {
        findViewById<FrameLayout>(R.id.indicator_container)
    }
    private val mPageIndicator: PageIndicatorView? by lazy {
        findViewById<PageIndicatorView>(R.id.page_indicator)
    }
    private val mIndicator by lazy {
        findViewById<TextView>(R.id.indicator)
    }
    private val transitionTargetManager: FastTransitionTargetManager? by lazy {
        FastTransitionTargetManager.getManager(this@SimpleMediaBrowserActivity)
    }

    /**
     * Looked up on every access, so it stays null until the fragment added in
     * injectOverlayFragment is in the container.
     */
    private val overlayImp: IMediaOverlay?
        get() = supportFragmentManager.findFragmentById(R.id.overlay_container) as? IMediaOverlay

    var mSharing: SharingData? = null

    /**
     * Built on first access, in onSharingPrepared, when isStartAnimationEnd is still false, so
     * pages get mStartPosition as their initial position; mSharing is captured at that moment.
     */
    val mAdapter by lazy {
        MediaBrowserFragmentStateAdapter(
            this,
            mSharing,
            mErrorPlaceholder,
            /**
             * 进场动画已结束时传 -1，否则传起始位置，
             * 业务方可据此判断是否需要触发 StartShareElementTransition 动画
             */
            initialPosition = if (isStartAnimationEnd) -1 else mStartPosition,

            onShareElementReadyCallback = { shareElement, mediaId ->
                mMediaListAdapter.getItem(mStartPosition)?.let { m ->
                    if (mediaId == m.id) {
                        // Only the page showing the start item, matched by id, may supply the
                        // enter share element; pages for other items are ignored here.
                        transitionTargetManager?.setTransitionView(
                            "share_element_media_cover",
                            shareElement
                        )

                        // The enter transition starts only once the matching page's share element
                        // is ready.
                        transitionTargetManager?.startTransitionEnter()

                    }
                }
            },

            onMediaAttachedCallback = {
                /// mediaId 的变化，第一时间新媒体需要同步给浮层视图匹配媒体类型
                it?.let {
                    // Null media ids are dropped, so the overlay only learns of real media.
                    overlayImp?.onMediaAttached(it)
                }
            },
            onMediaTapCallback = { onSingleTapConfirm() },
            onMediaLongTapCallback = { onLongTapConfirm() },
            onMediaScaleUpdate = { _, f ->
                onScaleUpdate(f)
            }
        )
    }

    /**
     * Reads through to mSharing.adapter on each call, so an absent SharingData or adapter reads as
     * an empty list with count 0 and null items.
     */
    val mMediaListAdapter: IBrowserAdapter by lazy {
        object : IBrowserAdapter {
            override fun getItem(position: Int): BrowserMediaItem? {
                return mSharing?.adapter?.getItem(position)
            }

            override fun getItemCount(): Int {
                return mSharing?.adapter?.itemCount ?: 0
            }

            override fun onItemRemoved(data: BrowserMediaItem) {
                mSharing?.adapter?.onItemRemoved(data)
            }
        }
    }

    /**
     * Zero-based index of the first page to show; it defaults to 0 and also selects the cover used
     * by the enter transition.
     */
    private val mStartPosition by lazy {
        intent.getIntExtra("extra_media_position", 0)
    }

    private val isSupportDragToExit by lazy {
        intent.getBooleanExtra("extra_drag_to_exit", true)
    }

    private val isShowIndicator by lazy {
        intent.getBooleanExtra("extra_show_indicator", true)
    }

    private val isShowLongClickMenu by lazy {
        intent.getBooleanExtra("extra_show_long_click_menu", true)
    }

    /**
     * Drawable passed to pages for media that fails to display; the gallery's full-size error icon
     * is the default.
     */
    private val mErrorPlaceholder by lazy {
        intent.getIntExtra("extra_error_placeholder", R.drawable.gallery_ic_image_full_error)
    }

    /**
     * Called on every page selection so the return transition aims at the cover of the page being
     * viewed.
     */
    private fun bindingExitCover(position: Int) {
        // 切换页面时更新退出用的共享元素
        val exitCover = mSharing?.coverTracker?.findCoverByPos(position)
        // When the tracker has no cover for this position, the transition view is cleared so a
        // return animation cannot fly to a cover that belongs to another item.
        if (exitCover != null) {
            findCurrentFragment(this@SimpleMediaBrowserActivity.mViewPager, supportFragmentManager)?.let {
                it.currentCoverShareElement()?.let {
                    transitionTargetManager?.setTransitionView(
                        "share_element_media_cover", it
                    )
                }
            }
        } else {
            transitionTargetManager?.clearTransitionView(
                "share_element_media_cover"
            )
        }
    }

    /**
     * 第一次使用时按适配器数量初始化，后续状态更新的时候替换
     */
    private var mMedias: MediaProxyList? = null
    /**
     * Creates the proxy on first use, sized from the source adapter's count at that moment;
     * deletions replace it with a new instance.
     */
    private fun currentList(): MediaProxyList {
        return mMedias ?: MediaProxyList().also {
            mMedias = it
        }
    }

    /**
     * Routes through the back dispatcher so any registered back callback gets first say; otherwise
     * the platform's default back handling ends in finishAfterTransition.
     */
    open fun onSingleTapConfirm() {
        onBackPressedDispatcher.onBackPressed()
    }

    fun onLongTapConfirm() {
        // runCatching is inline, so the return below leaves onLongTapConfirm itself; any failure
        // while building the dialog is swallowed.
        kotlin.runCatching {
            if (!isShowLongClickMenu) return
            val textList = arrayListOf<String>()
            textList.add(this.getString(com.jaltabex.lxy.gallary.R.string.gallery_save_to_phone))
            MenuDialog.MenuDialogBuilder(this)
                .setItems(textList.toTypedArray())
                .setOnItemClickListener { _, position, _ ->
                    when (position) {
                        // The menu holds one entry, so index 0 is save; pages that do not
                        // implement IMediaSave ignore it.
                        0 -> {
                            findCurrentFragment()?.let {
                                (it as? IMediaSave)?.saveToLocal()
                            }
                        }
                    }
                }.build().show()
        }
    }

    /**
     * Must run after the adapter has its list, since it reads mAdapter.itemCount to choose the
     * indicator style.
     */
    private fun initPageIndicator() {
        if (isShowIndicator) {
            mIndicatorContainer?.visibility = View.VISIBLE
            // Above 9 items the text counter is shown; for example 12 items show "1 / 12", while 9
            // or fewer get dots with 8dp spacing.
            if (mAdapter.itemCount > PAGE_INDICATOR_MAX_COUNT) {
                mPageIndicator?.visibility = View.GONE
                mIndicator.visibility = View.VISIBLE
            } else {
                mIndicator.visibility = View.GONE
                mPageIndicator?.visibility = View.VISIBLE

                mPageIndicator?.initConfig(PageIndicatorView.Config().apply {
                    setCount(mAdapter.itemCount)
                    setSpacing(getDp(8))
                }, mViewPager)
            }
        } else {
            mIndicatorContainer?.visibility = View.GONE
        }
        // Fills the text counter once for the start page, because the callback registered below
        // only fires on later selections.
        onMediaPageSelected(mStartPosition)
        this.mViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                this@SimpleMediaBrowserActivity.onMediaPageSelected(position)
            }
        })
    }


    @SuppressLint("SetTextI18n")
    open fun onMediaPageSelected(
        position: Int = mViewPager.currentItem,
        count: Int = mAdapter.itemCount
    ) {
        // The text counter is visible only when there are more than 9 items and indicators are
        // enabled, matching the choice in initPageIndicator.
        mIndicator.visibility =
            if (count > PAGE_INDICATOR_MAX_COUNT && isShowIndicator) View.VISIBLE else View.GONE
        // Position is zero-based, so position 2 of 12 reads "3 / 12".
        mIndicator.text = "${position + 1} / $count"
    }

    // region 动画逻辑

    private var isStartAnimationEnd = false
    /**
     * Runs after the pages have been told the enter transition ended; subclasses can hook in here.
     */
    open fun onStartShareElementTransitionEnd() {
        // 动画准备到位，上下文的扩展点
        mSharing?.onBrowserEntered()
        overlayImp?.onEnterTransitionEnd()
    }

    /**
     * Set by the reenter-start callback; the fallback timer in finishAfterTransition checks it so
     * it does not close the activity under a running return animation.
     */
    private var isReturnAnimationStart = false

    @SuppressLint("ResourceType")
    override fun finishAfterTransition() {

        // The MediaBrowser registration is released before any path is chosen, so all three exit
        // paths release it.
        MediaBrowser.release(this)

        if (mSharing?.isSupportExitShareElement == true) {
            val coverSpecified = mSharing?.coverTracker
                ?.findCoverByPos(mViewPager.currentItem)
            // Without a cover for the current page there is no target to return to, so the
            // activity closes with the window animations instead.
            if (coverSpecified == null) {
                doFinish()
                return
            }
            if (transitionTargetManager != null) {
                transitionTargetManager?.finishAfterTransition()
                // The current page's share element is registered again, since its view may differ
                // from the one used on entry.
                findCurrentFragment(mViewPager, supportFragmentManager)?.let {
                    it.doOnFinishAfterTransition()
                    it.currentCoverShareElement()?.let {
                        transitionTargetManager?.setTransitionView(
                            "share_element_media_cover",
                            it
                        )
                    }
                }
                // If the return animation has not started within 200ms and the activity is not
                // already finishing, it closes directly so the user is never stuck.
                val delayRunnable = Runnable {
                    if (isFinishing || isReturnAnimationStart) return@Runnable
                    doFinish()
                }
                // 200ms 后退场动画仍未开始则直接关闭
                window.decorView.postDelayed(delayRunnable, POSTPONE_TRANSITION_RETURN_TIMEOUT)
                // The system return transition is started on a later frame, after the transition
                // view above is registered.
                window.decorView.post {
                    // 忽略系统退场过渡可能抛出的异常
                    runCatching { super.finishAfterTransition() }
                }
            } else {
                doFinish()
            }
        } else {
            doFinish()
        }
    }

    /**
     * Ends the activity with the sharing's close animations, or the kit's scale animations when
     * none are set, then tells the sharing the browser is closed.
     */
    fun doFinish() {
        finish()
        overridePendingTransition(
            mSharing?.activityCloseEnterAnimation ?: anim.scale_exit_in,
            mSharing?.activityCloseExitAnimation ?: anim.scale_enter_out
        )
        mSharing?.onBrowserClosed()
    }

    /**
     * 根据是否支持拖拽退出以及当前页面是否可拖拽关闭，
     * 决定 TouchCloseLayout 是否响应拖拽关闭
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Recomputed on every touch event, so drag-close follows the page currently shown; with no
        // current page fragment it stays off.
        mTouchClose?.let {
            var disable = true
            if (isSupportDragToExit) {
                findCurrentFragment(mViewPager, supportFragmentManager)?.apply {
                    disable = !this.dragCloseable()
                }
            }
            it.disEnableTouchClose = disable
        }
        return super.dispatchTouchEvent(ev)
    }

    internal fun onSharingPrepared() {
        /// 先预置页面的滑动逻辑
        mViewPager.apply {
            // Puts an 8dp gap between pages while swiping.
            setPageTransformer(MarginPageTransformer(getDp(8)))

            adapter = mAdapter
            // 设置 adapter 之后才能取到内部的 RecyclerView
            findInnerRecyclerView(this)?.let { recyclerView ->
                // 多媒体通过翻页的时候，展示边缘的回弹效果
                recyclerView.edgeEffectFactory = RecyclerViewHorizontalEdgeEffect()
            }
            // Runs on every selection, even mid-swipe, so the exit position and exit cover are
            // current whenever a close begins.
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    mSharing?.exitPos(position)
                    bindingExitCover(position)
                }
            })
            // 页面切换完成后通知浮层和当前页面
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // -1 matches no page, so the first idle state always notifies.
                private var lastPosition = -1
                // Posted so it runs after the pager settles; when the item is the same as last
                // time, for example after a swipe that bounced back, nothing is sent.
                private fun doSelect() = mViewPager.post {
                    val currentItem = currentItem
                    if (currentItem == lastPosition) return@post
                    overlayImp?.onPageChanged(curMedia)
                    // 同一媒体不会触发
                    mViewPager.adapter?.notifyItemChanged(
                        this@apply.currentItem,
                        bundleOf("PARAM_PAGE_SELECTED" to true)
                    )
                    lastPosition = currentItem
                }

                // A page fully scrolled into view reports idle once, so each settled page is
                // notified once, via the payload "PARAM_PAGE_SELECTED".
                override fun onPageScrollStateChanged(state: Int) {
                    // idle 的时候才做通知，否则滑动到一半有不合适的切换
                    if (state == ViewPager2.SCROLL_STATE_IDLE) {
                        doSelect()
                    }
                }
            })
        }

        /// 初始化数据
        mMediaListAdapter
        // The list is submitted before the jump to mStartPosition, because the pager cannot select
        // a page it does not yet have.
        mAdapter.submitList(currentList()) {
            mViewPager.setCurrentItem(mStartPosition, false)
        }

        // The enter transition lasts 280ms and may be postponed at most 500ms while the start page
        // prepares its share element.
        transitionTargetManager?.applyTransitionEnterAndReturnConfig(
            duration = SHARE_ELEMENT_TRANSITION_DURATION,
            onBehindEnterTransition = true,
            postponeTimeout = POSTPONE_TRANSITION_START_TIMEOUT,
            onEndTransition = {
                // 进场动画结束后再放开预加载页数
                mViewPager.offscreenPageLimit = 1
                isStartAnimationEnd = true
                // 通知所有已添加的媒体页面进场动画结束
                supportFragmentManager.findAllFragments().forEach {
                    // Only fragments still attached are notified; detached ones have no view to
                    // update.
                    if (it.isAdded) {
                        it.onStartShareElementTransitionEnd()
                    }
                }
                mSharing
                    ?.coverTracker
                    ?.findCoverByPos(mStartPosition)
                    ?.apply {
                        // Leaves the list's cover at the start position fully visible and opaque
                        // once the browser covers it.
                        visibility = View.VISIBLE
                        alpha = 1f
                    }
                onStartShareElementTransitionEnd()
            }, onStartReenterTransition = {
                isReturnAnimationStart = true
            }, onEndReenterTransition = {
                mSharing?.onBrowserClosed()
            })

        /// 拖拽退出的逻辑
        mTouchClose?.apply {
            // Vertical drags close the browser, and the content scales toward 0.8.
            setOrientation(TouchCloseOrientation.VERTICAL)
            setTouchCloseScale(0.8f)
            setViewPager2(mViewPager)
            setTouchView(mViewPager, mBg)
            setOnTouchCloseListener(object : TouchCloseLayout.OnTouchCloseListener {
                // Closing by drag takes the same exit path as a back press, after the overlay sees
                // the final scale.
                override fun onTouchClose(scale: Float) {
                    overlayImp?.onTouchClose(scale)
                    finishAfterTransition()
                }

                override fun onStartTouch() {
                    overlayImp?.onStartTouch()
                }

                override fun onEndTouch() {
                    overlayImp?.onEndTouch()
                }

                override fun onTouchScale(scale: Float) {
                    // The indicator slides down as the content shrinks; scale 0.8 gives i of about
                    // 0.2, moving it a fifth of BOTTOM_TRANS.
                    val i = 1 - scale
                    mIndicatorContainer?.translationY = MediaBaseOverlayFragment.BOTTOM_TRANS * i
                    overlayImp?.onTouchScale(scale)
                }

            })
        }

        /// 控件初始化
        initPageIndicator()

        /// 通过 FragmentFactory 实例化浮层 Fragment
        injectOverlayFragment()
    }

    /**
     * The overlay class comes from the sharing data and is created through the fragment factory,
     * so custom factories apply.
     */
    private fun injectOverlayFragment() {
        mSharing?.let {
            val fragment = supportFragmentManager.fragmentFactory.instantiate(
                classLoader,
                it.overlayClazz.name
            )
            // The overlay gets a copy of all intent extras as its arguments.
            fragment.arguments = bundleOf().apply {
                putAll(intent.extras)
            }
            val fragmentTransaction = supportFragmentManager.beginTransaction()
                .add(
                    mOverlayContainer.id,
                    fragment
                )
            // Allowing state loss keeps the commit from throwing when preparing finishes after the
            // activity state was saved.
            fragmentTransaction.commitAllowingStateLoss()
        }
    }

    private fun submitChanges() {
        mAdapter.submitList(currentList())
    }

    /**
     * Works on a copy so the adapter receives a different list object, not the one it already
     * holds.
     */
    fun deleteItem(item: BrowserMediaItem) {
        val update = currentList().update()
        update.remove(item)
        mMedias = update
        submitChanges()
    }

    /**
     * Removes by index in a new proxy, then resubmits, as deleteItem does.
     */
    fun deleteItemAtPos(position: Int) {
        val update = currentList().update()
        update.removeAt(position)
        mMedias = update
        submitChanges()
    }

    // endregion

    // region 多媒体缩放转发的逻辑

    open fun onScaleUpdate(scale: Float) {
        // The overlay always sees the scale; the indicator hides once zoom passes 1.05 and
        // reappears, if enabled, when it returns to 1.05 or below.
        overlayImp?.onScaleUpdate(scale)
        if (scale > 1.05) {
            mIndicatorContainer?.visibility = View.GONE
        } else {
            mIndicatorContainer?.visibility = if (isShowIndicator) View.VISIBLE else View.GONE
        }
    }

    // endregion

    inner class MediaProxyList(private var innerList: MutableList<BrowserMediaItem?>) :
        ArrayList<BrowserMediaItem?>() {
        /**
         * Starts with every slot null and sized to the source count; slots are filled by get on
         * first read.
         */
        constructor() : this(
            MutableList(
                mMediaListAdapter.itemCount
            ) { _ -> null })

        /**
         * The copy shares the item objects but not the slot list, so removing from it leaves the
         * old proxy unchanged.
         */
        fun update(): MediaProxyList {
            return MediaProxyList(innerList.toMutableList())
        }

        /**
         * A null slot, either not loaded or past the end of innerList, is fetched from the source
         * adapter and cached in that slot.
         */
        override fun get(index: Int): BrowserMediaItem? {
            return innerList.getOrNull(index)
                ?: mMediaListAdapter.getItem(index).also { innerList[index] = it }
        }

        /**
         * The size comes from innerList, not the ArrayList base, whose own storage stays empty.
         */
        override val size: Int
            get() = innerList.size

        override fun contains(element: BrowserMediaItem?): Boolean {
            return indexOf(element) >= 0
        }

        /**
         * Only items already loaded into a slot can match; a successful removal is reported to the
         * source adapter.
         */
        override fun remove(element: BrowserMediaItem?): Boolean {
            if (element != null) {
                val removed = innerList.remove(element)
                removed.whenTrue { mMediaListAdapter.onItemRemoved(element) }
                return removed
            }
            return false
        }

        /**
         * A removed slot that held an item is reported to the source; one never loaded is dropped
         * silently.
         */
        override fun removeAt(index: Int): BrowserMediaItem? {
            return innerList.removeAt(index).also {
                it?.let { mMediaListAdapter.onItemRemoved(it) }
            }
        }

        /**
         * Each checked slot is read through get, so a search loads every item up to the match, or
         * all of them when none matches.
         */
        override fun indexOf(element: BrowserMediaItem?): Int {
            return (0 until size).firstOrNull { get(it) == element } ?: -1
        }

        override fun lastIndexOf(element: BrowserMediaItem?): Int {
            return (size - 1 downTo 0).firstOrNull { get(it) == element } ?: -1
        }
    }

    /**
     * Both system bars become transparent and content is drawn behind them.
     */
    open fun appleWindowEdge() {
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT)
        )
        // 关闭系统为导航栏自动添加的对比度保护层
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Available from Android 10 on; without it the system may draw a scrim behind the
            // navigation bar.
            window.isNavigationBarContrastEnforced = false
        }
    }

    /**
     * Edge-to-edge and the init helper are applied before super.onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        appleWindowEdge()
        ActivityInitHelper.init(this)
        super.onCreate(savedInstanceState)
        // Must precede any lazy view access.
        setContentView(mLayoutId)
        /// 入参校验
        mSharing = MediaBrowser.get(this)
        // With no SharingData there is nothing to browse, so the activity closes at once.
        if (mSharing == null) {
            finish()
            return
        }
        mSharing?.apply {
            val sharingLoader = sharingLoader
            if (sharingLoader == null) {
                onSharingPrepared()
                return
            }

            // lifecycleScope cancels this on destroy, so onSharingPrepared is not reached after
            // the activity is gone.
            lifecycleScope.launch {
                sharingLoader.preparing()
                onSharingPrepared()
            }
        }
    }

    /**
     * Lets the transition manager react before the activity stops.
     */
    override fun onStop() {
        transitionTargetManager?.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        transitionTargetManager?.onDestroy()
    }

    val curMedia: BrowserMediaItem?
        get() = findCurrentFragment(mViewPager, supportFragmentManager)?.media

    /**
     * 返回当前页面的 Fragment，并转换为 T 类型
     */
    inline fun <reified T> findCurrentImp(): T? {
        return findCurrentFragment()?.let {
            return@let it as T
        }
    }

    fun findCurrentFragment(): MediaBaseFragment? {
        return findCurrentFragment(this@SimpleMediaBrowserActivity.mViewPager, supportFragmentManager)
    }

    val currentShareElement: View?
        get() = findCurrentFragment(this@SimpleMediaBrowserActivity.mViewPager, supportFragmentManager)
            ?.currentCoverShareElement()

    override val pageId: Int = 3001

    companion object {
        /**
         * Durations and timeouts are in milliseconds; PAGE_INDICATOR_MAX_COUNT is the largest item
         * count that still gets dot indicators.
         */
        const val SHARE_ELEMENT_TRANSITION_DURATION = 280L

        const val POSTPONE_TRANSITION_START_TIMEOUT = 500L

        const val POSTPONE_TRANSITION_RETURN_TIMEOUT = 200L

        const val PAGE_INDICATOR_MAX_COUNT = 9
    }
}
