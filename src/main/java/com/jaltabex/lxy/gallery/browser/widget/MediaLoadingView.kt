/*
 * A progress bar whose visibility changes only through main-looper messages. show() takes effect
 * after SHOWN_DELAY ms, while hidden() takes effect on the next message pass. Each call first
 * removes pending show and hide messages, so the latest call wins: calling hidden() within 500 ms
 * of show() keeps the bar from ever appearing.
 */
package com.jaltabex.lxy.gallery.browser.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar

class MediaLoadingView(
    context: Context,
    attrs: AttributeSet?
    ) : ProgressBar(context, attrs) {

    companion object {
        private const val SHOWN_DELAY = 500
        private const val MESSAGE_SHOW_LOADING = 100001
        private const val MESSAGE_HIDDEN_LOADING = 100002
    }

    private val mHandler = Handler(Looper.getMainLooper(), Handler.Callback {
        when (it.what) {
            MESSAGE_SHOW_LOADING -> visibility = View.VISIBLE
            MESSAGE_HIDDEN_LOADING -> visibility = View.GONE
        }
        // Returning true marks the message as handled.
        true
    })

    fun hidden() {
        mHandler.removeMessages(MESSAGE_SHOW_LOADING)
        mHandler.removeMessages(MESSAGE_HIDDEN_LOADING)
        mHandler.sendEmptyMessage(MESSAGE_HIDDEN_LOADING)
    }

    // The indicator becomes visible only after SHOWN_DELAY ms
    fun show() {
        mHandler.removeMessages(MESSAGE_SHOW_LOADING)
        mHandler.removeMessages(MESSAGE_HIDDEN_LOADING)
        mHandler.sendEmptyMessageDelayed(MESSAGE_SHOW_LOADING, SHOWN_DELAY.toLong())
    }
}
