/*
 * Decides whether the chat background message style applies.
 */
package com.jaltabex.lxy.imkit.chat

import com.jaltabex.lxy.contact.bean.ContactInfoItem

object ChatBackgroundMessageStyleResolver {
    fun shouldUseBackgroundMessageStyle(
        isAiChatBackgroundEnable: Boolean,
        contactInfoItem: ContactInfoItem?
    ): Boolean {
        if (!isAiChatBackgroundEnable) return false
        val bgUrl = contactInfoItem?.chatBackgroundUrl
        // True only when the feature is enabled and the URL has text; a null contact, null URL or
        // whitespace-only URL yields false.
        return !bgUrl.isNullOrBlank()
    }
}
