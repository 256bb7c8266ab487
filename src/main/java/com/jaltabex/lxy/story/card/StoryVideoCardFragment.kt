/*
 * Plays a story's video in a child StoryPlayerFragment inside playerContainer, on top of the image
 * card it extends. On attach the card's media item is registered with the shared preload manager,
 * and on detach it is removed. The player fragment is added when the view is created but capped at
 * STARTED, and it is raised to RESUMED on resume. Player callbacks add up played time and count
 * automatic transitions. A main-thread handler polls near the end of the video to slide in a
 * prompt once and hides it after a delay.
 */
package com.jaltabex.lxy.story.card

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import androidx.annotation.OptIn
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.ui.AspectRatioFrameLayout
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.player.imp.IPlayerConfig
import com.jaltabex.lxy.player.imp.IPlayerItem
import com.jaltabex.lxy.player.inline.IInlinePlayerActionCallback
import com.jaltabex.lxy.player.preload.PlayerPreloadManger
import com.jaltabex.lxy.story.data.StoryCardData
import com.jaltabex.lxy.story.data.StoryFromType
import com.jaltabex.lxy.story.player.StoryPlayerFragment
import com.jaltabex.lxy.story.user.sheet.UserStoriesPanel
import com.jaltabex.tk.kernel.jvm.CurrentTime

class StoryVideoCardFragment : StoryImageCardFragment() {

    companion object {

        /**
         * Total played time must be strictly greater than this (10 s) before the slide prompt may
         * appear.
         */
        const val MIN_SLIDE_PROMPT_SHOWN_DELAY = 10000L
        /**
         * Wait before hiding the prompt, counted from when its show transition completes or, after
         * a pause, from the next resume.
         */
        const val AUTO_HIDDEN_DELAY = 5000L

        const val MESSAGE_CHECK_END = 10001
        const val MESSAGE_HIDDEN_PROMPT = 10002


        /**
         * Setters run before the fragment is attached, so onAttach and onViewCreated already see
         * the preload manager and adapter position.
         */
        fun newInstance(playerManger: PlayerPreloadManger, storyCardData: StoryCardData, from: StoryFromType, position: Int): StoryVideoCardFragment {
            return StoryVideoCardFragment().apply {
                this.setPreloadManager(playerManger)
                this.setStoryCard(storyCardData)
                this.setFromType(from)
                this.setAdapterPos(position)
            }
        }
    }

    private var preloadManger: PlayerPreloadManger? = null
    /**
     * Stays -1 until setAdapterPos is called.
     */
    private var adapterPosition: Int = -1

    /**
     * Once true, enableSlidePrompt returns early. Both showing and hiding set it, so the prompt
     * appears at most once per instance.
     */
    private var promptShown: Boolean = false
    private var enableSlidePrompt: Boolean = false
    /**
     * Records across a pause whether a hide message was queued, so onResume can queue it again.
     */
    private var hidePromptPending: Boolean = false

    /**
     * Both counters are reset on every resume and reported by reportStayTime.
     */
    private var videoPlayCount: Int = 0
    private var videoPlayPosition: Long = 0

    private var totalPlayedDuration = 0L
    /**
     * -1 means playback is not running. Otherwise it holds the elapsedRealtime at which the
     * current run started.
     */
    private var curPlayStartTimestamp: Long = -1

    /**
     * MESSAGE_CHECK_END re-posts itself every 500 ms until the prompt shows, and it stops without
     * re-posting when no player fragment exists. Example: duration 15000 and position 12500 give
     * end 2500, which is in range. Position 11000 gives 4000, which is out of range, so it polls
     * again.
     */
    private val mHandler: Handler = Handler(Looper.getMainLooper(), Handler.Callback {
        when (it.what) {
            MESSAGE_CHECK_END -> {
                val player = getPlayerFragment()
                if (player != null) {
                    val end = player.duration - player.position
                    // Show the prompt once at most 3 s of playback remain
                    if (end in 0L..3000L && enableSlidePrompt && totalPlayedCanShownPrompt()) {
                        showSlidePrompt()
                    } else {
                        mHandler.sendEmptyMessageDelayed(MESSAGE_CHECK_END, 500L)
                    }
                }
            }

            MESSAGE_HIDDEN_PROMPT -> {
                // Moves the description back to its start state, which hides the prompt.
                mBinding.cardDesc.transitionToStart()
            }
        }
        true
    })

    override fun onAttach(context: Context) {
        super.onAttach(context)
        storyPrepared {
            val item = it.getMediaItem()

            if (item != null) {
                // The item is added only when no preloaded source exists yet, which avoids a
                // duplicate entry for the same media.
                if (preloadManger?.getPreloadMediaSource(item) == null) {
                    preloadManger?.addMediaItem(item, adapterPosition)
                }
            }
        }
    }

