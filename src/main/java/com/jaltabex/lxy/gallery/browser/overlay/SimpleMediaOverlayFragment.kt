/*
 * Inflates the overlay layout named by mLayoutId and drives its top bar from the base overlay's
 * paging, zoom and touch-scale callbacks. A page change shows the bar, a zoom above 1.05 hides it,
 * and touch scaling slides it vertically. The close view calls close().
 */
package com.jaltabex.lxy.gallery.browser.overlay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes

import com.jaltabex.lxy.gallary.R
import com.jaltabex.lxy.gallery.browser.base.MediaBaseOverlayFragment
import com.jaltabex.lxy.gallery.browser.model.BrowserMediaItem

open class SimpleMediaOverlayFragment : MediaBaseOverlayFragment() {
    @LayoutRes
    open var mLayoutId = R.layout.layout_simple_media_browser_overlay

    /**
     * Lazy caches its first result, so reading this before the view exists stores null for good.
     */
    private val mTop by lazy { view?.findViewById<View>(R.id.top) }
    private val mClose by lazy { view?.findViewById<View>(R.id.close) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(mLayoutId, container, false)
    }

    override fun onPageChanged(curMedia: BrowserMediaItem?) {
        mTop?.visibility = View.VISIBLE
    }

    override fun onScaleUpdate(scale: Float) {
        mTop?.visibility = if (scale > 1.05) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    override fun onTouchScale(scale: Float) {
        super.onTouchScale(scale)
        // For example, scale 0.8 gives touchScale 0.2, so translationY becomes -0.2 ×
        // TOOLBAR_TRANS. Scale 1 leaves the bar in place.
        val touchScale = 1 - scale
        mTop?.translationY = TOOLBAR_TRANS * -touchScale
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mClose?.setOnClickListener {
            close()
        }
    }
}
