/*
 * Chooses which inline player in a list starts playing once scrolling stops. When scrolling goes
 * idle, onScrollStateChanged calls startAutoPlay, which picks the visible playable container
 * nearest the list's vertical centre. autoPlay then posts that position to a main-thread handler,
 * which rebinds the row with a play payload. forceAutoPlayOnIdle works only after
 * bindRecyclerView, and clear drops a pending play and the stored list.
 */
package com.jaltabex.lxy.stroll.video

import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.core.view.OneShotPreDrawListener
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.player.inline.IInlinePlayerViewHolder
import kotlin.math.abs

class AutoPlayScroller(
    private val adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>,
    private val onTargetPositionSelected: (Int) -> Unit = {}
) : RecyclerView.OnScrollListener() {

    companion object {
        private const val MESSAGE_START_PLAY = 100001
    }

    private val mHandler: Handler = Handler(Looper.getMainLooper(), object : Handler.Callback {
        private val mBundle = Bundle()
        override fun handleMessage(msg: Message): Boolean {
            // One Bundle is reused for every message, and the adapter sees it as a payload
            // carrying PARAM_PLAY set to true.
            mBundle.putBoolean("PARAM_PLAY", true)
            if (msg.what == MESSAGE_START_PLAY) {
                adapter.notifyItemChanged(msg.arg1, mBundle)
            }
            return true
        }
    })
    private var recyclerView: RecyclerView? = null


    private fun autoPlay(position: Int) {
        // Dropping any queued message means only the most recent target gets rebound.
        mHandler.removeMessages(MESSAGE_START_PLAY)
        val msg = mHandler.obtainMessage(MESSAGE_START_PLAY)
        msg.arg1 = position
        msg.sendToTarget()
    }

    private fun startAutoPlay(recyclerView: RecyclerView, layoutManager: LinearLayoutManager) {
        var targetPosition = -1
        var min = -1
        val location = IntArray(2)
        val global = Rect()
        val rv = Rect()

        //  recyclerview centter Y
        recyclerView.getGlobalVisibleRect(rv)
        val centerY = rv.centerY()

        val firstItem = layoutManager.findFirstVisibleItemPosition()
        val lastItem = layoutManager.findLastVisibleItemPosition()

        for (index in firstItem..lastItem) {
            // Stops at invalid or out-of-range positions, such as -1 when no item is visible.
            if (index < 0 || index > lastItem || index >= layoutManager.itemCount) break

            val holder = recyclerView.findViewHolderForAdapterPosition(index)
            if (holder is IInlinePlayerViewHolder && holder.canPlay()) {
                val container = holder.playerContainer ?: continue
                container.getGlobalVisibleRect(global)
                val containerHeight = container.height
                // Skips containers that are less than half visible: a 400 px container showing 150
                // px is passed over, since 150 < 200.
                if (global.height() < containerHeight / 2) continue

                // find the itemview which has the smallest distance to recyclerview
                container.getLocationOnScreen(location)
                // This is the distance from the container's centre to the list's centre; for
                // example, a top at 700, a height of 400 and a centre Y of 960 give a distance of
                // 60.
                val distance = abs(location[1] + containerHeight / 2 - centerY)
                if (min < 0 || distance < min) {
                    targetPosition = holder.bindingAdapterPosition
                    min = distance
                }
            }
        }

        // Nothing is played when no row qualified; otherwise the callback runs before the play
        // message is posted.
        if (targetPosition >= 0) {
            onTargetPositionSelected(targetPosition)
            autoPlay(targetPosition)
        }
    }

    fun bindRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    fun clear() {
        mHandler.removeMessages(MESSAGE_START_PLAY)
        recyclerView = null
    }

    fun forceAutoPlayOnIdle() {
        val rv = recyclerView ?: return
        // Defers the idle check until just before the next draw, so it runs against the laid-out
        // rows.
        OneShotPreDrawListener.add(rv) {
            // Re-run the idle visibility check before the next draw.
            onScrollStateChanged(rv, RecyclerView.SCROLL_STATE_IDLE)
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return

        val layoutManager = recyclerView.layoutManager
        if (layoutManager is LinearLayoutManager) {
            startAutoPlay(recyclerView, layoutManager)
        }
    }


}
