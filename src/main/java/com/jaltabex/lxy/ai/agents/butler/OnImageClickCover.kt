/*
 * Lets the image browser find one fixed cover view, whatever position it asks for.
 */
package com.jaltabex.lxy.ai.agents.butler

import android.view.View
import com.jaltabex.lxy.gallery.browser.share.ICoverTrackerByPos

class OnImageClickCover(private val cover: View): ICoverTrackerByPos {
    override fun findCoverByPos(pos: Int): View? {
        return cover
    }
}
