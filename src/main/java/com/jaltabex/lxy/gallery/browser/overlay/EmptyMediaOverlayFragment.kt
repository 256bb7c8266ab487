package com.jaltabex.lxy.gallery.browser.overlay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.jaltabex.lxy.gallery.browser.base.MediaBaseOverlayFragment

/**
 * Overlay with nothing on it: the browser shows only the media (taps and drags still close it).
 */
open class EmptyMediaOverlayFragment : MediaBaseOverlayFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = FrameLayout(inflater.context)
}
