/*
 * Returns the same single cover view for every position it is asked about.
 */
package com.jaltabex.lxy.ai.agents.findfriend

import android.view.View

import com.jaltabex.lxy.gallery.browser.share.ICoverTrackerByPos

class CoverTracker(val cover: View) : ICoverTrackerByPos {
    override fun findCoverByPos(pos: Int): View = cover
}
