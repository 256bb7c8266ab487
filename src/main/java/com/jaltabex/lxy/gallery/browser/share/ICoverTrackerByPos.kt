/*
 * Looks up a cover view by list position; the default returns null.
 */
package com.jaltabex.lxy.gallery.browser.share

import android.view.View

interface ICoverTrackerByPos {

    fun findCoverByPos(pos: Int): View? {
        return null
    }
}
