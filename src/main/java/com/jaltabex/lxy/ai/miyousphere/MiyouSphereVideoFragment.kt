/*
 * Plays one album video in a fragment, driven by an activity-scoped view model. Its observers turn
 * page state, cover, price, subscribe info and a play-session counter into the visibility of the
 * cover, player container, play button, subscribe bar and unlock overlay. Each new positive play
 * session seen while the page is NORMAL rebuilds the inline player. An unlocked video resumes from
 * a saved position and loops; a locked one is clipped to the preview seconds. When a locked
 * preview ends, a frame is captured and blurred before the view model is told the preview ended.
 * The fragment is also the data-source holder passed to the player.
 */
package com.jaltabex.lxy.ai.miyousphere

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.OptIn
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import com.bumptech.glide.Priority
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.jaltabex.lxy.ai.AI_SUBSCRIBE_SOURCE
import com.jaltabex.lxy.ai.R
import com.jaltabex.lxy.ai.databinding.LayoutFragmentMiyouSphereVideoBinding
import com.jaltabex.lxy.api.generate.all.api.miyouSphere.miyouAlbum.MiyouAlbumDetail
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.AiSubscribeEvent
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.player.imp.IDataSourceFactoryHolder
import com.jaltabex.lxy.player.imp.IPlayerConfig
import com.jaltabex.lxy.player.imp.IPlayerItem
import com.jaltabex.lxy.player.inline.IInlinePlayerActionCallback
import com.jaltabex.lxy.player.inline.InlinePlayerFragment
import com.jaltabex.lxy.player.inline.InlinePlayerManager
import com.jaltabex.lxy.uikit.listui.list.PageState
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ClickGuard
import unnamed.ImageLoader2
import unnamed.MediaCache

class MiyouSphereVideoFragment : Fragment(), IDataSourceFactoryHolder {

    companion object {
        /**
         * Passed to override(), and with AT_MOST downsampling the cover bitmap is decoded no
         * larger than this size.
         */
        private const val COVER_THUMB_SIZE = 720
        private const val UNLOCK_OVERLAY_ALPHA_ANIMATION_DURATION_MS = 200L
        /**
         * Delay handed to the blur coordinator through postDelayed on the root view, used as its
         * capture timeout.
         */
        private const val CAPTURE_TIMEOUT_MS = 300L
    }

    /**
     * Shared with the hosting activity and kept across view recreation, which is why onViewCreated
     * calls refreshIfNeeded rather than refresh.
     */
    private val viewModel: MiyouSphereVideoViewModel by activityViewModels()
    private val blurFrameCoordinator = MiyouSphereVideoBlurFrameCoordinator()

    private lateinit var binding: LayoutFragmentMiyouSphereVideoBinding
    private lateinit var subscribeBarBinder: MiyouSphereVideoSubscribeBarBinder
    /**
     * Mirror of the last observed uiState. It gates player binding, the subscribe bar and the
     * unlock overlay, so content appears only in NORMAL.
     */
    private var currentUiState = PageState.State.LOADING
    /**
     * Derived from the video size. It picks the cover scale type and the player resize mode.
     */
    private var currentUseZoom = false
    private var currentVideoSize = MiyouSphereVideoSize(0, 0)
    /**
     * The first resume is skipped because onViewCreated has just loaded data. Later resumes
     * refresh power (only while locked) and subscribe info.
     */
    private var hasResumedOnce = false
    /**
     * Session a player was last started for; -1 means none. It is reset in onDestroyView so a
     * recreated view binds the current session again.
     */
    private var boundPlaySession = -1
    /**
     * Set by the player through setDataSourceFactory. While it is null, getDataSourceFactory falls
     * back to MediaCache.
     */
    private var dataSourceFactory: DataSource.Factory? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered per view and unregistered in onDestroyView, so events only reach a live
        // binding.
        EventBusHelper.getInstance().register(this)
        // Created before initObservers because the subscribeUi observer calls bind on this binder.
        subscribeBarBinder = MiyouSphereVideoSubscribeBarBinder(binding.subscribeCard) {
            openSubscribe()
        }
        binding.stateView.setEmptyString("权益包已下架")
        // Taps only retry on the error page; in other states they do nothing.
        binding.stateView.setOnClickListener {
            if (viewModel.isErrorPage()) {
                viewModel.refresh()
            }
        }

