/*
 * Looks up a cover view by media id; the default returns null.
 */
package com.jaltabex.lxy.gallery.browser.share

import android.view.View

interface ICoverTrackerById {

    fun findCoverById(id: Long): View? {
        return null
    }
}
