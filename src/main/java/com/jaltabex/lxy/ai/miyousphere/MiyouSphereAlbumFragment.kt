/*
 * Renders one album inside the activity using the activity-scoped view model. An unlocked album
 * gets a swipeable banner of media; a locked album gets three blurred preview posters with unlock
 * and subscribe actions. Observers of media, detail, subscription, unlock, buying and UI state
 * keep local copies of the UI state and unlock flag. They then toggle the panels, refresh the
 * set-background button and report photo-show events, and the page-change callback repeats the
 * last two on each swipe. The set-background button either makes the current image the AI chat
 * background or reverts it. It depends on an A/B config flag and is locked by
 * `isSettingBackground` while the change runs.
 */
package com.jaltabex.lxy.ai.miyousphere

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.doOnLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import com.arc.fast.view.rounded.RoundedImageView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.jaltabex.lxy.ai.AI_SUBSCRIBE_SOURCE
import com.jaltabex.lxy.ai.R
import com.jaltabex.lxy.ai.benpkg.ScaleInTransformer
import com.jaltabex.lxy.ai.databinding.LayoutFragmentMiyouSphereAlbumBinding
import com.jaltabex.lxy.api.generate.all.api.miyouSphere.miyouAlbum.MiyouAlbumDetail
import com.jaltabex.lxy.api.generate.all.api.miyouSphere.miyouAlbum.MiyouAlbumRes
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.gallery.browser.effect.RecyclerViewHorizontalEdgeEffect
import com.jaltabex.lxy.monitor.BosomFriendCircleAlbumPhotoShowEventParams
import com.jaltabex.lxy.monitor.BosomFriendPhotoSetChatBackgroundButtonClickEventParams
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.listui.list.PageState
import com.jaltabex.lxy.uikit.widget.getDp
import kotlinx.coroutines.launch
import unnamed.ClickGuard
import unnamed.ImageLoader2
import unnamed.ImageUrlUtils
import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * Depends on ViewPager2 keeping its RecyclerView as the first child. Any other child type yields
 * null, and `initBanner` then skips the clipping and edge-effect setup.
 */
private fun ViewPager2.findInnerRecyclerView(): RecyclerView? {
    return getChildAt(0) as? RecyclerView
}

class MiyouSphereAlbumFragment : Fragment() {

    companion object {
        private const val DEFAULT_BACKGROUND_URL = ""
    }

