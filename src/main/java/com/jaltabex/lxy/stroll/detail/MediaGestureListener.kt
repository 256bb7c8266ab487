/*
 * Forwards single taps and double taps on the media to the activity, passing along the double-tap
 * coordinates.
 */
package com.jaltabex.lxy.stroll.detail

import android.view.GestureDetector
import android.view.MotionEvent

class MediaGestureListener(private val activity: PostDetailActivity) : GestureDetector.SimpleOnGestureListener() {
    /**
     * Returning true on down lets the detector keep tracking the gesture, so the tap callbacks can
     * fire.
     */
    override fun onDown(e: MotionEvent): Boolean { return true }
    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        activity.handleMediaSingleTap()
        return true
    }
    override fun onDoubleTap(e: MotionEvent): Boolean {
        activity.handleMediaDoubleTap(e.x, e.y)
        return true
    }
}
