package com.jaltabex.lxy.uikit.rv

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * Turns taps and long presses on a RecyclerView into callback calls, with the child under the
 * touch and its adapter position (NO_POSITION when the touch is between items). Touches are not
 * consumed, so the items keep their own handling.
 */
class RecyclerItemTouchListener(
    context: Context,
    private val callback: Callback
) : RecyclerView.SimpleOnItemTouchListener() {

    interface Callback {
        fun onItemClick(recyclerView: RecyclerView, position: Int, e: MotionEvent) {}
        fun onItemLongClick(recyclerView: RecyclerView, position: Int, e: MotionEvent) {}
    }

    private var recyclerView: RecyclerView? = null

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            recyclerView?.let { callback.onItemClick(it, positionAt(it, e), e) }
            return false
        }

        override fun onLongPress(e: MotionEvent) {
            recyclerView?.let { callback.onItemLongClick(it, positionAt(it, e), e) }
        }
    })

    private fun positionAt(rv: RecyclerView, e: MotionEvent): Int {
        val child = rv.findChildViewUnder(e.x, e.y) ?: return RecyclerView.NO_POSITION
        return rv.getChildAdapterPosition(child)
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        recyclerView = rv
        gestureDetector.onTouchEvent(e)
        return false
    }
}
