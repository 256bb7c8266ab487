/*
 * Finds the cover view at a list position by delegating to the RecyclerView's adapter when that
 * adapter is a StrollCommentMediaAdapter.
 */
package com.jaltabex.lxy.stroll.detail

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.gallery.browser.share.ICoverTrackerByPos
import com.jaltabex.lxy.stroll.comment.ui.StrollCommentMediaAdapter

class CommentMediaCoverTracker(
    private val sourceRecyclerView: RecyclerView
) : ICoverTrackerByPos {
    /**
     * Returns null when the adapter is unset or is of another type.
     */
    override fun findCoverByPos(pos: Int): View? {
        return (sourceRecyclerView.adapter as? StrollCommentMediaAdapter)
            ?.findCoverByPos(sourceRecyclerView, pos)
    }
}
