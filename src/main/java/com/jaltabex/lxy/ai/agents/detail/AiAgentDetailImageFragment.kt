/*
 * Shows a media image that cannot be zoomed and turns a double tap into a like-animation request
 * at the tap point when the host is AiAgentFeedDetailActivity; single taps go to the inherited
 * onSingleTap handling.
 */
package com.jaltabex.lxy.ai.agents.detail

import android.annotation.SuppressLint
import android.view.GestureDetector
import android.view.MotionEvent
import com.jaltabex.lxy.gallery.browser.SimpleMediaImageFragment
import com.jaltabex.media.photoview.PhotoView

class AiAgentDetailImageFragment : SimpleMediaImageFragment() {
    @SuppressLint("ClickableViewAccessibility")
    override fun bindPhotoViewFunction(photoView: PhotoView) {
        super.bindPhotoViewFunction(photoView)
        // Nearly equal scale limits keep the image from zooming
        photoView.minimumScale = 1.0f
        photoView.mediumScale = 1.00001f
        photoView.maximumScale = 1.00002f
        // A single tap runs onSingleTap and returns false. A double tap returns true, so it counts
        // as handled even when the host is some other activity.
        photoView.setOnDoubleTapListener(object : GestureDetector.OnDoubleTapListener {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                onSingleTap()
                return false
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                val activity = activity
                when (activity) {
                    is AiAgentFeedDetailActivity -> {
                        activity.showGlobalLike(e.x, e.y)
                    }
                    else -> {

                    }
                }
                return true
            }

            override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                return false
            }
        })
    }
}
