/*
 * Picks which inline video in a RecyclerView should auto-play once scrolling stops, and asks the
 * adapter to rebind that row with a play payload. When the scroll state becomes idle, or on the
 * next pre-draw after forceAutoPlay, startAutoPlay scans the visible rows. It keeps the playable
 * row whose player container is at least half visible and whose center lies nearest the list's
 * center, then hands that position to autoPlay. autoPlay posts a main-thread message that the
 * handler turns into notifyItemChanged with a Bundle payload, so only the latest pending request
 * reaches the adapter.
 */
package com.jaltabex.lxy.moments.video

import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.core.view.OneShotPreDrawListener
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.player.inline.IInlinePlayerViewHolder
import unnamed.Logger2

class AutoPlayScroller(private val adapter: RecyclerView.Adapter<*>) : RecyclerView.OnScrollListener() {

    /**
     * The callback reuses one Bundle, so every payload it sends is the same object with PARAM_PLAY
     * set to true; messages with any other what are consumed and do nothing.
     */
    private val mHandler = Handler(Looper.getMainLooper(), object : Handler.Callback {
        private val bundle = Bundle()
        override fun handleMessage(msg: Message): Boolean {
            bundle.putBoolean("PARAM_PLAY", true)
            if (msg.what == MESSAGE_START_PLAY) {
                adapter.notifyItemChanged(msg.arg1, bundle)
            }
            return true
        }
    })

    private fun autoPlay(pos: Int) {
        // Dropping pending requests first means several idle events before the looper runs yield
        // one notifyItemChanged, for the last position asked.
        mHandler.removeMessages(MESSAGE_START_PLAY)
        val obtainMessage = mHandler.obtainMessage(MESSAGE_START_PLAY)
        obtainMessage.arg1 = pos
        obtainMessage.sendToTarget()
    }

    fun forceAutoPlay(recyclerView: RecyclerView) {
        // Running on the next pre-draw lets the layout manager report visible positions after any
        // pending layout, for example right after new data is bound.
        OneShotPreDrawListener.add(recyclerView) {
            onScrollStateChanged(recyclerView, RecyclerView.SCROLL_STATE_IDLE)
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Only LinearLayoutManager exposes the first and last visible positions used below, so
            // any other layout manager skips auto-play.
            val layoutManager = (recyclerView.layoutManager as? LinearLayoutManager) ?: return
            startAutoPlay(recyclerView, layoutManager)
        }
    }

    private fun startAutoPlay(recyclerView: RecyclerView, layoutManager: LinearLayoutManager) {
        val hostLocation = IntArray(2)
        val hostVisibleRect = Rect()
        val rect = Rect()
        recyclerView.getGlobalVisibleRect(rect)
        val recyclerCenterY = rect.centerY()
        // 第一个可见item的位置
        var first = layoutManager.findFirstVisibleItemPosition()
        // 最后一个可见item的位置
        val last = layoutManager.findLastVisibleItemPosition()
        Logger2.log("logvideo", "recyclerCenterY:$recyclerCenterY, rect:$rect, $first, $last")
        var fitPosition = -1
        var fitRange = -1
        // The loop ends at once when first is -1 (no visible item), and it also stops at last or
        // at itemCount, whichever comes first.
        while (first in 0..last && first < layoutManager.itemCount) {
            val itemHolder = recyclerView.findViewHolderForAdapterPosition(first)
            when (itemHolder) {
                is IInlinePlayerViewHolder -> {
                    if (itemHolder.canPlay()) {
                        val host = itemHolder.playerContainer
                        if (host == null) {
                            first++
                            continue
                        }
                        host.getGlobalVisibleRect(hostVisibleRect)
                        val hostHeight = host.height
                        Logger2.log("logvideo", "hostVisibleHeight:${hostVisibleRect.height()}, hostHeight:$hostHeight, rect:$hostVisibleRect")
                        // The halving is integer division: a 301 px container needs at least 150
                        // px of visible height to stay a candidate.
                        if (hostVisibleRect.height() < hostHeight / 2) {
                            first++
                            continue
                        }
                        host.getLocationOnScreen(hostLocation)
                        val hostCenterY = hostLocation[1] + hostHeight / 2
                        val distanceToCenter = Math.abs((hostCenterY - recyclerCenterY).toDouble()).toInt()
                        Logger2.log("logvideo", "hostCenterY:$hostCenterY, distanceToCenter:$distanceToCenter")
                        // Strict less-than keeps the earlier row on a tie; with distances 40 and
                        // 40, the first row wins.
                        if (fitRange < 0 || distanceToCenter < fitRange) {
                            fitRange = distanceToCenter
                            fitPosition = itemHolder.getBindingAdapterPosition()
                        }
                    }
                }
            }
            first++
        }
        if (fitPosition >= 0) {
            autoPlay(fitPosition)
        }
    }

    companion object {
        const val MESSAGE_START_PLAY = 100001
    }
}
