/*
 * Lets a scrollable first child work inside a ViewPager2 ancestor, and stops a ViewPager2 child
 * from paging during mostly vertical drags. dispatchTouchEvent sees each event first. It tracks
 * its own start point, turns user input on the child pager off or on, and then hands the event to
 * FrameLayout, which calls onInterceptTouchEvent. That hook records where the gesture started. It
 * asks the parent chain not to intercept while the child can still scroll along the ancestor
 * pager's axis, and lets the parent intercept otherwise.
 */
package com.jaltabex.lxy.uikit.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.sign

/**
 * 嵌套滚动宿主, 用于处理多层容器状态下的滑动事件
 */
open class NestedScrollableHost : FrameLayout {

    /**
     * Platform drag threshold in pixels, set by both constructors.
     */
    private var touchSlop = 0
    /**
     * Gesture start used by handleInterceptTouchEvent, kept apart from startX/startY, which only
     * dispatchTouchEvent uses.
     */
    private var initialX = 0f
    private var initialY = 0f

    private var startX = 0
    private var startY = 0

    constructor(context: Context) : super(context) { touchSlop = ViewConfiguration.get(context).scaledTouchSlop }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { touchSlop = ViewConfiguration.get(context).scaledTouchSlop }

    /**
     * Flips the sign of the finger delta to get a scroll direction: a positive delta (finger
     * moving right or down) asks whether the child can scroll back toward its start, direction -1.
     * Orientation 0 checks horizontal and 1 checks vertical, matching ViewPager2's constants; any
     * other value throws. With no child the result is false.
     */
    protected open fun canChildScroll(orientation: Int, delta: Float): Boolean {
        val direction = -delta.sign.toInt()
        return when (orientation) {
            0 -> getChild()?.canScrollHorizontally(direction) ?: false
            1 -> getChild()?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    private fun getChild(): View? = if(childCount > 0) getChildAt(0) else null

    /**
     * Only direct children are searched; the first ViewPager2 found wins.
     */
    private fun getChildViewPager(): ViewPager2? {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is ViewPager2) {
                return child
            }
        }
        return null
    }

    /**
     * Walks up the ancestors until one is a ViewPager2, or returns null at the top of the tree.
     */
    private fun getParentViewPager(): ViewPager2? {
        var v: View? = parent as? View
        while (v != null && v !is ViewPager2) {
            v = v.parent as? View
        }
        return v as? ViewPager2
    }

    private fun handleInterceptTouchEvent(e: MotionEvent) {
        val parentViewPager = getParentViewPager() ?: return
        val orientation = parentViewPager.orientation

        // If the child can scroll in neither direction, the parent keeps its normal interception.
        val canChildScroll = this.canChildScroll(orientation, -1f)
                || this.canChildScroll(orientation, 1f)
        if (!canChildScroll) return

        if (e.action == MotionEvent.ACTION_DOWN) {
            initialX = e.x
            initialY = e.y
            // Blocks interception as soon as the gesture starts, before its direction is known;
            // later moves may release it.
            parent.requestDisallowInterceptTouchEvent(true)
        } else if (e.action == MotionEvent.ACTION_MOVE) {
            val dx = e.x - initialX
            val dy = e.y - initialY
            val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL

            // The delta along the pager's axis is halved, so it must travel twice as far to count.
            // Example with a horizontal pager and a slop of 16: dx=30 and dy=20 give scaledDx=15
            // and scaledDy=20, so the slop is passed and the gesture counts as vertical.
            val scaledDx = abs(dx) * if (isVpHorizontal) .5f else 1f
            val scaledDy = abs(dy) * if (isVpHorizontal) 1f else .5f

            if (scaledDx > touchSlop || scaledDy > touchSlop) {

                // True when the gesture runs across the pager's axis; the parent is then free to
                // intercept.
                if (isVpHorizontal == scaledDy > scaledDx) {
                    parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    // Along the pager's axis the child keeps the gesture only while it can scroll
                    // in the finger's direction; at its edge the pager may take over.
                    if (canChildScroll(orientation, if (isVpHorizontal) dx else dy)) {
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else {
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return super.dispatchTouchEvent(null)

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = event.x.toInt()
                startY = event.y.toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                val endX = event.x.toInt()
                val endY = event.y.toInt()
                // Once vertical movement exceeds horizontal, the child pager's input stays off for
                // the rest of the gesture, even if later moves turn horizontal.
                if (abs(endX - startX) < abs(endY - startY)) {
                    getChildViewPager()?.isUserInputEnabled = false
                }
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                startX = 0
                startY = 0
                // Paging is turned back on at every gesture end, so the next gesture starts with
                // input enabled.
                getChildViewPager()?.isUserInputEnabled = true
            }
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * The checks run only for their effect on the parent chain, and FrameLayout's usual result is
     * returned.
     */
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        handleInterceptTouchEvent(e)
        return super.onInterceptTouchEvent(e)
    }

}
