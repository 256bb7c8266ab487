/*
 * Video page that can return to the chat message the video came from. It uses the message id and
 * AI user id stored in the media extras and does nothing if either is missing. It calls
 * onSingleTap only when the chat manager reports success.
 */
package com.jaltabex.lxy.ai.virtual.gallery.browser

import android.content.Context
import com.jaltabex.lxy.ai.virtual.gallery.imp.IMediaMessage
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.gallery.browser.SimpleMediaVideoFragment

class VideoPageFragment : SimpleMediaVideoFragment(), IMediaMessage {
    override fun backToHistory() {
        context ?: return
        media ?: return
        val mid = media?.optExtAsString("EXTRA_KEY_MID") ?: return
        val aierUid = media?.optExtAsString("EXTRA_KEY_AI_UID") ?: return
        getAppManager().chat.backToChatHistory(
            context as Context,
            aierUid,
            mid
        ) { si: Boolean ->
            if (si) {
                onSingleTap()
            }
        }
    }
}
