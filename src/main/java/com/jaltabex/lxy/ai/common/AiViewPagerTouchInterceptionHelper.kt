/*
 * Keeps horizontal drags inside a RecyclerView from being taken by its parent. The listener
 * records the touch-down point, and on each move it passes the offset to decideDisallowIntercept.
 * A mostly horizontal drag blocks parent interception, and a mostly vertical one allows it. Down,
 * up and cancel always allow it again. The listener never consumes an event.
 */
package com.jaltabex.lxy.ai.common

import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

object AiViewPagerTouchInterceptionHelper {

    fun install(recyclerView: RecyclerView) {
        recyclerView.addOnItemTouchListener(ParentGestureTransferTouchListener())
    }

    fun decideDisallowIntercept(deltaX: Float, deltaY: Float, touchSlop: Int): Boolean? {
        if (abs(deltaX) <= touchSlop && abs(deltaY) <= touchSlop) {
            // Null means the drag is still inside the slop on both axes, so the caller leaves the
            // earlier request unchanged.
            return null
        }
        // If both offsets are equal, this gives false and leaves the gesture to the parent.
        return abs(deltaX) > abs(deltaY)
    }

    class ParentGestureTransferTouchListener : RecyclerView.SimpleOnItemTouchListener() {
        private var initialTouchX = 0f
        private var initialTouchY = 0f
        private var touchSlop = 0

        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            // The slop is read on the first event, because reading it needs a context and the
            // listener gets one only through the view.
            if (touchSlop <= 0) {
                touchSlop = ViewConfiguration.get(rv.context).scaledTouchSlop
            }
            when (e.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    initialTouchX = e.x
                    initialTouchY = e.y
                    // Allowing interception on touch-down stops a block from the previous gesture
                    // carrying over.
                    rv.parent?.requestDisallowInterceptTouchEvent(false)
                }
                MotionEvent.ACTION_MOVE -> {
                    val decision = decideDisallowIntercept(
                        deltaX = e.x - initialTouchX,
                        deltaY = e.y - initialTouchY,
                        touchSlop = touchSlop,
                    )
                    if (decision != null) {
                        rv.parent?.requestDisallowInterceptTouchEvent(decision)
                    }
                }
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    rv.parent?.requestDisallowInterceptTouchEvent(false)
                }
            }
            // Returning false lets the RecyclerView go on handling the event normally.
            return false
        }
    }
}
