/*
 * Resolves every position to the one cover view given at construction, ignoring pos entirely.
 */
package com.jaltabex.lxy.ai.agents.chat

import android.view.View
import com.jaltabex.lxy.gallery.browser.share.ICoverTrackerByPos

class SingleCoverTracker(private val cover: View) : ICoverTrackerByPos {
    override fun findCoverByPos(pos: Int): View? {
        return cover
    }
}
