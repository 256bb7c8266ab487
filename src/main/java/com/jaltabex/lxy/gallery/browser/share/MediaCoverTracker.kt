/*
 * Finds the cover view for a position by asking the position tracker first. If that gives nothing,
 * it falls back to the subclass's media item and looks up its id. Any missing tracker, item or
 * view yields null.
 */
package com.jaltabex.lxy.gallery.browser.share

import android.view.View

import com.jaltabex.lxy.gallery.browser.model.BrowserMediaItem

abstract class MediaCoverTracker(
    private val coverTrackerById: ICoverTrackerById?,
    private val coverTrackerByPos: ICoverTrackerByPos?
) {
    abstract fun getMediaByPos(pos: Int): BrowserMediaItem?

    private fun findCoverById(id: Long): View? {
        return coverTrackerById?.findCoverById(id)
    }

    fun findCoverByPos(pos: Int): View? {
        coverTrackerByPos?.findCoverByPos(pos)?.let {
            return it
        }
        return getMediaByPos(pos)?.let { media ->
            findCoverById(media.id)
        }
    }
}
