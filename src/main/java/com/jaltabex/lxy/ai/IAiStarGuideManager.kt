/*
 * Opens the star-guard flow for a contact, or shows its guide; open takes either an
 * AI_GUARD_SOURCE or a raw string source.
 */
package com.jaltabex.lxy.ai

import android.content.Context
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.core.IManager

interface IAiStarGuideManager : IManager {
    fun open(source: AI_GUARD_SOURCE, contactInfo: ContactInfoItem)
    fun open(source: String, contactInfo: ContactInfoItem)
    fun showGuide(
        context: Context,
        source: AI_GUARD_SOURCE,
        mediaFlag: Int,
        needIntimacyLevel: Int,
        contactInfo: ContactInfoItem
    )
}
