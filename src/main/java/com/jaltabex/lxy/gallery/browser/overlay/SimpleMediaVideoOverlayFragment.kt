/*
 * Shows playback controls over a video page (position and duration text, a seek bar, a speed
 * button) and hides them for media that is not a long video. Every show, hide, position refresh
 * and seek goes through one main-looper Handler, so a later request can cancel or replace a
 * pending one. Player calls reach the activity's current fragment only when it implements
 * IMediaPlayer; otherwise they do nothing, and the getters return -1. Gesture callbacks from the
 * base overlay hide the controller during touches and zooms, and show it again afterwards.
 */
package com.jaltabex.lxy.gallery.browser.overlay

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.OptIn
import androidx.core.view.isVisible
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import com.jaltabex.lxy.gallary.R
import com.jaltabex.lxy.gallery.browser.SimpleMediaBrowserActivity
import com.jaltabex.lxy.gallery.browser.imp.IMediaPlayer
import com.jaltabex.lxy.gallery.browser.model.BrowserMediaItem
import java.util.Formatter
import java.util.Locale

/**
 * 通用视频浏览页叠层
 */
open class SimpleMediaVideoOverlayFragment: SimpleMediaOverlayFragment() {

    companion object {

        private const val MESSAGE_SHOW_VIDEO_CONTROLLER = 100001

        private const val MESSAGE_HIDE_VIDEO_CONTROLLER = 100002

        private const val MESSAGE_VIDEO_UPDATE_POSITION = 100003

        private const val MESSAGE_VIDEO_SEEK_TO = 100004

        /**
         * Media whose duration extra is at least this value get the controller; shorter or unknown
         * media hide the bottom bar.
         */
        private const val LONG_VIDEO_DURATION = 10000L

        /**
         * Position ticks repeat at this interval, but only while the controller is visible.
         */
        private const val UPDATE_POSITION_INTERVAL = 100L

        /**
         * Each postShowController restarts this auto-hide countdown.
         */
        private const val HIDDEN_CONTROLLER_DELAY = 4000L

        /**
         * Seek requests are debounced by this delay, so only the last drag value within it reaches
         * the player.
         */
        private const val PLAYER_SEEK_DELAY = 100L
    }

    @LayoutRes
    override var mLayoutId: Int = R.layout.layout_simple_media_browser_video_overlay