        initUnlockOverlayBlur()
        initActions()
        initObservers()
        viewModel.refreshIfNeeded()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = LayoutFragmentMiyouSphereVideoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        if (!hasResumedOnce) {
            hasResumedOnce = true
            return
        }
        if (viewModel.isUnlocked.value != true) {
            viewModel.refreshPower()
        }
        viewModel.refreshSubscribeInfo()
    }

    override fun onDestroyView() {
        // Each teardown step is wrapped in runCatching, so a failure in one still lets the later
        // steps and super run.
        runCatching { binding.unlockOverlay.animate().cancel() }
        runCatching { InlinePlayerManager.releaseAllAttachedPlayer(childFragmentManager) }
        boundPlaySession = -1
        runCatching { EventBusHelper.getInstance().unregister(this) }
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAiSubscribeEvent(event: AiSubscribeEvent) {
        // Events for other AI uids are ignored.
        if (event.subscribeUid == viewModel.aiUid) {
            refreshSubscribeState()
        }
    }

    private fun initActions() {
        binding.playerContainer.setOnClickListener {
            // ClickGuard drops rapid repeated taps so play/pause isn't toggled twice.
            if (ClickGuard.isFastClick()) return@setOnClickListener
            togglePlayPause()
        }
        binding.playButton.setOnClickListener {
            if (ClickGuard.isFastClick()) return@setOnClickListener
            togglePlayPause()
        }
        binding.buyAction.setOnClickListener {
            // The event is reported with the subscribe state, price and balance at click time,
            // before buyAlbum starts.
            getAppManager().monitor.event.onEvent(
                EventId.KX_BOSOM_FRIEND_CIRCLE_ALBUM_UNLOCK_CLICK,
                EventReportType.CLICK,
                mapOf(
                    "aiuid" to viewModel.aiUid,
                    "benid" to viewModel.albumId,
                    "from" to viewModel.source,
                    "state" to viewModel.subscribeUi.value.toMonitorState(),
                    "type" to "video",
                    "cost" to viewModel.getCurrentPayPrice(),
                    "balance" to viewModel.power.value,
                ),
            )
            viewModel.buyAlbum()
        }
    }

    private fun initObservers() {
        viewModel.uiState.observe(viewLifecycleOwner) { state ->
            currentUiState = when (state) {
                MiyouSphereVideoViewModel.UIState.EMPTY -> PageState.State.EMPTY
                MiyouSphereVideoViewModel.UIState.LOADING -> PageState.State.LOADING
                MiyouSphereVideoViewModel.UIState.ERROR -> PageState.State.ERROR
                MiyouSphereVideoViewModel.UIState.NORMAL -> PageState.State.NORMAL
            }
            binding.stateView.setState(currentUiState)
            // A state change recalculates every content view, not just the state view.
            updateContentVisible()
        }
        viewModel.detail.observe(viewLifecycleOwner) { detail ->
            renderUnlockPrice(detail)
        }
        viewModel.coverUrl.observe(viewLifecycleOwner) { cover ->
            bindCover(cover)
        }
        viewModel.videoSize.observe(viewLifecycleOwner) { videoSize ->
            currentVideoSize = videoSize
            applyVideoDisplayMode(videoSize.width, videoSize.height)
        }
        viewModel.showUnlockOverlay.observe(viewLifecycleOwner) { showOverlay ->
            updateUnlockOverlayVisibility(showOverlay && currentUiState == PageState.State.NORMAL)
            if (showOverlay) {
                binding.playButton.visibility = View.GONE
            }
        }
        viewModel.isBuying.observe(viewLifecycleOwner) { buying ->
            binding.buyAction.isEnabled = !buying
            binding.buyAction.text = if (buying) {
                getString(R.string.string_miyou_sphere_unlocking)
            } else {
                getString(R.string.string_miyou_sphere_unlock_now)
            }
        }
        viewModel.subscribeUi.observe(viewLifecycleOwner) { subscribeUi ->
            bindSubscribeBar(subscribeUi)
            // The price depends on the subscribe state, so it is rendered again with the current
            // detail.
            renderUnlockPrice(viewModel.detail.value)
        }
        viewModel.playSession.observe(viewLifecycleOwner) { session ->
            if (session <= 0 || session == boundPlaySession) return@observe
            if (currentUiState != PageState.State.NORMAL) return@observe
            boundPlaySession = session
            bindOrRestartPlayer()
        }
    }

    private fun initUnlockOverlayBlur() {
        // Started once per view creation, before any observer can make the overlay visible.
        binding.unlockOverlay.startBlur(binding.root, false, 6f)
    }

    private fun bindCover(coverUrl: String) {
        binding.cover.visibility = View.VISIBLE
        // The display mode is applied first so the scale type and height match the current zoom
        // choice before the image arrives.
        applyCoverDisplayMode()
        ImageLoader2.with(binding.cover)
            .load(coverUrl)
            .priority(Priority.IMMEDIATE)
            .override(COVER_THUMB_SIZE)
            .downsample(DownsampleStrategy.AT_MOST)
            .into(binding.cover)
    }

    private fun refreshSubscribeState() {
        viewModel.refreshSubscribeInfo()
        // The price is redrawn only if the unlock overlay is currently visible.
        renderVisibleUnlockPrice()
    }

    private fun bindOrRestartPlayer() {
        val videoUrl = viewModel.videoUrl.value.orEmpty()
        // Nothing happens until a non-blank URL exists.
        if (videoUrl.isBlank()) return
        // Locked content that doesn't allow preview gets no player: any attached one is released
        // and only the cover shows, without a play button.
        if (!viewModel.canPreviewPlay() && viewModel.isUnlocked.value != true) {
            InlinePlayerManager.releaseAllAttachedPlayer(childFragmentManager)
            binding.cover.visibility = View.VISIBLE
            binding.playButton.visibility = View.GONE
            return
        }
        startPlayer(videoUrl)
    }

    private fun bindSubscribeBar(ui: MiyouSphereSubscribeUi?) {
        if (ui == null) {
            binding.subscribeBar.visibility = View.GONE
            return
        }
        // The binder is still fed while the page isn't NORMAL, so the bar already has its data
        // when updateContentVisible shows it.
        binding.subscribeBar.visibility = if (currentUiState == PageState.State.NORMAL) View.VISIBLE else View.GONE
        subscribeBarBinder.bind(ui)
    }

    private fun openSubscribe() {
        if (ClickGuard.isFastClick()) return
        getAppManager().monitor.event.onEvent(
            EventId.KX_BOSOM_FRIEND_ITEM_DETAIL_PAGE_SUBSCRIBE_CLICK,
            EventReportType.CLICK,
            mapOf(
                "aiuid" to viewModel.aiUid,
                "benid" to viewModel.albumId,
                "from" to viewModel.source,
                "type" to "video",
                "cost" to viewModel.getCurrentPayPrice(),
                "balance" to viewModel.power.value,
                "state" to viewModel.subscribeUi.value.toMonitorState(),
            ),
        )
        // If the contact isn't cached, the click is still reported but no subscribe page opens.
        val contact = getAppManager().contact.getContactFromCache(viewModel.aiUid) ?: return
        getAppManager().ai.subscribe.open(AI_SUBSCRIBE_SOURCE.MIYOU_VIDEO, contact)
    }

    private fun applyVideoDisplayMode(width: Int, height: Int) {
        currentUseZoom = MiyouSphereVideoDisplayModeResolver.shouldUseZoom(width, height)
        applyCoverDisplayMode()
    }

    private fun applyCoverDisplayMode() {
        // Zoom crops the cover and sets its height to 0. Otherwise the cover fits the frame and
        // its height follows the video aspect ratio.
        if (currentUseZoom) {
            binding.cover.scaleType = ImageView.ScaleType.CENTER_CROP
            binding.cover.adjustViewBounds = false
            updateCoverToFillPlayerArea()
        } else {
            binding.cover.scaleType = ImageView.ScaleType.FIT_CENTER
            binding.cover.adjustViewBounds = true
            updateCoverByVideoRatio(currentVideoSize.width, currentVideoSize.height)
        }
    }

    private fun renderUnlockPrice(detail: MiyouAlbumDetail?) {
        // A null detail leaves the price views as they are.
        if (detail == null) return
        val ui = MiyouSphereVideoUnlockPricePresentation.resolve(
            powerPrice = detail.powerPrice,
            miyouPrice = detail.miyouPrice,
            discount = detail.miyouDiscount,
            subscribeState = viewModel.subscribeUi.value?.state,
        )
        binding.originalPriceGroup.visibility = if (ui.showOriginalPrice) View.VISIBLE else View.GONE
        binding.discountPriceGroup.visibility = if (ui.showMemberPrice) View.VISIBLE else View.GONE
        binding.singlePriceGroup.visibility = if (ui.showSinglePrice) View.VISIBLE else View.GONE
        binding.discountHint.visibility = if (ui.showDiscountHint) View.VISIBLE else View.GONE
        binding.originalPriceValue.text = ui.originalPriceText
        binding.discountPrice.text = ui.memberPriceText
        binding.singlePriceValue.text = ui.singlePriceText
        binding.discountHint.text = ui.discountHintText
    }

    private fun renderVisibleUnlockPrice() {
        if (binding.unlockOverlay.visibility != View.VISIBLE) return
        renderUnlockPrice(viewModel.detail.value)
    }

    @OptIn(UnstableApi::class)
    private fun startPlayer(videoUrl: String) {
        // Any earlier player is released first, so the container holds at most one.
        InlinePlayerManager.releaseAllAttachedPlayer(childFragmentManager)
        // The cover stays visible until onRenderedFirstFrame hides it.
        binding.cover.visibility = View.VISIBLE
        binding.playButton.visibility = View.GONE
        val isUnlocked = viewModel.isUnlocked.value == true
        val previewSeconds = viewModel.previewSeconds.value ?: 0
        // Only unlocked playback resumes, from the saved position clamped at 0. Locked playback
        // always starts at 0.
        val startPositionMs = if (isUnlocked) viewModel.resumePositionMs.coerceAtLeast(0L) else 0L
        // Locked playback is clipped to the preview, e.g. previewSeconds 15 gives 0..15000 ms. A
        // null value becomes 0 and gives 0..0, and a negative value gives no clip.
        val clippingRange = if (!isUnlocked && previewSeconds >= 0) {
            LongRange(0L, previewSeconds * 1000L)
        } else {
            null
        }
        val playerItem = object : IPlayerItem {
            override fun getMediaItem(): MediaItem = MediaItem.fromUri(videoUrl)
        }
        val playerCallback = object : IInlinePlayerActionCallback {
            override fun onRenderedFirstFrame() {
                binding.cover.visibility = View.GONE
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                // While the overlay is shown, the play button stays hidden whatever the playing
                // state.
                if (viewModel.showUnlockOverlay.value == true) {
                    binding.playButton.visibility = View.GONE
                } else {
                    binding.playButton.visibility = if (isPlaying) View.GONE else View.VISIBLE
                }
            }

            override fun onVideoSizeChanged(width: Int, height: Int) {
                currentVideoSize = MiyouSphereVideoSize(width, height)
                applyVideoDisplayMode(width, height)
            }

            override fun onRemoved() {
                // After the player is removed, the play button is offered again unless the overlay
                // covers it.
                if (viewModel.showUnlockOverlay.value != true) {
                    binding.playButton.visibility = View.VISIBLE
                }
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                // Only a locked preview reacts to STATE_ENDED; unlocked playback loops. The end
                // position comes from the player if non-negative, else the preview end, e.g. 15 s
                // gives 15000.
                if (playbackState == Player.STATE_ENDED && viewModel.isUnlocked.value != true) {
                    val endedPositionMs = getPlayerFragment()?.getPosition()
                        ?.takeIf { it >= 0L }
                        ?: (previewSeconds * 1000L)
                    showUnlockOverlayWithBlurredFrame(endedPositionMs)
                }
            }
        }
        // The config keeps startPositionMs, clippingRange and isUnlocked as computed above.
        // getResizeMode reads currentUseZoom each time it is called.
        val inlinePlayerFragment = MiyouSphereVideoInlinePlayerFragment.newInstance(
            playerItem = playerItem,
            listener = playerCallback,
            holder = this,
            config = object : IPlayerConfig {
                override fun playStartPositionMs(): Long = startPositionMs
                override fun clippingMs(): LongRange? = clippingRange
                // 4 = zoom, 1 = fixed width (AspectRatioFrameLayout resize modes)
                override fun getResizeMode(): Int = if (currentUseZoom) 4 else 1
                override fun getDefaultVolume(): Float = 1f
                override fun isLooping(): Boolean = isUnlocked
            },
        )
        // Added to playerContainer; getPlayerFragment later finds it by that container's id.
        InlinePlayerManager.startInlinePlay(
            fragmentManager = childFragmentManager,
            container = binding.playerContainer,
            fragment = inlinePlayerFragment,
        )
    }

    private fun togglePlayPause() {
        // Play/pause is disabled while the unlock overlay is up.
        if (viewModel.showUnlockOverlay.value == true) return
        val playerFragment = getPlayerFragment()
        if (playerFragment == null) {
            // With no player attached, a tap rebuilds it through the same URL and preview checks.
            bindOrRestartPlayer()
            return
        }
        if (playerFragment.isPlaying()) {
            playerFragment.pause()
            binding.playButton.visibility = View.VISIBLE
        } else {
            playerFragment.resume()
            binding.playButton.visibility = View.GONE
        }
    }

    private fun getPlayerFragment(): InlinePlayerFragment? {
        // as? yields null when the container holds no InlinePlayerFragment.
        return childFragmentManager.findFragmentById(binding.playerContainer.id) as? InlinePlayerFragment
    }

    private fun showUnlockOverlayWithBlurredFrame(positionMs: Long) {
        val playerFragment = getPlayerFragment()
        // Without a player no frame can be captured, so the plain cover is shown and the preview
        // is marked ended at once.
        if (playerFragment == null) {
            binding.cover.visibility = View.VISIBLE
            viewModel.markPreviewEnded(positionMs)
            binding.playButton.visibility = View.GONE
            return
        }
        // The coordinator calls these callbacks, possibly after the view is gone. Each checks view
        // first, and showCapturedFrame recycles the unused bitmap in that case.
        blurFrameCoordinator.prepare(
            captureFrame = { callback -> playerFragment.capture(callback) },
            scheduleCaptureTimeout = { action -> binding.root.postDelayed({ action() }, CAPTURE_TIMEOUT_MS) },
            showCapturedFrame = { blurred ->
                if (view == null) {
                    blurred.recycle()
                    return@prepare
                }
                binding.cover.setImageBitmap(blurred)
                binding.cover.visibility = View.VISIBLE
            },
            showCoverFallback = {
                if (view == null) return@prepare
                binding.cover.visibility = View.VISIBLE
            },
            showUnlockOverlay = {
                if (view == null) return@prepare
                viewModel.markPreviewEnded(positionMs)
                binding.playButton.visibility = View.GONE
            },
        )
    }

    private fun updateContentVisible() {
        // Only a NORMAL page shows the player, cover, subscribe bar and overlay.
        val visible = currentUiState == PageState.State.NORMAL
        binding.playerContainer.visibility = if (visible) View.VISIBLE else View.GONE
        binding.cover.visibility = if (visible) View.VISIBLE else View.GONE
        // The subscribe bar also needs subscribe info to exist.
        binding.subscribeBar.visibility = if (visible && viewModel.subscribeUi.value != null) View.VISIBLE else View.GONE
        if (!visible) {
            binding.playButton.visibility = View.GONE
            updateUnlockOverlayVisibility(targetVisible = false)
        } else {
            updateUnlockOverlayVisibility(targetVisible = viewModel.showUnlockOverlay.value == true)
        }
    }

    private fun updateUnlockOverlayVisibility(targetVisible: Boolean) {
        val overlay = binding.unlockOverlay
        // The resolver decides from the current visibility and alpha whether to animate and which
        // alpha values to use.
        val transition = MiyouSphereVideoUnlockOverlayTransitionResolver.resolve(
            currentVisible = overlay.visibility == View.VISIBLE,
            currentAlpha = overlay.alpha,
            targetVisible = targetVisible,
        )
        // Cancelling drops a pending animation, whose end action would otherwise apply an older
        // target visibility.
        overlay.animate().cancel()
        if (!transition.shouldAnimate) {
            overlay.alpha = transition.endAlpha
            overlay.visibility = if (targetVisible) View.VISIBLE else View.GONE
            return
        }

        // Visibility during the fade is the resolver's choice. The final visibility is set in the
        // end action.
        overlay.visibility = if (transition.keepVisibleDuringAnimation) View.VISIBLE else View.GONE
        overlay.alpha = transition.startAlpha
        overlay.animate()
            .alpha(transition.endAlpha)
            .setDuration(UNLOCK_OVERLAY_ALPHA_ANIMATION_DURATION_MS)
            .withEndAction {
                // The end action may run after the view is destroyed, so it checks view before
                // touching the overlay.
                if (view == null) return@withEndAction
                overlay.alpha = transition.endAlpha
                overlay.visibility = if (targetVisible) View.VISIBLE else View.GONE
            }
            .start()
    }

    private fun updateCoverByVideoRatio(videoWidth: Int, videoHeight: Int) {
        if (videoWidth <= 0 || videoHeight <= 0) return
        // Falls back to the root width when the cover hasn't been measured yet; with neither
        // measured, nothing changes.
        val parentWidth = binding.cover.width.takeIf { it > 0 } ?: binding.root.width
        if (parentWidth <= 0) return
        // Height keeps the video aspect ratio, e.g. width 1080 with a 1920x1080 video gives
        // 1080*1080/1920 = 607.
        val newHeight = (parentWidth * videoHeight.toFloat() / videoWidth).toInt()
        val layoutParams = binding.cover.layoutParams
        // Layout params are reassigned only when the height really changes.
        if (layoutParams.height == newHeight) return
        layoutParams.height = newHeight
        binding.cover.layoutParams = layoutParams
    }

    private fun updateCoverToFillPlayerArea() {
        val layoutParams = binding.cover.layoutParams
        // Zero height is applied only once; later calls return early.
        if (layoutParams.height == 0) return
        layoutParams.height = 0
        binding.cover.layoutParams = layoutParams
    }

    override fun setDataSourceFactory(factory: DataSource.Factory?) {
        dataSourceFactory = factory
    }

    override fun getDataSourceFactory(context: Context): DataSource.Factory {
        // The factory set by the player wins; otherwise MediaCache supplies one for the given
        // context.
        return dataSourceFactory ?: MediaCache.getDataSourceFactory(context)
    }
}
