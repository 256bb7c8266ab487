/*
 * Shows a bottom-sheet gift picker for one AI uid, with a tab strip over a pager of gift pages, a
 * notify strip above the pages, a star-guard badge and a power balance. The companion functions
 * find or create a single panel under a fixed tag, and can wait until the host lifecycle resumes
 * before showing it. onViewCreated wires the views and then observes the view model's LiveData
 * (uiState, tabs, tabNotify, itemNotify, hiddenNotify, power, starGuard), turning each emission
 * into view changes. EventBus handlers, registered in onCreate and removed in onDestroy, forward
 * star-guard, subscribe, power and VIP-pay events to the view model. The notify strip uses two
 * scroll animations that hand off to each other through isAnimationRunning, and the tag on its
 * child view records which notify layout is shown so unchanged layouts are not rebuilt.
 */
package com.jaltabex.lxy.contacts.gift

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.children
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jaltabex.lxy.ai.AI_GUARD_SOURCE
import com.jaltabex.lxy.ai.AI_SUBSCRIBE_SOURCE
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.databinding.LayoutFragmentGiftPanelBinding
import com.jaltabex.lxy.contacts.databinding.LayoutGiftNotifyDefaultBinding
import com.jaltabex.lxy.contacts.databinding.LayoutGiftNotifyIntimacyBinding
import com.jaltabex.lxy.contacts.databinding.LayoutGiftNotifySpaceTimeBinding
import com.jaltabex.lxy.contacts.databinding.LayoutGiftNotifySpecialFriendBinding
import com.jaltabex.lxy.contacts.databinding.LayoutGiftNotifyStarGuardBinding
import com.jaltabex.lxy.contacts.ext.getDp
import com.jaltabex.lxy.contacts.gift.model.ItemNotify
import com.jaltabex.lxy.contacts.gift.model.StarGuardStatus
import com.jaltabex.lxy.contacts.gift.model.TabNotify
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.AiStarGuardEvent
import com.jaltabex.lxy.eventbus.AiSubscribeEvent
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.eventbus.PowerChangeEvent
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.pay.POWER_PAY_SOURCE
import com.jaltabex.lxy.pay.POWER_TYPE
import com.jaltabex.lxy.uikit.listui.list.PageState
import com.jaltabex.lxy.uikit.widget.NestedScrollableHost
import com.jaltabex.lxy.vip.event.VipPayCheckEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ImageLoader2
import unnamed.DisplayUtils2

class GiftPanel : BottomSheetDialogFragment() {
    internal lateinit var mBinding: LayoutFragmentGiftPanelBinding
    internal val mViewModel by viewModels<GiftPanelViewModel>()
    /**
     * Created lazily with this fragment as owner, so the pager and the tabs observer share one
     * adapter instance.
     */
    private val mAdapter by lazy {
        GiftPanelPageAdapter(this)
    }

    /**
     * Falls back to an empty string when there are no arguments or the key is absent; every
     * view-model call, report and event filter in this class uses this value.
     */
    internal val mAiUid: String by lazy {
        arguments?.getString(EXTRA_AI_UID, "") ?: ""
    }

    // 高度不足 HOLDER_MINI_HEIGHT 时回退为默认高度
    private val mHolderHeight: Int by lazy {
        // The value is read once per instance and applied in onStart; for example getDp(80) is
        // below HOLDER_MINI_HEIGHT (getDp(100)) and becomes getDp(410), while getDp(500) is kept.
        val value = arguments?.getInt(EXTRA_HOLDER_HEIGHT, getDp(410)) ?: getDp(410)
        if (value < HOLDER_MINI_HEIGHT) {
            getDp(410)
        } else {
            value
        }
    }

    /**
     * Used only as the "source" field of the panel-show report.
     */
    internal val mSource: String by lazy {
        arguments?.getString(EXTRA_SOURCE) ?: ""
    }

    /**
     * Shared by hiddenNotify and showNotify so that only one scroll animation on the notify
     * container runs at a time; it is set on start and cleared on end or cancel.
     */
    internal var isAnimationRunning = false
    /**
     * True from the start of a user drag on the pager until it settles idle; onTabSelected reads
     * it so that a tab change caused by a swipe does not call setCurrentItem back on the pager.
     */
    private var isPageTouch = false