    /**
     * formatBuilder and formatter are lateinit and used by every time-formatting call, so those
     * calls throw if they run before this method. Tapping the visible controller hides it at once,
     * and tapping the bottom area shows it again.
     */
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        formatBuilder = StringBuilder()
        formatter = Formatter(formatBuilder, Locale.getDefault())
        mController.setOnClickListener {
            postHiddenController()
        }
        mBottom.setOnClickListener {
            postShowController()
        }
    }

    private lateinit var mBottom: ViewGroup

    private lateinit var mController: ViewGroup
    private lateinit var mControllerDuration: TextView
    private lateinit var mControllerPosition: TextView
    private lateinit var mControllerSeekBar: SeekBar
    private lateinit var mFrontController: ViewGroup
    private lateinit var mFrontDuration: TextView
    private lateinit var mFrontPosition: TextView
    private lateinit var mFrontSeekBar: SeekBar
    private lateinit var mSpeed: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        mBottom = view.findViewById(R.id.bottom)

        // The controller and the front seek panel share child ids (duration, position, seek_bar),
        // so each lookup is scoped to its own container.
        mController = view.findViewById(R.id.controller)
        mControllerDuration = mController.findViewById(R.id.duration)
        mControllerPosition = mController.findViewById(R.id.position)
        mControllerSeekBar =mController.findViewById(R.id.seek_bar)

        mFrontController = view.findViewById(R.id.front_seek)
        mFrontSeekBar = mFrontController.findViewById(R.id.seek_bar)
        mFrontPosition = mFrontController.findViewById(R.id.position)
        mFrontDuration = mFrontController.findViewById(R.id.duration)

        mSpeed = view.findViewById(R.id.speed)

        return view
    }

    private lateinit var formatBuilder: StringBuilder
    private lateinit var formatter: Formatter

    /**
     * Tapping the speed button cycles NORMAL → ONE_HALF → TWO → NORMAL, because next() returns
     * null after the last entry.
     */
    enum class PlaySpeed(val speed: Float, val title: String) {
        NORMAL(1.0f, "1.0倍"),
        ONE_HALF(1.5f, "1.5倍"),
        TWO(2.0f, "2.0倍")
    }

    private var speed: PlaySpeed = PlaySpeed.NORMAL

    @OptIn(UnstableApi::class)
    private fun bindController() {
        mBottom.isVisible = true
        val duration = getDuration()
        // A duration of zero or -1 (no player found) hides the duration text and leaves both seek
        // bar maximums unchanged.
        if(duration > 0) {
            mControllerDuration.text = Util.getStringForTime(formatBuilder, formatter, duration)
            mControllerDuration.isVisible = true

            // Progress values are treated as milliseconds in the player's timeline. For example, a
            // 95000 duration gives both bars a max of 95000 and shows "1:35".
            val maxSeek = duration.toInt()
            mControllerSeekBar.max = maxSeek
            mFrontSeekBar.max = maxSeek
        } else {
            mControllerDuration.isVisible = false
        }
        mControllerSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags seek. Programmatic progress set by the position ticks also fires
                // this callback, and it must not feed back into the player.
                if(fromUser) {
                    updateFrontSeek(progress)
                    postSeekTo(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // During a drag, the player is paused and the large front seek panel replaces the
                // controller. On release, playback resumes and the auto-hide timer restarts.
                pause()
                hiddenController()
                showFrontSeek()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                resume()
                hiddenFrontSeek()
                postShowController()
            }

        })
        mSpeed.setOnClickListener {
            speed = (speed.next() ?: PlaySpeed.NORMAL)
            setSpeed(speed)
            mSpeed.text = speed.title
            postShowController()
        }
        updatePositionTick()
        postShowController()
    }

    /**
     * Pending messages would otherwise touch the player and views after the view is gone, so both
     * lifecycle exits clear them.
     */
    override fun onDestroyView() {
        clearMessages()
        super.onDestroyView()
    }

    override fun onDetach() {
        clearMessages()
        super.onDetach()
    }

    //清空mHandler相关Message
    private fun clearMessages() {
        mHandler.removeMessages(MESSAGE_VIDEO_UPDATE_POSITION)
        mHandler.removeMessages(MESSAGE_SHOW_VIDEO_CONTROLLER)
        mHandler.removeMessages(MESSAGE_HIDE_VIDEO_CONTROLLER)
        mHandler.removeMessages(MESSAGE_VIDEO_SEEK_TO)
    }

    /**
     * Returning true marks each message as handled. Handling a show message starts the position
     * tick loop, which then continues only while the controller stays visible.
     */
    private val callback = Handler.Callback { msg ->
        when(msg.what){
            MESSAGE_SHOW_VIDEO_CONTROLLER -> {
                mController.visibility = View.VISIBLE
                updateController()
                postUpdatePositionDelay()
                true
            }
            MESSAGE_HIDE_VIDEO_CONTROLLER -> {
                hiddenController()
                true
            }
            MESSAGE_VIDEO_UPDATE_POSITION -> {
                updatePositionTick()
                if(isControllerShown()){
                    postUpdatePositionDelay()
                }
                true
            }
            MESSAGE_VIDEO_SEEK_TO -> {
                seekTo(msg.arg1)
                true
            }
            else -> true
        }
    }

    /**
     * This must be declared after callback. Properties initialise in declaration order, so
     * callback would otherwise still be null when the Handler is built.
     */
    private val mHandler = Handler(Looper.getMainLooper(), callback)

    private fun isControllerShown(): Boolean {
        // hiddenController sets INVISIBLE, so a hidden controller counts as not shown and ends the
        // tick loop.
        return mController.visibility == View.VISIBLE
    }

    @OptIn(UnstableApi::class)
    private fun postUpdatePositionDelay() {
        // Removing first keeps at most one tick pending, even when show messages arrive in a
        // burst.
        mHandler.removeMessages(MESSAGE_VIDEO_UPDATE_POSITION)
        mHandler.sendEmptyMessageDelayed(MESSAGE_VIDEO_UPDATE_POSITION, UPDATE_POSITION_INTERVAL)
    }

    /**
     * The show message runs immediately and a hide message is queued. Calling this at t=0 s and
     * again at t=3 s hides the controller at t=7 s, not t=4 s.
     */
    private fun postShowController() {
        mHandler.removeMessages(MESSAGE_HIDE_VIDEO_CONTROLLER)
        mHandler.removeMessages(MESSAGE_SHOW_VIDEO_CONTROLLER)
        mHandler.sendEmptyMessage(MESSAGE_SHOW_VIDEO_CONTROLLER)
        mHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_VIDEO_CONTROLLER, HIDDEN_CONTROLLER_DELAY)
    }

    private fun postHiddenController() {
        // A queued show is also dropped, so it cannot reopen the controller after this hide.
        mHandler.removeMessages(MESSAGE_HIDE_VIDEO_CONTROLLER)
        mHandler.removeMessages(MESSAGE_SHOW_VIDEO_CONTROLLER)
        mHandler.sendEmptyMessage(MESSAGE_HIDE_VIDEO_CONTROLLER)
    }

    private fun postSeekTo(value: Int) {
        // Dragging through 1000, 1200 and 1500 with gaps under 100 ms seeks only once, to 1500,
        // after the drag pauses.
        mHandler.removeMessages(MESSAGE_VIDEO_SEEK_TO)
        //缓存延迟Seek事件
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_VIDEO_SEEK_TO).apply {
            arg1 = value
        }, PLAYER_SEEK_DELAY)
    }

    fun PlaySpeed.next(): PlaySpeed? {
        return PlaySpeed.entries.getOrNull(this.ordinal + 1)
    }

    /**
     * The result is -1 when the activity is not a SimpleMediaBrowserActivity, has no current
     * fragment, or that fragment is not an IMediaPlayer. The other player helpers use the same
     * lookup and silently do nothing in those cases.
     */
    private fun getDuration(): Long {
        return (activity as? SimpleMediaBrowserActivity)?.findCurrentFragment()
            ?.takeIf { it is IMediaPlayer }
            ?.let { it as IMediaPlayer }
            ?.getDuration()?:-1
    }

    private fun getPosition(): Long {
        return (activity as? SimpleMediaBrowserActivity)?.findCurrentFragment()
            ?.takeIf { it is IMediaPlayer }
            ?.let { it as IMediaPlayer }
            ?.getPosition()?:-1
    }

    private fun pause() {
        (activity as? SimpleMediaBrowserActivity)?.findCurrentFragment()
            ?.takeIf { it is IMediaPlayer }
            ?.let { it as IMediaPlayer }
            ?.pause()
    }

    private fun resume() {
        (activity as? SimpleMediaBrowserActivity)?.findCurrentFragment()
            ?.takeIf { it is IMediaPlayer }
            ?.let { it as IMediaPlayer }
            ?.resume()
    }

    private fun setSpeed(speed: PlaySpeed) {
        (activity as? SimpleMediaBrowserActivity)?.findCurrentFragment()
            ?.takeIf { it is IMediaPlayer }
            ?.let { it as IMediaPlayer }
            ?.setSpeed(speed.speed)
    }

    private fun hiddenController() {
        // INVISIBLE keeps the controller's layout space, unlike isVisible = false used for the
        // other panels.
        mController.visibility = View.INVISIBLE
    }

    private fun showFrontSeek() {
        mFrontController.isVisible = true
        updateFrontSeek()
    }

    private fun hiddenFrontSeek() {
        mFrontController.isVisible = false
        // Syncs the main controller with the player's position after a drag, before it is shown
        // again.
        updateController()
    }

    private fun seekTo(progress: Int) {
        (activity as? SimpleMediaBrowserActivity)?.findCurrentFragment()
            ?.takeIf { it is IMediaPlayer }
            ?.let { it as IMediaPlayer }
            ?.seekTo(progress.toLong())
    }

    /**
     * Records the controller state at the start of a gesture, so the end of the gesture restores
     * it only if it was showing.
     */
    private var isControllerVisibleBefore: Boolean = true

    override fun onStartTouch() {
        super.onStartTouch()
        isControllerVisibleBefore = isControllerShown()
        postHiddenController()
    }

    override fun onEndTouch() {
        super.onEndTouch()
        if(isControllerVisibleBefore) {
            postShowController()
        }
    }

    override fun onScaleUpdate(scale: Float) {
        super.onScaleUpdate(scale)
        // Zooming past 1.05 hides the controller directly, without using the Handler queue.
        if(scale > 1.05 && isControllerShown()){
            hiddenController()
        }
    }

    override fun onMediaAttached(media: BrowserMediaItem) {
        super.onMediaAttached(media)
        if (media.isLongVideo()) {
            bindController()
        } else {
            mBottom.isVisible = false
        }
    }

    private fun BrowserMediaItem.isLongVideo(): Boolean {
        // A missing extra becomes -1, so that media is never treated as a long video. Non-video
        // items are excluded even if they have a long duration.
        val duration = optExtAsLong("extra_browser_media_duration") ?: -1L
        return isVideo && duration >= LONG_VIDEO_DURATION
    }

    @OptIn(UnstableApi::class)
    private fun updatePositionTick() {
        // -1 from a missing player is clamped to 0, so the text reads "0:00". The animated
        // setProgress overload smooths the 100 ms ticks.
        val currentPosition = getPosition().coerceAtLeast(0)
        mControllerPosition.text = Util.getStringForTime(formatBuilder, formatter, currentPosition)
        mControllerSeekBar.setProgress(currentPosition.toInt(), true)
    }

    @OptIn(UnstableApi::class)
    private fun updateController() {
        // Unlike the tick, this does not clamp, so -1 reaches the formatter. The seek bar itself
        // clamps progress into its range.
        val currentPosition = getPosition()
        mControllerPosition.text = Util.getStringForTime(formatBuilder, formatter, currentPosition)
        mControllerSeekBar.setProgress(currentPosition.toInt())
    }

    @OptIn(UnstableApi::class)
    private fun updateFrontSeek(updatePosition: Int = -1) {
        // A non-negative argument is the dragged value and is shown directly. The default -1 means
        // the current position is read from the player instead.
        val currentPosition = if(updatePosition >= 0){
            updatePosition.toLong()
        } else getPosition()
        mFrontPosition.text = Util.getStringForTime(formatBuilder, formatter, currentPosition)
        mFrontDuration.text = Util.getStringForTime(formatBuilder, formatter, getDuration())
        mFrontSeekBar.setProgress(currentPosition.toInt())
    }
}
