package com.jaltabex.lxy.story.publish

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.appcompat.widget.AppCompatImageView

/**
 * The capture button of the story camera: a tap takes a photo, a long press records a video until
 * the finger lifts or the countdown of [MAX_RECORD_SECONDS] runs out. With only-take-picture set,
 * a long press counts as a tap.
 */
class StoryRecordButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    interface TouchEventListener {
        fun onLongPressStart()

        /** [time] is how long the press lasted, in milliseconds. */
        fun onLongPressEnd(time: Long)

        /** [countdown] is the number of seconds left. */
        fun onCountDown(countdown: Int)

        /** [time] is how long the recording lasted, in milliseconds. */
        fun onCountDownFinished(time: Long)

        fun onClickEvent()
    }

    companion object {
        const val MAX_RECORD_SECONDS = 15
    }

    private var listener: TouchEventListener? = null
    private var onlyTakePicture = false
    private val mainHandler = Handler(Looper.getMainLooper())
    private var pressStartTime = 0L
    private var longPressing = false
    private var countdown = MAX_RECORD_SECONDS

    private val longPressRunnable = Runnable {
        longPressing = true
        countdown = MAX_RECORD_SECONDS
        listener?.onLongPressStart()
        listener?.onCountDown(countdown)
        mainHandler.postDelayed(countdownRunnable, 1000L)
    }

    private val countdownRunnable = object : Runnable {
        override fun run() {
            if (!longPressing) return
            countdown--
            if (countdown <= 0) {
                longPressing = false
                listener?.onCountDownFinished(SystemClock.elapsedRealtime() - pressStartTime)
            } else {
                listener?.onCountDown(countdown)
                mainHandler.postDelayed(this, 1000L)
            }
        }
    }

    fun setTouchEventListener(listener: TouchEventListener?) {
        this.listener = listener
    }

    fun setOnlyTakePicture(onlyTakePicture: Boolean) {
        this.onlyTakePicture = onlyTakePicture
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                pressStartTime = SystemClock.elapsedRealtime()
                longPressing = false
                isPressed = true
                if (!onlyTakePicture) {
                    mainHandler.postDelayed(
                        longPressRunnable,
                        ViewConfiguration.getLongPressTimeout().toLong()
                    )
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isPressed = false
                mainHandler.removeCallbacks(longPressRunnable)
                mainHandler.removeCallbacks(countdownRunnable)
                val duration = SystemClock.elapsedRealtime() - pressStartTime
                if (longPressing) {
                    longPressing = false
                    listener?.onLongPressEnd(duration)
                } else if (event.actionMasked == MotionEvent.ACTION_UP && countdown > 0) {
                    listener?.onClickEvent()
                }
                countdown = MAX_RECORD_SECONDS
            }
        }
        return true
    }

    override fun onDetachedFromWindow() {
        mainHandler.removeCallbacks(longPressRunnable)
        mainHandler.removeCallbacks(countdownRunnable)
        longPressing = false
        super.onDetachedFromWindow()
    }
}