    companion object {
        /**
         * A single tag for all panels, so showNow and hidden find at most one panel per
         * FragmentManager.
         */
        private const val GIFT_PANEL_TAG = "GIFT_PANEL_TAG"
        const val EXTRA_AI_UID = "extra_ai_uid"
        private const val EXTRA_HOLDER_HEIGHT = "extra_holder_height"
        private const val EXTRA_SOURCE = "extra_source"

        /**
         * Computed once when the companion is initialized.
         */
        private val HOLDER_MINI_HEIGHT = getDp(100)

        private const val NOTIFY_SCROLL_DURATION = 150L

        @JvmOverloads
        fun show(
            fragmentManager: FragmentManager,
            lifecycle: Lifecycle,
            aiUid: String,
            holderHeight: Int = getDp(410),
            source: String = ""
        ) {
            // 宿主未 resume 时等到 ON_RESUME 再展示
            if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                showNow(fragmentManager, aiUid, holderHeight, source)
            } else {
                // The observer removes itself after the first ON_RESUME, so one call shows the
                // panel at most once; every other event is ignored, and if the host never resumes
                // nothing is shown.
                lifecycle.addObserver(object : LifecycleEventObserver {
                    override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
                        when(event) {
                            Lifecycle.Event.ON_RESUME -> {
                                showNow(fragmentManager, aiUid, holderHeight, source)
                                owner.lifecycle.removeObserver(this)
                            }
                            else -> {}
                        }
                    }
                })
            }
        }

        fun showNow(
            fragmentManager: FragmentManager,
            aiUid: String,
            holderHeight: Int = getDp(410),
            source: String = ""
        ) {
            // An existing panel under the tag is reused with its original arguments, so aiUid,
            // holderHeight and source given here take effect only when a new panel is created.
            val giftPanel = fragmentManager.findFragmentByTag(GIFT_PANEL_TAG) as? GiftPanel ?: GiftPanel().apply {
                arguments = bundleOf(
                    EXTRA_AI_UID to aiUid,
                    EXTRA_HOLDER_HEIGHT to holderHeight,
                    EXTRA_SOURCE to source
                )
            }
            // An already added panel is left as is; runCatching swallows exceptions from the
            // synchronous showNow, such as the IllegalStateException raised once the manager's
            // state is saved.
            if (!giftPanel.isAdded) {
                runCatching {
                    giftPanel.showNow(fragmentManager, GIFT_PANEL_TAG)
                }
            }
        }

        fun hidden(fragmentManager: FragmentManager) {
            val giftPanel = fragmentManager.findFragmentByTag(GIFT_PANEL_TAG) as? GiftPanel
            // Does nothing when no panel is found; dismissAllowingStateLoss lets the panel be
            // hidden even after state is saved.
            giftPanel?.dismissAllowingStateLoss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subscriptions last for the whole fragment, including times with no view; the handlers
        // below only call the view model, not views.
        EventBusHelper.getInstance().register(this)
        // setStyle must run before the dialog is created, so it sits in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.GiftPanelBottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = LayoutFragmentGiftPanelBinding.inflate(inflater, container, false).also {
            mBinding = it
            // doOnPreDraw is one-shot, so the show report is sent once, just before the panel is
            // first drawn.
            it.root.doOnPreDraw {
                getAppManager().monitor.event.onEvent(EventId.KX_AIHUMAN_GIFT_MENU_SHOW, EventReportType.SHOW, mapOf(
                    "source" to mSource,
                    "aihumanId" to mAiUid
                ))
            }
        }.root
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.getInstance().unregister(this)
    }

    /**
     * Waits for the next pre-draw so that measured widths reflect the current tabs before the
     * gradient is shown or hidden.
     */
    private fun checkTabTooLong(tab: TabLayout) {
        tab.doOnPreDraw {
            mBinding.giftPanelTabGradient.visibility = if (isTooLong(tab)) View.VISIBLE else View.GONE
        }
    }

    internal fun isTooLong(tabLayout: TabLayout): Boolean {
        // Child 0 of a TabLayout is its inner strip of tab views; for example a 420px strip inside
        // a 360px TabLayout returns true and the gradient is shown.
        return tabLayout.getChildAt(0).measuredWidth > tabLayout.measuredWidth
    }

    internal fun hiddenNotify() {
        // 通过滚动偏移把通知栏移出可见区域
        mBinding.giftNotifyContainer.post {
            // A request arriving during another animation is dropped; the running animation's
            // onAnimationEnd re-reads hiddenNotify and reverses if needed, so the latest state
            // still wins.
            if (isAnimationRunning) {
                return@post
            }
            val scrollY = mBinding.giftNotifyContainer.scrollY
            // Scrolling the content down by the container's full height moves it out of view; for
            // example scrollY 0 and height 40 animates 0→40 over 150 ms.
            val animator = ValueAnimator.ofInt(scrollY, mBinding.giftNotifyContainer.measuredHeight)
            animator.duration = NOTIFY_SCROLL_DURATION
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    isAnimationRunning = true
                }

                // If the view model asked to show the strip while it was hiding, the strip slides
                // back in right away.
                override fun onAnimationEnd(animation: Animator) {
                    isAnimationRunning = false
                    if (mViewModel.hiddenNotify.value == false) {
                        showNotify()
                    }
                }

                // A cancel only clears the flag and does not trigger the opposite animation.
                override fun onAnimationCancel(animation: Animator) {
                    isAnimationRunning = false
                }

                override fun onAnimationRepeat(animation: Animator) {}
            })
            animator.addUpdateListener {
                mBinding.giftNotifyContainer.scrollTo(0, it.animatedValue as Int)
            }
            animator.start()
        }
    }

    internal fun showNotify() {
        mBinding.giftNotifyContainer.post {
            if (isAnimationRunning) {
                return@post
            }
            // Scrolls from the current offset back to 0, which brings the content back into view.
            val animator = ValueAnimator.ofInt(mBinding.giftNotifyContainer.scrollY, 0)
            animator.duration = NOTIFY_SCROLL_DURATION
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    isAnimationRunning = true
                }

                // Mirrors hiddenNotify: a hide request that arrived during the show is applied
                // once the show ends.
                override fun onAnimationEnd(animation: Animator) {
                    isAnimationRunning = false
                    if (mViewModel.hiddenNotify.value == true) {
                        hiddenNotify()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                    isAnimationRunning = false
                }

                override fun onAnimationRepeat(animation: Animator) {}
            })
            animator.addUpdateListener {
                mBinding.giftNotifyContainer.scrollTo(0, it.animatedValue as Int)
            }
            animator.start()
        }
    }

    private fun shake(view: AppCompatTextView) {
        // The animation is loaded from a resource on each call and replaces any animation already
        // running on the view.
        val shake = AnimationUtils.loadAnimation(view.context, R.anim.anim_shake)
        view.startAnimation(shake)
    }

    /**
     * Picks the strip for a selected gift in priority order: star-guard requirement, then
     * special-friend requirement, then intimacy mode, else the current tab notify; a null item
     * goes straight to the tab notify.
     */
    @SuppressLint("SetTextI18n")
    private fun updateNotify(itemNotify: ItemNotify?) {
        if (itemNotify != null) {
            // For example, a gift that needs star guard for an unguarded user shows the STAR_GUARD
            // tab layout, or, when the item asks for a shake, shakes the join button of the
            // star-guard layout already shown.
            if (itemNotify.gift.starGuardCheckNeeded() && !mViewModel.isStarGuarded(mAiUid)) {
                if (with(ItemNotify) { itemNotify.isShake() }) {
                    val notify = mBinding.giftNotifyContainer.takeIf {
                        it.childCount != 0
                    }
                    val notifyView = notify?.getChildAt(0)
                    // The shake happens only if the shown layout is the star-guard one, marked by
                    // tag 2 in updateNotify(TabNotify); any other layout is left unchanged.
                    if (notifyView != null && notifyView.tag == 2) {
                        shake(LayoutGiftNotifyStarGuardBinding.bind(notifyView).addStarGuard)
                    }
                } else {
                    updateNotify(TabNotify.STAR_GUARD)
                }
                return
            }
            if (itemNotify.gift.specialFriendCheckNeeded() && !mViewModel.isSpecialFriend(mAiUid)) {
                if (with(ItemNotify) { itemNotify.isShake() }) {
                    val notify = mBinding.giftNotifyContainer.takeIf {
                        it.childCount != 0
                    }
                    val notifyView = notify?.getChildAt(0)
                    // Tag -1 marks the special-friend layout; nothing happens when another layout
                    // is shown.
                    if (notifyView != null && notifyView.tag == -1) {
                        shake(LayoutGiftNotifySpecialFriendBinding.bind(notifyView).addSpecialFriend)
                    }
                } else {
                    updateNotify(TabNotify.SPECIAL_FRIEND)
                }
                return
            }
            // The intimacy layout gets no tag, so a later updateNotify(TabNotify) never matches it
            // and always rebuilds.
            if (mViewModel.isAiIntimacyMode(mAiUid)) {
                mBinding.giftNotifyContainer.removeAllViews()
                val notify = LayoutGiftNotifyIntimacyBinding.inflate(layoutInflater, mBinding.giftNotifyContainer, true)
                notify.intimacy.text = "亲密度+${itemNotify.gift.intimacy}"
            } else {
                // Falls back to the current tab notify; nothing changes when tabNotify has no
                // value.
                mViewModel.tabNotify.value?.also {
                    updateNotify(it)
                }
            }
        } else {
            mViewModel.tabNotify.value?.also {
                updateNotify(it)
            }
        }
    }

    /**
     * Rebuilds only when the shown child's tag differs from type.type or forceUpdate is set; the
     * flag is cleared here, so each forced request leads to one rebuild.
     */
    private fun updateNotify(type: TabNotify) {
        if (mBinding.giftNotifyContainer.childCount != 0) {
            val notifyView = mBinding.giftNotifyContainer.getChildAt(0)
            if (notifyView != null && notifyView.tag == type.type && !type.forceUpdate) {
                return
            }
        }
        type.forceUpdate = false
        mBinding.giftNotifyContainer.removeAllViews()
        // Type 0 and 1 share the default layout, 2 is star guard, -1 is special friend and 3 is
        // space-time; any other value leaves the container empty. Each layout's root tag is set to
        // the type for the skip check above.
        when (type.type) {
            0, 1 -> {
                val notify = LayoutGiftNotifyDefaultBinding.inflate(layoutInflater, mBinding.giftNotifyContainer, true)
                notify.root.tag = type.type
                // The default tip text depends on whether the AI is in intimacy mode.
                if (mViewModel.isAiIntimacyMode(mAiUid)) {
                    notify.tip.text = "赠送礼物可以获得对方好感，提升亲密度"
                } else {
                    notify.tip.text = "选个礼物送给 ta 吧!"
                }
            }
            2 -> {
                val notify = LayoutGiftNotifyStarGuardBinding.inflate(layoutInflater, mBinding.giftNotifyContainer, true)
                notify.root.tag = type.type
                // The text and the visible button depend on guard state; both buttons open the
                // star-guard page, but only the right-side one sends the rights-click report.
                if (!mViewModel.isStarGuarded(mAiUid)) {
                    notify.starGuard.text = "加入星光守护，解锁专属礼物及海量权益"
                    notify.addStarGuard.visibility = View.VISIBLE
                    notify.starGuardRight.visibility = View.GONE
                } else {
                    notify.starGuard.text = "赠送礼物可以提升亲密度"
                    notify.addStarGuard.visibility = View.GONE
                    notify.starGuardRight.visibility = View.VISIBLE
                }
                notify.addStarGuard.setOnClickListener {
                    mViewModel.jumpToAiStarGuard(mAiUid, AI_GUARD_SOURCE.GIFT_PANEL)
                }

                notify.starGuardRight.setOnClickListener {
                    mViewModel.jumpToAiStarGuard(mAiUid, AI_GUARD_SOURCE.GIFT_PANEL)
                    getAppManager().monitor.event.onEvent(EventId.KX_AIHUMAN_GIFT_MENU_GUARD_RIGHTS_CLICK, EventReportType.CLICK, mapOf(
                        "aihumanId" to mAiUid
                    ))
                }
            }
            -1 -> {
                val notify = LayoutGiftNotifySpecialFriendBinding.inflate(layoutInflater, mBinding.giftNotifyContainer, true)
                notify.root.tag = type.type
                // Same pattern as star guard: both buttons open the special-friend subscribe page,
                // and only the right-side one reports, using the guard-rights click event id.
                if (!mViewModel.isSpecialFriend(mAiUid)) {
                    // 未开通专属
                    notify.specialFriend.text = "成为密友，解锁专属礼物"
                    notify.addSpecialFriend.visibility = View.VISIBLE
                    notify.specialFriendRight.visibility = View.GONE
                } else {
                    notify.specialFriend.text = "选个礼物送给 ta 吧!"
                    notify.addSpecialFriend.visibility = View.GONE
                    notify.specialFriendRight.visibility = View.VISIBLE
                }
                notify.addSpecialFriend.setOnClickListener {
                    mViewModel.jumpToAiSpecial(mAiUid, AI_SUBSCRIBE_SOURCE.GIFT)
                }

                notify.specialFriendRight.setOnClickListener {
                    mViewModel.jumpToAiSpecial(mAiUid, AI_SUBSCRIBE_SOURCE.GIFT)
                    getAppManager().monitor.event.onEvent(EventId.KX_AIHUMAN_GIFT_MENU_GUARD_RIGHTS_CLICK, EventReportType.CLICK, mapOf(
                        "aihumanId" to mAiUid
                    ))
                }
            }
            // The space-time layout is only tagged and gets no text or listeners.
            3 -> {
                val notify = LayoutGiftNotifySpaceTimeBinding.inflate(layoutInflater, mBinding.giftNotifyContainer, true)
                notify.root.tag = type.type
            }
        }
    }

    /**
     * Shows the star-guard area: an open button when guard is not open, otherwise a level badge
     * whose background image is loaded remotely. checkTabTooLong is queued after each badge
     * visibility change so the gradient is recomputed on the next pre-draw.
     */
    @SuppressLint("SetTextI18n")
    private fun updateStarGuard(starGuard: StarGuardStatus) {
        mBinding.starGuardContainer.visibility = View.VISIBLE

        if (starGuard.notOpen()) {
            mBinding.openStarGuard.visibility = View.VISIBLE
            mBinding.starGuardLevel.visibility = View.GONE
            checkTabTooLong(mBinding.tabLayout)
        } else {
            mBinding.openStarGuard.visibility = View.GONE
            mBinding.starGuardLevel.visibility = View.VISIBLE
            // A level of 0 or an empty image URL hides the badge instead of loading it.
            if (starGuard.guardianLevel > 0 && starGuard.guardianBaseImg.isNotEmpty()) {
                // The image is loaded at a 16dp size into the text view's background, and the
                // level number is drawn as text over it.
                ImageLoader2.with(this).load(starGuard.guardianBaseImg).override(getDp(16)).into(object: CustomViewTarget<AppCompatTextView, Drawable>(mBinding.starGuardLevel) {
                    // When the loaded image is cleared, the badge is hidden and its text emptied
                    // so no number remains without a background.
                    override fun onResourceCleared(placeholder: Drawable?) {
                        view.visibility = View.GONE
                        view.text = ""
                        checkTabTooLong(mBinding.tabLayout)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        view.visibility = View.GONE
                        checkTabTooLong(mBinding.tabLayout)
                    }

                    @SuppressLint("SetTextI18n")
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        view.visibility = View.VISIBLE
                        view.background = resource
                        view.text = starGuard.guardianLevel.toString()
                        // Only the right padding changes with the number of digits: level 12 gets
                        // 3.5dp and level 5 gets 9dp.
                        view.setPadding(0, 0, DisplayUtils2.dp2px(
                            view.context,
                            if (starGuard.guardianLevel >= 10) 3.5F else 9F), 0)
                        view.requestLayout()
                        checkTabTooLong(mBinding.tabLayout)
                    }
                })
            } else {
                mBinding.starGuardLevel.visibility = View.GONE
            }
            checkTabTooLong(mBinding.tabLayout)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAiStarGuardStateChanged(event: AiStarGuardEvent) {
        // Events for other AI uids are ignored.
        if (event.aiUid != mAiUid) {
            return
        }
        mViewModel.updateOnStarGuardChanged(mAiUid)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAiSubscribeStateChanged(event: AiSubscribeEvent) {
        // Only subscribe changes for this panel's AI trigger a refresh.
        if (event.subscribeUid != mAiUid) {
            return
        }
        mViewModel.updateOnAiSubscribeChanged(mAiUid)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPowerChangeEvent(event: PowerChangeEvent) {
        // Power events refresh the balance for any AI, using the account the event carries.
        mViewModel.updatePower(event.account)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVipPayCheck(event: VipPayCheckEvent) {
        // A VIP pay check refreshes power without an account, the same call used at startup.
        mViewModel.updatePower()
    }

    override fun onStart() {
        super.onStart()
        (dialog)?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.also {
            it.layoutParams.height = mHolderHeight
            val behavior = BottomSheetBehavior.from(it)
            behavior.peekHeight = mHolderHeight
            behavior.maxHeight = mHolderHeight
        }
    }

    @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs once before the first draw and copies the container's measured height into the
        // pager's layout params.
        OneShotPreDrawListener.add(mBinding.viewPagerContainer) {
            mBinding.viewPager.apply {
                val params = layoutParams
                params.height = mBinding.viewPagerContainer.measuredHeight
            }
        }

        mBinding.viewPager.apply {
            // Keeps one page on each side of the current page alive.
            offscreenPageLimit = 1
            adapter = mAdapter
            ((children.find { it is RecyclerView }) as? RecyclerView)?.apply {
                isNestedScrollingEnabled = false
                overScrollMode = View.OVER_SCROLL_NEVER
            }
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                        isPageTouch = true
                    }
                    if (state == ViewPager2.SCROLL_STATE_IDLE) {
                        isPageTouch = false
                    }
                }
            })
        }
        // Each tab view's tag holds the tab type from the view model; onTabUnselected and the
        // tab-click report both read it.
        TabLayoutMediator(mBinding.tabLayout, mBinding.viewPager, true, false) { tab, position ->
            tab.text = mViewModel.getTabTitle(position)
            tab.view.setBackgroundColor(Color.TRANSPARENT)
            tab.view.tag = mViewModel.getTabType(position)
            tab.view.setOnClickListener {
                getAppManager().monitor.event.onEvent(EventId.KX_AIHUMAN_GIFT_MENU_TAB_CLICK, EventReportType.CLICK, mapOf(
                    "typename" to it.tag,
                    "aihumanId" to mAiUid
                ))
            }
        }.attach()
        checkTabTooLong(mBinding.tabLayout)

        mBinding.tabLayout.apply {
            // Clearing removes every selected listener, including the one attach() added, so the
            // listener below is the only path from a tab selection to the pager.
            clearOnTabSelectedListeners()
            addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    if (tab != null) {
                        // After a swipe the pager is already on the page, so setCurrentItem is
                        // called only for taps, without smooth scroll.
                        if (!isPageTouch) {
                            mBinding.viewPager.setCurrentItem(tab.position, false)
                        }
                        // Each selection resets the tab's default notify and asks the view model
                        // to show the strip again.
                        mViewModel.updateTabDefaultNotify(tab.position)
                        mViewModel.showNotify()
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    if (tab != null) {
                        // The page for the tab being left clears its selection and scrolls to top;
                        // nothing happens when no added page has that tab type.
                        findCurrentFragmentByTabType(
                            childFragmentManager,
                            tab.view.tag as Int
                        )?.apply {
                            resetSelectedPos()
                            scrollToTop()
                        }
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {

                }
            })
        }

        mBinding.starGuardLevel.apply {
            // The font is loaded from assets each time the view is created.
            val typeface =
                Typeface.createFromAsset(context.assets, "font/AlimamaShuHeiTi-Bold.ttf")
            setTypeface(typeface)
            setOnClickListener {
                getAppManager().monitor.event.onEvent(EventId.KX_AIHUMAN_GIFT_MENU_GUARD_CLICK, EventReportType.CLICK, mapOf(
                    "aihumanId" to mAiUid,
                    "status" to mViewModel.starGuard.value?.reportStatusValue
                ))
                mViewModel.jumpToAiStarGuard(mAiUid, AI_GUARD_SOURCE.GIFT_PANEL)
            }
        }

        mBinding.openStarGuard.apply {
            setOnClickListener {
                getAppManager().monitor.event.onEvent(EventId.KX_AIHUMAN_GIFT_MENU_GUARD_CLICK, EventReportType.CLICK, mapOf(
                    "aihumanId" to mAiUid,
                    "status" to mViewModel.starGuard.value?.reportStatusValue
                ))
                mViewModel.jumpToAiStarGuard(mAiUid, AI_GUARD_SOURCE.GIFT_PANEL)
            }
        }

        // Returning true consumes touches while the strip is not hidden (including a null value);
        // once hidden, touches are not consumed.
        mBinding.giftNotifyContainer.setOnTouchListener { _, _ ->
            mViewModel.hiddenNotify.value != true
        }

        mBinding.userInfoContainer.apply {
            setOnClickListener {
                // Opens power pay for this AI with the gift-panel source, then sends the
                // power-click report.
                getAppManager().payment.openPowerPay(POWER_PAY_SOURCE.GIFT_PANEL_ACTIVE, 0, POWER_TYPE.PAY, mAiUid)
                getAppManager().monitor.event.onEvent(EventId.KX_AIHUMAN_GIFT_MENU_POWER_CLICK, EventReportType.CLICK, mapOf(
                    "aihumanId" to mAiUid
                ))
            }
        }

        mBinding.stateView.apply {
            setOnClickListener {
                // Taps only retry while the error page is shown; loading and empty states ignore
                // them.
                if (mViewModel.isErrorPage()) {
                    mViewModel.fetchGiftItems(mAiUid)
                }
            }
        }

        // The loading/error overlay is visible for every state except NORMAL.
        mViewModel.uiState.observe(viewLifecycleOwner) {
            when (it) {
                GiftPanelViewModel.UIState.LOADING -> {
                    mBinding.loadingError.visibility = View.VISIBLE
                    mBinding.stateView.setState(PageState.State.LOADING)
                }
                GiftPanelViewModel.UIState.ERROR -> {
                    mBinding.loadingError.visibility = View.VISIBLE
                    mBinding.stateView.setState(PageState.State.ERROR)
                }
                GiftPanelViewModel.UIState.EMPTY -> {
                    mBinding.loadingError.visibility = View.VISIBLE
                    mBinding.stateView.setState(PageState.State.EMPTY)
                }
                GiftPanelViewModel.UIState.NORMAL -> {
                    mBinding.loadingError.visibility = View.GONE
                    mBinding.stateView.setState(PageState.State.NORMAL)
                }
            }
        }

        mViewModel.tabs.observe(this) {
            mAdapter.bindTabs(it)
        }

        // A tab notify is applied only when there is no item notify or it is forced; otherwise the
        // item notify owns the strip.
        mViewModel.tabNotify.observe(this) {
            val notify = mViewModel.itemNotify.value
            if (notify == null || it.forceUpdate) {
                updateNotify(it)
            }
        }

        mViewModel.itemNotify.observe(this) {
            updateNotify(it)
        }

        // Any value other than true, including null, shows the strip.
        mViewModel.hiddenNotify.observe(this) {
            if (it == true) {
                hiddenNotify()
            } else {
                showNotify()
            }
        }

        mViewModel.power.observe(this) {
            mBinding.power.text = it.toString()
        }

        mViewModel.starGuard.observe(this) {
            // The star-guard area is shown only in intimacy mode and hidden when there is no
            // status.
            if (it == null || !it.isAiIntimacyMode) {
                mBinding.starGuardContainer.visibility = View.GONE
            } else {
                updateStarGuard(it)
            }
        }

        // Data loading starts only after every observer above is registered.
        mViewModel.initGiftTabs(mAiUid)
        mViewModel.initStarGuard(mAiUid)
        mViewModel.updatePower()
    }
}

/**
 * Returns the first added GiftsPageFragment whose tabTagId equals tabType in the manager's
 * fragment list, or null when none matches.
 */
fun findCurrentFragmentByTabType(fragmentManager: FragmentManager, tabType: Int): GiftsPageFragment? {
    return fragmentManager.fragments.find {
        it.isAdded && it is GiftsPageFragment && it.tabTagId == tabType
    } as? GiftsPageFragment
}
