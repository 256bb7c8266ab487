/*
 * Returns the single cover view it was built with, whatever position is asked for.
 */
package com.jaltabex.lxy.ai.agents.creator

import android.view.View
import com.jaltabex.lxy.gallery.browser.share.ICoverTrackerByPos

class ImageClickCoverTracker(private val cover: View) : ICoverTrackerByPos {
    override fun findCoverByPos(pos: Int): View? = cover
}
