/*
 * An overlay for the portrait media browser that inflates its own layout and holds the top bar,
 * the close button and the AI workshop label. The label moves with the base class's touch-scale
 * callback. Views are bound in onCreateView, so onViewCreated and onTouchScale depend on it having
 * run first.
 */
package com.jaltabex.lxy.contacts.portrait

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.gallery.browser.base.MediaBaseOverlayFragment

class PortraitOverlayFragment : MediaBaseOverlayFragment() {

    private lateinit var mTop: View
    private lateinit var mClose: View

    private lateinit var tvAiWorkShop: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.layout_media_browser_portrait_overlay, container, false).apply {
            mTop = findViewById(R.id.top)
            mClose = findViewById(com.jaltabex.lxy.gallary.R.id.close)
            //是否展示AI创意工坊
            tvAiWorkShop = findViewById(R.id.tv_ai_work_shop)
        }
    }

    override fun onTouchScale(scale: Float) {
        super.onTouchScale(scale)
        // Scale 1 leaves the label in place. Lower scales push it toward the full TOOLBAR_TRANS
        // offset; for example, scale 0.25 gives 0.75 × TOOLBAR_TRANS.
        val lockScale = 1 - scale
        tvAiWorkShop.translationY = TOOLBAR_TRANS * lockScale
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mClose.setOnClickListener { close() }
    }

    companion object {
        //显示AI创意工坊
        const val EXTRA_SHOW_AI_WORKSHOP = "extra_show_ai_workshop"
    }
}
