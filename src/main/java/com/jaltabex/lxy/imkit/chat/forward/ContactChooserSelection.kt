/*
 * Pairs a list of starting contacts with a set of target id strings.
 */
package com.jaltabex.lxy.imkit.chat.forward

import com.jaltabex.lxy.contact.bean.ContactInfoItem
import java.util.ArrayList
import java.util.HashSet

data class ContactChooserSelection(
    val initialContacts: ArrayList<ContactInfoItem>,
    val targetIds: HashSet<String>
)
