/*
 * Locks horizontal ViewPager2 ancestors of a RecyclerView while a gesture that began on a media
 * view inside a row is in progress. On ACTION_DOWN, the intercept callback hit-tests the row under
 * the finger against a fixed set of view ids. If a shown view with one of those ids contains the
 * point, it walks up the parent chain and disables input on each horizontal pager, recording each
 * one. UP, CANCEL or clear() re-enable only the recorded pagers and empty the list. Events are
 * never consumed, so rows still handle their own touches.
 */
package com.jaltabex.lxy.stroll.util

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.jaltabex.lxy.stroll.R

/**
 * 媒体区域手势锁定。
 *
 * 按下点落在图片、视频等媒体区域时，禁止祖先横向 ViewPager2 的用户输入，
 * 抬起或取消时恢复。
 */
class MediaAreaPagerLockTouchListener(
    private val recyclerView: RecyclerView
) : RecyclerView.OnItemTouchListener {

    private var isTouchingMediaArea = false
    /**
     * Only pagers this listener disabled are kept here, so a restore never enables a pager that
     * was turned off elsewhere.
     */
    private val blockedAncestorViewPagers = mutableListOf<ViewPager2>()
    /**
     * Reused on every hit test so touches allocate no new Rect or array.
     */
    private val viewBounds = Rect()
    private val rootLocation = IntArray(2)
    private val mediaViewIds = setOf(
        R.id.singleImage,
        R.id.imageGrid,
        R.id.nestedScrollHost,
        R.id.item_video_field
    )

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                isTouchingMediaArea = isTouchOnMediaArea(e)
                if (isTouchingMediaArea) {
                    blockAncestorPagerInput()
                }
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                restoreAncestorPagerInput()
                isTouchingMediaArea = false
            }
        }
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        when (e.actionMasked) {
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                restoreAncestorPagerInput()
                isTouchingMediaArea = false
            }
        }
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) = Unit

    /**
     * Restores locked pagers and resets state outside a touch sequence.
     */
    fun clear() {
        restoreAncestorPagerInput()
        isTouchingMediaArea = false
    }

    private fun blockAncestorPagerInput() {
        // Restores first, so a DOWN that arrives without an earlier UP or CANCEL cannot leave
        // stale pagers in the list.
        restoreAncestorPagerInput()
        var parent = recyclerView.parent
        while (parent != null) {
            // Pagers whose input is already disabled are skipped, so a later restore leaves them
            // disabled.
            if (parent is ViewPager2 && parent.orientation == ViewPager2.ORIENTATION_HORIZONTAL && parent.isUserInputEnabled) {
                parent.isUserInputEnabled = false
                blockedAncestorViewPagers += parent
            }
            parent = parent.parent
        }
    }

    private fun restoreAncestorPagerInput() {
        blockedAncestorViewPagers.forEach { it.isUserInputEnabled = true }
        blockedAncestorViewPagers.clear()
    }

    private fun isTouchOnMediaArea(e: MotionEvent): Boolean {
        // No child under the point, such as a touch in a gap between rows, counts as outside
        // media.
        val child = recyclerView.findChildViewUnder(e.x, e.y) ?: return false
        return mediaViewIds.any { id ->
            val target = child.findViewById<View>(id)
            target != null && target.isShown && isPointInsideView(target, e)
        }
    }

    private fun isPointInsideView(target: View, event: MotionEvent): Boolean {
        // The visible rect is in root view coordinates while raw coordinates are screen based;
        // subtracting the root's screen offset aligns them (root at y 80, rawY 500 gives y 420).
        target.getGlobalVisibleRect(viewBounds)
        target.rootView.getLocationOnScreen(rootLocation)
        val x = event.rawX.toInt() - rootLocation[0]
        val y = event.rawY.toInt() - rootLocation[1]
        return viewBounds.contains(x, y)
    }
}
