package com.jaltabex.lxy.ai.agents.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jaltabex.lxy.ai.agents.R
import com.jaltabex.lxy.gallery.browser.base.MediaBaseOverlayFragment

/**
 * The overlay of the feed detail browser. The detail activity draws the agent card, the author and
 * the like button in its own layout, so this overlay only supplies the empty layer the browser
 * expects over the image, with the base class's touch handling.
 */
class AiAgentDetailOverlayFragment : MediaBaseOverlayFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.layout_ai_square_browser_overlay, container, false)
    }
}
