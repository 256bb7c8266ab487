/*
 * Media browser overlay that adds a bottom bar with save and history buttons. The bar follows
 * zoom: it hides once scale passes 1.05, shows again on page change, and slides during the
 * touch-scale gesture. Each button acts on the page fragment the browser activity currently shows,
 * through IMediaSave or IMediaMessage, and does nothing if that page lacks the interface.
 */
package com.jaltabex.lxy.ai.virtual.gallery.browser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jaltabex.lxy.ai.R
import com.jaltabex.lxy.ai.virtual.gallery.imp.IMediaMessage
import com.jaltabex.lxy.gallery.browser.SimpleMediaBrowserActivity
import com.jaltabex.lxy.gallery.browser.base.MediaBaseOverlayFragment
import com.jaltabex.lxy.gallery.browser.imp.IMediaSave
import com.jaltabex.lxy.gallery.browser.model.BrowserMediaItem
import com.jaltabex.lxy.gallery.browser.overlay.SimpleMediaOverlayFragment

open class OverlayFragment : SimpleMediaOverlayFragment() {
    private lateinit var mBottomActionsBar: View
    private lateinit var mSave: View
    private lateinit var mHistory: View
    override var mLayoutId: Int = R.layout.layout_ai_media_browser_overlay

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = super.onCreateView(inflater, container, savedInstanceState)
        // Binding here means the lateinit views exist before onViewCreated sets listeners and
        // before any scale callback moves the bar.
        mBottomActionsBar = root.findViewById(R.id.bottom_actions_bar)
        mSave = root.findViewById(R.id.save)
        mHistory = root.findViewById(R.id.history)
        return root
    }

    override fun onPageChanged(curMedia: BrowserMediaItem?) {
        super.onPageChanged(curMedia)
        mBottomActionsBar.visibility = View.VISIBLE
    }

    override fun onScaleUpdate(scale: Float) {
        super.onScaleUpdate(scale)
        // Any scale above 1.05 hides the bar, while a scale of exactly 1.0 or 1.05 leaves it
        // shown.
        if (scale > 1.05) {
            mBottomActionsBar.visibility = View.GONE
        } else {
            mBottomActionsBar.visibility = View.VISIBLE
        }
    }

    override fun onTouchScale(scale: Float) {
        super.onTouchScale(scale)
        // The offset grows as scale drops below 1: a scale of 1 gives 0, and 0.8 gives 0.2 ×
        // TOOLBAR_TRANS.
        val t = 1 - scale
        mBottomActionsBar.translationY = MediaBaseOverlayFragment.TOOLBAR_TRANS * t
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mSave.setOnClickListener {
            (activity as? SimpleMediaBrowserActivity?)?.findCurrentFragment()?.let {
                (it as? IMediaSave)?.saveToLocal()
            }
        }
        mHistory.setOnClickListener {
            (activity as? SimpleMediaBrowserActivity?)?.findCurrentFragment()?.let {
                (it as? IMediaMessage)?.backToHistory()
            }
        }
    }
}
