/*
 * Base overlay above the media browser. It closes through the activity's back dispatcher, finds
 * the current page fragment by type, and fades its own view with the touch scale.
 */
package com.jaltabex.lxy.gallery.browser.base

import androidx.fragment.app.Fragment

import com.jaltabex.lxy.gallery.browser.SimpleMediaBrowserActivity
import com.jaltabex.lxy.uikit.widget.getDp
import com.jaltabex.lxy.gallery.browser.imp.IMediaOverlay

open class MediaBaseOverlayFragment : Fragment(), IMediaOverlay {

    companion object {
        val TOOLBAR_TRANS = getDp(150)
        val BOTTOM_TRANS = getDp(200)
    }

    fun close() {
        activity?.apply {
            onBackPressedDispatcher?.onBackPressed()
        }
    }

    /**
     * Returns the browser's current fragment as T. It returns null if the host is not that
     * activity or the fragment is not a T.
     */
    inline fun <reified T> findCurrentImp(): T? {
        return (activity as? SimpleMediaBrowserActivity)?.findCurrentFragment()
                ?.takeIf { it is T }
                ?.let { it as T }
    }

    override fun onStartTouch() {
        view?.alpha = 1f
    }

    override fun onTouchScale(scale: Float) {
        view?.alpha = scale
    }

    override fun onEndTouch() {
        view?.alpha = 1f
    }
}
