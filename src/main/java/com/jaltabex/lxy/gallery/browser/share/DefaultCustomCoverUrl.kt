/*
 * Supplies an empty cover URL for every position, ignoring pos.
 */
package com.jaltabex.lxy.gallery.browser.share

class DefaultCustomCoverUrl : ICustomCoverUrl {
    override fun getCustomCoverUrl(pos: Int): String {
        return ""
    }
}
