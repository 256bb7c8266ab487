/*
 * Position tracker that never finds a cover; it always returns null.
 */
package com.jaltabex.lxy.gallery.browser.share

import android.view.View

class DefaultCoverTrackerByPos : ICoverTrackerByPos {
    override fun findCoverByPos(pos: Int): View? {
        return null
    }
}
