/*
 * Behaves exactly like SimpleMediaVideoOverlayFragment except for the layout resource exposed
 * through mLayoutId.
 */
package com.jaltabex.lxy.gallery.browser.overlay

import androidx.annotation.LayoutRes

import com.jaltabex.lxy.gallary.R

open class EmptyMediaVideoOverlayFragment : SimpleMediaVideoOverlayFragment() {
    @LayoutRes
    override var mLayoutId = R.layout.layout_empty_media_browser_video_overlay
}
