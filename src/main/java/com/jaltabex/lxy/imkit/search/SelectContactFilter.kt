/*
 * Builds a filtered copy of a contact collection. filterContacts walks the input and keeps each
 * item that shouldShowContact accepts, which drops nulls, custom AI contacts and, when asked, the
 * contact of the current chat.
 */
package com.jaltabex.lxy.imkit.search

import com.jaltabex.lxy.contact.bean.ContactInfoItem

import kotlin.jvm.JvmStatic

object SelectContactFilter {
    @JvmStatic
    fun filterContacts(
        contacts: Collection<ContactInfoItem>?,
        currentChatId: String?,
        shouldFilterCurrentChat: Boolean
    ): ArrayList<ContactInfoItem> {
        val filtered = ArrayList<ContactInfoItem>()
        // A null collection yields an empty list, never null.
        contacts?.forEach { contact ->
            if (shouldShowContact(contact, currentChatId, shouldFilterCurrentChat)) {
                filtered.add(contact)
            }
        }
        return filtered
    }

    @JvmStatic
    fun shouldShowContact(
        contact: ContactInfoItem?,
        currentChatId: String?,
        shouldFilterCurrentChat: Boolean
    ): Boolean {
        if (contact == null) {
            return false
        }
        if (contact.isCustomAi) {
            return false
        }
        // With filtering on and currentChatId "u1", the contact with uid "u1" is hidden. A null
        // chat id hides nobody.
        return !shouldFilterCurrentChat || currentChatId == null || currentChatId != contact.uid
    }
}
