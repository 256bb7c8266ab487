/*
 * Gives a cover URL for a position; the default returns "".
 */
package com.jaltabex.lxy.gallery.browser.share

interface ICustomCoverUrl {

    fun getCustomCoverUrl(pos: Int): String {
        return ""
    }
}
