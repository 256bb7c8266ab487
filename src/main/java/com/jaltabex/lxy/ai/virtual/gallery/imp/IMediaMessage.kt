/*
 * Declares one no-argument callback, backToHistory, for implementers to supply.
 */
package com.jaltabex.lxy.ai.virtual.gallery.imp

interface IMediaMessage {
    fun backToHistory()
}
