/*
 * Makes a StateView pass every touch on to a scroll target, so the list underneath can still
 * scroll through it. In ERROR state, a tap that never moved beyond the touch slop is also treated
 * as a click on the StateView. The down position and the dragging flag are locals captured by the
 * listener, and each ACTION_DOWN resets them.
 */
package com.jaltabex.lxy.stroll.util

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.jaltabex.lxy.uikit.listui.list.PageState
import com.jaltabex.lxy.uikit.listui.widget.StateView
import kotlin.math.abs

/**
 * 给 StateView 绑定列表滚动透传。
 *
 * 所有触摸事件都转发给 scrollTarget；Error 状态下未发生拖动的抬起视为对 StateView 的点击。
 */
fun StateView.bindScrollThroughTarget(scrollTarget: View) {
    val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    var downX = 0f
    var downY = 0f
    var isDragging = false

    setOnTouchListener { view, event ->
        forwardTouchEvent(event, scrollTarget)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                isDragging = false
            }

            MotionEvent.ACTION_MOVE -> {
                if (!isDragging) {
                    val dx = abs(event.rawX - downX)
                    val dy = abs(event.rawY - downY)
                    // Once dragging is set, it stays set until the next DOWN. Example: with a slop
                    // of 24px, a 30px vertical move marks the gesture as a drag.
                    isDragging = dx > touchSlop || dy > touchSlop
                }
            }

            MotionEvent.ACTION_UP -> {
                if (state == PageState.State.ERROR && !isDragging) {
                    view.performClick()
                }
            }
        }
        // Returning true consumes the event, so the StateView's click runs only through the
        // explicit performClick.
        true
    }
}

private fun forwardTouchEvent(event: MotionEvent, scrollTarget: View) {
    val forwardedEvent = MotionEvent.obtain(event)
    val targetLocation = IntArray(2)
    scrollTarget.getLocationOnScreen(targetLocation)
    // Screen coordinates minus the target's screen position give coordinates local to the target.
    forwardedEvent.setLocation(
        event.rawX - targetLocation[0],
        event.rawY - targetLocation[1]
    )
    scrollTarget.dispatchTouchEvent(forwardedEvent)
    // Only the obtained copy is recycled; the original event stays with its caller.
    forwardedEvent.recycle()
}