    internal val viewModel: MiyouSphereAlbumViewModel by activityViewModels()
    /**
     * Starts as LOADING, so the set-background button stays hidden and photo reports stay off
     * until the view model emits NORMAL.
     */
    private var currentUiState: PageState.State = PageState.State.LOADING
    /**
     * Holds only the most recent key, which suppresses repeats from several observers firing for
     * the same photo. Swiping A, then B, then back to A reports A a second time.
     */
    private var lastReportedAlbumPhotoKey: String? = null
    /**
     * Mirror of `viewModel.isUnlocked`, written only by its observer.
     */
    private var isUnlocked: Boolean = false
    /**
     * True while the coroutine in `setChatBackground` is running. It blocks a second request until
     * the `finally` block clears it.
     */
    internal var isSettingBackground: Boolean = false
    /**
     * The first resume is skipped because `onViewCreated` has already called `refreshIfNeeded`.
     * Only later resumes, such as returning from another screen, refresh again.
     */
    private var hasResumedOnce: Boolean = false

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            refreshSetBackgroundButton()
            reportCurrentAlbumPhotoShow()
        }
    }

    /**
     * The adapter receives a lambda rather than a list, so each call reads the current media, or
     * an empty list while the value is null.
     */
    private val adapter by lazy {
        MiyouSphereAlbumPagerAdapter { viewModel.medias.value.orEmpty() }
    }

    internal lateinit var binding: LayoutFragmentMiyouSphereAlbumBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = LayoutFragmentMiyouSphereAlbumBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Unregisters the callback added in `initBanner`, since the callback object belongs to the
        // fragment, which outlives its view.
        binding.banner.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        if (!hasResumedOnce) {
            hasResumedOnce = true
            return
        }
        viewModel.refreshSubscribeInfo()
        // Power is refreshed only while the album is not confirmed unlocked; a null value counts
        // as locked.
        if (viewModel.isUnlocked.value != true) {
            viewModel.refreshPower()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // `initBanner` runs first, so the banner already has its adapter and callback when the
        // indicator is attached to it in `initIndicator`.
        initBanner()
        initIndicator()
        initLockedPreviewCards()
        initLockedAction()
        initSetBackgroundAction()
        updateSetBackgroundLayout()
        binding.stateView.setEmptyString("权益包已下架")
        initObservers()
        // Tapping the state view retries only on the error page; taps in other states do nothing.
        binding.stateView.setOnClickListener {
            if (viewModel.isErrorPage) {
                viewModel.refresh()
            }
        }
        viewModel.refreshIfNeeded()
    }

    private fun initObservers() {
        // A new media list triggers a full rebind of the banner and indicator, redraws the locked
        // previews, and re-evaluates the button and the photo report for the current page.
        viewModel.medias.observe(viewLifecycleOwner) {
            adapter.notifyDataSetChanged()
            binding.indicator.notifyDataChanged()
            renderLockedPreview(it)
            refreshSetBackgroundButton()
            reportCurrentAlbumPhotoShow()
        }
        viewModel.detail.observe(viewLifecycleOwner) { detail ->
            renderDetail(detail)
        }
        // A subscription change re-renders the current detail because the price display depends on
        // both. `renderDetail` returns early while the detail is still null.
        viewModel.subscribeUi.observe(viewLifecycleOwner) {
            renderDetail(viewModel.detail.value)
        }
        viewModel.isUnlocked.observe(viewLifecycleOwner) {
            isUnlocked = it
            updateContentMode()
            refreshSetBackgroundButton()
            reportCurrentAlbumPhotoShow()
        }
        viewModel.isBuying.observe(viewLifecycleOwner) {
            binding.buyAction.isEnabled = !it
            // While a purchase is running, the button is disabled and shows the in-progress text;
            // otherwise it is enabled with the unlock text.
            binding.buyAction.text = if (it) getString(R.string.string_miyou_sphere_unlocking) else getString(R.string.string_miyou_sphere_unlock_now)
        }

        viewModel.uiState.observe(viewLifecycleOwner) {
            // The view model states map one to one onto PageState values. The mirrored value gates
            // the panels, the set-background button and photo reports.
            currentUiState = when (it) {
                MiyouSphereAlbumViewModel.UIState.EMPTY -> PageState.State.EMPTY
                MiyouSphereAlbumViewModel.UIState.LOADING -> PageState.State.LOADING
                MiyouSphereAlbumViewModel.UIState.ERROR -> PageState.State.ERROR
                MiyouSphereAlbumViewModel.UIState.NORMAL -> PageState.State.NORMAL
            }
            binding.stateView.setState(currentUiState)
            updateContentMode()
            refreshSetBackgroundButton()
            reportCurrentAlbumPhotoShow()
        }
    }

    private fun initBanner() {
        binding.banner.adapter = adapter
        // Keeps up to three pages on each side of the current one bound. With clipping turned off
        // below, neighbouring pages draw beside the current page, separated by the margin
        // transformer.
        binding.banner.offscreenPageLimit = 3

        binding.banner.setPageTransformer(CompositePageTransformer().apply {
            addTransformer(MarginPageTransformer(15.getDp()))
            addTransformer(ScaleInTransformer())
        })

        binding.banner.findInnerRecyclerView()?.apply {
            clipChildren = false
            clipToPadding = false
            edgeEffectFactory = RecyclerViewHorizontalEdgeEffect()
        }

        binding.banner.registerOnPageChangeCallback(pageChangeCallback)
        // The height is derived from the banner's width after it is laid out; see
        // `updateBannerHeight`.
        updateBannerHeight()
    }

    private fun initIndicator() {
        binding.indicator.apply {
            setSliderColor(
                context.getColor(R.color.ben_pkg_indicator_normal_color),
                context.getColor(R.color.ben_pkg_indicator_select_color),
            )
            setSliderHeight(4.getDp())
            setSliderWidth(4.getDp(), 12.getDp())
            setIndicatorGap(3.getDp())
            setSlideMode(4)
            setIndicatorStyle(4)
        }.setupWithViewPager(binding.banner)
    }

    private fun initLockedPreviewCards() {
        val previewLayerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isFilterBitmap = true
            isDither = true
        }

        // Each pivot is set to the poster's outer bottom corner, bottom-left here and bottom-right
        // for the right poster, so transforms anchor there. This is done in `doOnLayout` because
        // width and height are zero before the first layout.
        binding.posterLeft.doOnLayout { posterLeft ->
            posterLeft.pivotX = 0f
            posterLeft.pivotY = posterLeft.height.toFloat()
            posterLeft.setLayerType(View.LAYER_TYPE_HARDWARE, previewLayerPaint)
        }

        binding.posterRight.doOnLayout { posterRight ->
            posterRight.pivotX = posterRight.width.toFloat()
            posterRight.pivotY = posterRight.height.toFloat()
            posterRight.setLayerType(View.LAYER_TYPE_HARDWARE, previewLayerPaint)
        }
    }

    private fun initLockedAction() {
        binding.buyAction.setOnClickListener {
            // A fast repeat click is dropped before both the event report and the purchase.
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            // The click is reported before `buyAlbum` starts. `balance` is the current LiveData
            // value and may be null.
            appManager.monitor.event.onEvent(
                EventId.KX_BOSOM_FRIEND_CIRCLE_ALBUM_UNLOCK_CLICK,
                EventReportType.CLICK,
                mapOf(
                    "aiuid" to viewModel.aiUid,
                    "benid" to viewModel.albumId,
                    "from" to viewModel.source,
                    "state" to viewModel.subscribeUi.value.toMonitorState(),
                    "type" to "photo",
                    "cost" to viewModel.getCurrentPayPrice(),
                    "balance" to viewModel.power.value
                )
            )
            viewModel.buyAlbum()
        }
        binding.subscribeAction.setOnClickListener {
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            appManager.monitor.event.onEvent(
                EventId.KX_BOSOM_FRIEND_ITEM_DETAIL_PAGE_SUBSCRIBE_CLICK,
                EventReportType.CLICK,
                mapOf(
                    "aiuid" to viewModel.aiUid,
                    "benid" to viewModel.albumId,
                    "from" to viewModel.source,
                    "type" to "photo",
                    "cost" to viewModel.getCurrentPayPrice(),
                    "balance" to viewModel.power.value,
                    "state" to viewModel.subscribeUi.value.toMonitorState(),
                )
            )
            // When the contact is not in the cache, the click is still reported but the subscribe
            // page is not opened.
            val contactInfoItem = appManager.contact.getContactFromCache(viewModel.aiUid) ?: return@setOnClickListener
            appManager.ai.subscribe.open(AI_SUBSCRIBE_SOURCE.MIYOU_ALBUM, contactInfoItem)
        }
    }

    private fun initSetBackgroundAction() {
        binding.setBackgroundAction.setOnClickListener {
            // The config flag is checked first, so clicks made while the feature is off never
            // reach `ClickGuard`.
            if (!isAiChatBackgroundEnable()) {
                return@setOnClickListener
            }
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            setChatBackground()
        }
    }

    private fun isAiChatBackgroundEnable(): Boolean {
        return appManager.sync.config.abConfig.aiChatBackgroundEnable
    }

    private fun refreshSetBackgroundButton() {
        val selectedMedia = getCurrentBackgroundMedia()
        val imageUrl = selectedMedia?.getBackgroundImageUrl().orEmpty()
        // All five conditions must hold. For example, an unlocked album in NORMAL state whose
        // current page is type 1 with a non-blank URL shows the button, while a locked album or a
        // non-type-1 page hides it.
        val shouldShow = isAiChatBackgroundEnable() &&
            currentUiState == PageState.State.NORMAL &&
            isUnlocked &&
            imageUrl.isNotEmpty() &&
            viewModel.aiUid.isNotEmpty()

        binding.setBackgroundAction.visibility = if (shouldShow) View.VISIBLE else View.GONE
        if (!shouldShow) {
            return
        }
        // The label and style depend on whether the current image is already this AI's chat
        // background. In that case a tap reverts it, matching the branch in `setChatBackground`.
        if (appManager.chat.isCurrentAiChatBackground(viewModel.aiUid, imageUrl)) {
            binding.setBackgroundAction.text = "恢复为默认聊天背景"
            binding.setBackgroundAction.setTextColor(Color.parseColor("#292929"))
            binding.setBackgroundAction.setBackgroundResource(R.drawable.bg_miyou_sphere_album_reset_background_button)
        } else {
            binding.setBackgroundAction.text = "设置为当前聊天背景"
            binding.setBackgroundAction.setTextColor(Color.parseColor("#FF5AA4"))
            binding.setBackgroundAction.setBackgroundResource(R.drawable.bg_miyou_sphere_album_set_background_button)
        }
    }

    private fun renderDetail(detail: MiyouAlbumDetail?) {
        detail ?: return
        binding.albumCount.text = buildAlbumCount(detail)

        // The presentation object decides which price groups show and all of their texts,
        // combining the detail's prices and discount with the current subscription state.
        val unlockUi = MiyouSphereAlbumUnlockPresentation.resolve(
            powerPrice = detail.powerPrice,
            miyouPrice = detail.miyouPrice,
            discount = detail.miyouDiscount,
            subscribeUi = viewModel.subscribeUi.value,
        )

        binding.originalPriceGroup.visibility = if (unlockUi.showOriginalPrice) View.VISIBLE else View.GONE
        binding.discountPriceGroup.visibility = if (unlockUi.showMemberPrice) View.VISIBLE else View.GONE
        binding.singlePriceGroup.visibility = if (unlockUi.showSinglePrice) View.VISIBLE else View.GONE
        binding.discountHintGroup.visibility = if (unlockUi.showDiscountHint) View.VISIBLE else View.GONE

        binding.originalPriceValue.text = unlockUi.originalPriceText
        binding.discountPrice.text = unlockUi.memberPriceText
        binding.singlePriceValue.text = unlockUi.singlePriceText
        binding.discountHintPrefix.text = unlockUi.discountHintPrefixText
        binding.discountHintValue.text = unlockUi.discountHintValueText
        binding.discountHintSuffix.text = unlockUi.discountHintSuffixText
        binding.subscribeAction.text = unlockUi.subscribeActionText

        updateActionLayout(unlockUi)
    }

    private fun buildAlbumCount(detail: MiyouAlbumDetail): String {
        val desc = detail.desc.trim().ifBlank { "高清写真" }
        return getString(R.string.string_miyou_sphere_album_count_with_desc, detail.resCount, desc)
    }

    private fun updateActionLayout(unlockUi: MiyouSphereAlbumUnlockUi) {
        // Anchors the action group below the visible price group. The member price takes
        // precedence over the discount hint, and the single price with a 43dp margin is the
        // fallback.
        val layoutParams = binding.actionGroup.layoutParams as ConstraintLayout.LayoutParams
        when {
            unlockUi.showMemberPrice -> {
                layoutParams.topToBottom = binding.discountPriceGroup.id
                layoutParams.topMargin = 21.getDp()
            }

            unlockUi.showDiscountHint -> {
                layoutParams.topToBottom = binding.discountHintGroup.id
                layoutParams.topMargin = 22.getDp()
            }

            else -> {
                layoutParams.topToBottom = binding.singlePriceGroup.id
                layoutParams.topMargin = 43.getDp()
            }
        }
        binding.actionGroup.layoutParams = layoutParams
    }

    private fun updateBannerHeight() {
        binding.banner.post {
            // Posted so the width has been measured. A zero or negative inner width does nothing,
            // and an unchanged height skips resetting the layout params.
            val innerWidth = binding.banner.width - binding.banner.paddingLeft - binding.banner.paddingRight
            if (innerWidth <= 0) {
                return@post
            }
            // Gives a 9:16 portrait page; an inner width of 900 px becomes 900 * 16 / 9 = 1600 px
            // tall.
            val targetHeight = innerWidth * 16 / 9
            val layoutParams = binding.banner.layoutParams
            if (layoutParams.height == targetHeight) {
                return@post
            }
            layoutParams.height = targetHeight
            binding.banner.layoutParams = layoutParams
        }
    }

    private fun updateContentMode() {
        val isNormal = currentUiState == PageState.State.NORMAL
        // Outside NORMAL state both panels are gone, leaving only the state view. In NORMAL state
        // exactly one panel shows, depending on `isUnlocked`.
        binding.unlockedPanel.visibility = if (isNormal && isUnlocked) View.VISIBLE else View.GONE
        binding.lockedPanel.visibility = if (isNormal && !isUnlocked) View.VISIBLE else View.GONE
        if (isNormal && isUnlocked) {
            // The banner becomes visible only here, so its height is recomputed now that it can be
            // measured.
            updateBannerHeight()
        }
    }

    private fun renderLockedPreview(medias: List<MiyouAlbumRes>) {
        // With fewer than three media, the remaining posters are given a null URL.
        val previewMedias = medias.take(3)
        binding.posterFront.bindLockedImage(previewMedias.getOrNull(0)?.coverUrl)
        binding.posterLeft.bindLockedImage(previewMedias.getOrNull(1)?.coverUrl)
        binding.posterRight.bindLockedImage(previewMedias.getOrNull(2)?.coverUrl)
    }

    private fun RoundedImageView.bindLockedImage(imageUrl: String?) {
        // Loads a 480x480 processed URL with a placeholder, cross-fade and blur (radius 20,
        // sampling 3), so locked previews never show a sharp image.
        ImageLoader2
            .with(this)
            .load(
                ImageUrlUtils.processUrl(
                    480,
                    480,
                    imageUrl
                )
            )
            .placeholder(R.drawable.bg_miyou_sphere_album_placeholder)
            .transition(DrawableTransitionOptions.withCrossFade())
            .transform(BlurTransformation(20, 3))
            .into(this)
    }

    private fun reportCurrentAlbumPhotoShow() {
        // These are the same state, unlock and AI id conditions that gate the set-background
        // button. Reports are sent only for pages that button could act on.
        if (currentUiState != PageState.State.NORMAL || !isUnlocked || viewModel.aiUid.isEmpty()) {
            return
        }
        val selectedMedia = getCurrentBackgroundMedia() ?: return
        val imageUrl = selectedMedia.getBackgroundImageUrl()
        if (imageUrl.isEmpty()) {
            return
        }
        // The key is `resId`, falling back to the image URL when `resId` is blank. It is stored
        // before reporting, so the same key is not sent twice in a row.
        val key = selectedMedia.buildAlbumPhotoReportKey(imageUrl)
        if (lastReportedAlbumPhotoKey == key) {
            return
        }
        lastReportedAlbumPhotoKey = key
        val currentBackgroundIsSame = appManager.chat.isCurrentAiChatBackground(
            aiUid = viewModel.aiUid,
            targetUrl = imageUrl,
        )
        appManager.monitor.event.onEvent(
            eventId = EventId.KX_BOSOM_FRIEND_CIRCLE_ALBUM_PHOTO_SHOW,
            type = EventReportType.SHOW,
            data = BosomFriendCircleAlbumPhotoShowEventParams.build(
                aiUid = viewModel.aiUid,
                isChatBackground = currentBackgroundIsSame,
            ),
        )
    }

    private fun reportSetChatBackgroundButtonClick(isRestoreDefault: Boolean) {
        appManager.monitor.event.onEvent(
            eventId = EventId.KX_BOSOM_FRIEND_PHOTO_SET_CHAT_BG_BTN_CLICK,
            type = EventReportType.CLICK,
            data = BosomFriendPhotoSetChatBackgroundButtonClickEventParams.build(
                aiUid = viewModel.aiUid,
                isRestoreDefault = isRestoreDefault,
            ),
        )
    }

    private fun getCurrentBackgroundMedia(): MiyouAlbumRes? {
        // Uses the banner's current position; positions outside the list, or media whose `type` is
        // not 1, yield null.
        return viewModel.medias.value.orEmpty().getOrNull(binding.banner.currentItem)
            ?.takeIf { it.type == 1 }
    }

    private fun MiyouAlbumRes.getBackgroundImageUrl(): String {
        // Prefers `resUrl` and falls back to `coverUrl` when `resUrl` is blank.
        return resUrl.ifBlank { coverUrl }
    }

    private fun MiyouAlbumRes.buildAlbumPhotoReportKey(imageUrl: String): String {
        return resId.ifBlank { imageUrl }
    }

    private fun setChatBackground() {
        val context = context ?: return
        val selectedMedia = getCurrentBackgroundMedia() ?: return
        var backgroundUrl = selectedMedia.getBackgroundImageUrl()
        // The config flag is re-checked here, independently of the click listener's check.
        if (!isAiChatBackgroundEnable()) {
            return
        }
        // Ignored while a previous change is still running, or when there is no image URL or AI
        // id.
        if (isSettingBackground || backgroundUrl.isEmpty() || viewModel.aiUid.isEmpty()) {
            return
        }
        val hasSetSameBackground = appManager.chat.isCurrentAiChatBackground(
            aiUid = viewModel.aiUid,
            targetUrl = backgroundUrl,
        )
        // Reported before the change is made. `isRestoreDefault` is true when the current image is
        // already the chat background.
        reportSetChatBackgroundButtonClick(isRestoreDefault = hasSetSameBackground)

        // 如果背景已经设置，则恢复默认聊天背景
        if (hasSetSameBackground) {
            backgroundUrl = DEFAULT_BACKGROUND_URL
        }
        // The flag is set and the button disabled before the coroutine starts. The `finally` block
        // restores both and refreshes the label whether the call completes or throws.
        isSettingBackground = true
        binding.setBackgroundAction.isEnabled = false
        // Launched in the view lifecycle scope, so the coroutine is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                appManager.chat.setAiChatBackground(context, viewModel.aiUid, backgroundUrl)
            } finally {
                isSettingBackground = false
                binding.setBackgroundAction.isEnabled = true
                refreshSetBackgroundButton()
            }
        }
    }

    private fun updateSetBackgroundLayout() {
        // When the feature is enabled, the indicator sits 18dp above the set-background button.
        // Otherwise it is pinned 60dp above the parent's bottom and the button is hidden.
        val layoutParams = binding.indicator.layoutParams as ConstraintLayout.LayoutParams
        if (isAiChatBackgroundEnable()) {
            layoutParams.bottomToTop = binding.setBackgroundAction.id
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            layoutParams.bottomMargin = 18.getDp()
        } else {
            layoutParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.bottomMargin = 60.getDp()
            binding.setBackgroundAction.visibility = View.GONE
        }
        binding.indicator.layoutParams = layoutParams
    }
}
