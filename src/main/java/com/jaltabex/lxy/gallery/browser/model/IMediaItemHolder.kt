/*
 * Lets any object convert itself into a BrowserMediaItem for the browser.
 */
package com.jaltabex.lxy.gallery.browser.model

interface IMediaItemHolder {
    fun toModel(): BrowserMediaItem
}