    override fun onDetach() {
        storyPrepared {
            preloadManger?.removeMediaItem(it.getMediaItem())
        }
        super.onDetach()
    }

    @UnstableApi
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        storyPrepared { bean ->
            val mute = bean.firstMedia?.mute == 1 || appManager.voip.isWorking()
            injectPlayer(childFragmentManager, preloadManger, bean, mute, adapterPosition)
        }
    }

    override fun onDestroyView() {
        // Called from onDestroyView and again from onDestroy. When no StoryPlayerFragment is
        // found, it only shows the thumbnail.
        releasePlayer(childFragmentManager)
        super.onDestroyView()
    }

    override fun onDestroy() {
        releasePlayer(childFragmentManager)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        view?.keepScreenOn = true
        // Restarts polling only if the prompt is still enabled. A pending hide gets the full
        // AUTO_HIDDEN_DELAY again, not the time that was left.
        checkEnd()
        if (hidePromptPending) {
            hidePromptPending = false
            mHandler.sendEmptyMessageDelayed(MESSAGE_HIDDEN_PROMPT, AUTO_HIDDEN_DELAY)
        }
        videoPlayCount = 0
        videoPlayPosition = 0
        // Raises the player fragment from its STARTED cap to RESUMED.
        startPlay(childFragmentManager)
    }

    override fun onPause() {
        super.onPause()
        view?.keepScreenOn = false
        // Must be read before removeMessages, or the pending hide would be lost.
        hidePromptPending = mHandler.hasMessages(MESSAGE_HIDDEN_PROMPT)
        mHandler.removeMessages(MESSAGE_HIDDEN_PROMPT)
        mHandler.removeMessages(MESSAGE_CHECK_END)
    }

    fun onReSelected() {
        getPlayerFragment()?.onReSelected()
    }

    fun onUnSelected() {
        hideSlidePrompt()
        val player = getPlayerFragment()
        if (player != null) {
            // Saves the position before unselecting, so reportStayTime reports where playback
            // stopped.
            videoPlayPosition = player.position
            player.onUnSelected()
        }
    }

    fun enableSlidePrompt() {
        if (promptShown) {
            return
        }
        enableSlidePrompt = true
        // Removing first keeps only one polling chain alive when this is called repeatedly.
        mHandler.removeMessages(MESSAGE_CHECK_END)
        mHandler.sendEmptyMessage(MESSAGE_CHECK_END)
    }

    fun setAdapterPos(bindingAdapterPosition: Int) {
        this.adapterPosition = bindingAdapterPosition
    }

    fun setPreloadManager(preloadManger: PlayerPreloadManger) {
        this.preloadManger = preloadManger
    }

    @UnstableApi
    override fun showUserStoryPanel(storyCardData: StoryCardData) {
        // Playback pauses while the panel is open. The first callback goes to chat and the second
        // resumes the player.
        pausePlay()
        UserStoriesPanel.show(
            parentFragmentManager, mFromType, storyCardData, {
                readyChat()
            }, {
                startPlay()
            })
    }

    private fun pausePlay() {
        getPlayerFragment()?.pause()
    }

    private fun hideSlidePrompt() {
        enableSlidePrompt = false
        // Marking the prompt as shown makes later enableSlidePrompt calls do nothing.
        promptShown = true
        mBinding.cardDesc.transitionToStart()
    }

    private fun checkEnd() {
        if (enableSlidePrompt) {
            mHandler.removeMessages(MESSAGE_CHECK_END)
            mHandler.sendEmptyMessage(MESSAGE_CHECK_END)
        }
    }

    private fun showSlidePrompt() {
        enableSlidePrompt = false
        promptShown = true
        mBinding.cardDesc.setTransitionListener(object : MotionLayout.TransitionListener {
            override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {}

            override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) {}

            override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
                // The listener removes itself, so later transitions, including the hide, do not
                // queue another hide.
                mBinding.cardDesc.removeTransitionListener(this)
                mHandler.sendEmptyMessageDelayed(MESSAGE_HIDDEN_PROMPT, AUTO_HIDDEN_DELAY)
            }

            override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) {}
        })
        mBinding.cardDesc.transitionToEnd()
    }

    @UnstableApi
    private fun startPlay() {
        getPlayerFragment()?.run {
            // Inside run, isVisible and isResumed belong to the player fragment, so it resumes
            // only if that fragment is itself visible and resumed.
            if (isVisible && isResumed) {
                resume()
            }
        }
    }

    private fun startPlay(fragmentManager: FragmentManager) {
        val player = fragmentManager.findFragmentById(mBinding.playerContainer.id)
        if (player !is StoryPlayerFragment) {
            return
        }
        // An already resumed player is left alone, so onReSelected runs only on a real transition
        // to RESUMED.
        if (player.lifecycle.currentState == Lifecycle.State.RESUMED) {
            return
        }
        player.onReSelected()
        fragmentManager.beginTransaction().run {
            setMaxLifecycle(player, Lifecycle.State.RESUMED)
            commitAllowingStateLoss()
        }
    }

    private fun injectPlayer(
        fragmentManager: FragmentManager,
        preloadManger: PlayerPreloadManger?,
        item: IPlayerItem,
        mute: Boolean,
        adapterPosition: Int
    ) {
        // An existing player fragment, such as one restored by the fragment manager, is reused. A
        // new one is created only when none is found.
        var player = fragmentManager.findFragmentById(mBinding.playerContainer.id)

        if (player !is StoryPlayerFragment) {
            player = StoryPlayerFragment.newInstance(preloadManger, item, object : IInlinePlayerActionCallback {
                override fun onPositionDiscontinuity(
                    oldPosition: Player.PositionInfo,
                    newPosition: Player.PositionInfo,
                    reason: Int
                ) {
                    // Only automatic transitions count as a completed play. Seeks and other
                    // reasons are ignored.
                    if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
                        videoPlayCount++
                    }
                }

                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    if (isPlaying) {
                        // Repeated isPlaying=true keeps the original start time. Example: start at
                        // 1000 and stop at 4000 add 3000 to totalPlayedDuration.
                        if (curPlayStartTimestamp > 0) {
                            return
                        }
                        curPlayStartTimestamp = SystemClock.elapsedRealtime()
                    } else {
                        if (curPlayStartTimestamp < 0) {
                            return
                        }
                        totalPlayedDuration += SystemClock.elapsedRealtime() - curPlayStartTimestamp
                        curPlayStartTimestamp = -1
                    }
                }

                // The thumbnail hides once video is on screen, and releasePlayer shows it again.
                override fun onRenderedFirstFrame() {
                    mBinding.thumbImg.isVisible = false
                }
            }, object : IPlayerConfig {
                override fun getDefaultVolume() = if (mute) 0F else 1F

                @OptIn(UnstableApi::class)
                override fun getResizeMode(): Int {
                    // Zoom is the default. Once the story is prepared, non-recorded media switches
                    // to fixed width.
                    var resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                    storyPrepared {
                        resizeMode = when (it.isRecord) {
                            true -> AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                            false -> AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
                        }
                    }
                    return resizeMode
                }
            })
            player.setAdapterPos(adapterPosition)
            fragmentManager.beginTransaction().run {
                add(mBinding.playerContainer.id, player!!)
                // Capped at STARTED so the video does not play before onResume. commitNow makes
                // the fragment findable right away by getPlayerFragment.
                setMaxLifecycle(player, Lifecycle.State.STARTED)
                commitNowAllowingStateLoss()
            }
        }
    }

    private fun getPlayerFragment(): StoryPlayerFragment? {
        // Checking isAdded first keeps childFragmentManager from being touched when the fragment
        // is not attached.
        val player = if (isAdded) {
            childFragmentManager.findFragmentById(mBinding.playerContainer.id)
        } else {
            null
        }
        if (player !is StoryPlayerFragment) {
            return null
        }
        return player
    }

    private fun releasePlayer(fragmentManager: FragmentManager) {
        // The thumbnail is shown before removal so the card is not blank without a player.
        mBinding.thumbImg.isVisible = true
        val player = fragmentManager.findFragmentById(mBinding.playerContainer.id)
        if (player !is StoryPlayerFragment) {
            return
        }

        fragmentManager.beginTransaction().run {
            remove(player)
            commitAllowingStateLoss()
        }
    }

    private fun totalPlayedCanShownPrompt(): Boolean {
        // Includes the run still in progress. Example: totalPlayedDuration 8000 plus a run started
        // 2500 ms ago gives 10500, which is over 10000, so the result is true.
        val playingDuration = if (curPlayStartTimestamp >= 0) {
            SystemClock.elapsedRealtime() - curPlayStartTimestamp
        } else {
            0
        }
        return (totalPlayedDuration + playingDuration) > MIN_SLIDE_PROMPT_SHOWN_DELAY
    }


    override fun reportStayTime() {
        storyPrepared {
            val now = CurrentTime.millis
            // Reports only when onResumeTime is set and earlier than now. playtime is the position
            // saved at the last unselect, and it is 0 if none happened since resume.
            if (onResumeTime in 1 until now) {
                appManager.monitor.event.onEvent(EventId.KX_STORY_PLAYTIME, EventReportType.STATUS, it.eventMap(mFromType).apply {
                    put("staytime", now - onResumeTime)
                    put("playtime", videoPlayPosition)
                    put("playcount", videoPlayCount)
                })
            }
        }
    }

}
