/*
 * Opens subscription for a contact, from either a raw Int source or an AI_SUBSCRIBE_SOURCE.
 */
package com.jaltabex.lxy.ai

import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.core.IManager

interface IAiSubscribeManager : IManager {
    fun open(source: Int, contactInfo: ContactInfoItem)
    fun open(source: AI_SUBSCRIBE_SOURCE, contactInfo: ContactInfoItem)
}
