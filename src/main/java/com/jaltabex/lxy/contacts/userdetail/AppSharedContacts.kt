package com.jaltabex.lxy.contacts.userdetail

import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.tk.kernel.core.IApplication

/*
 * Contact editing and contact picking as reached from the app object (Global.appShared), and the
 * two remark names of a contact that the remark menu entries hand to them.
 */

val IApplication.updateContact: UpdateContact
    get() = UpdateContact(this)

val IApplication.toSelectContact: SelectContact
    get() = SelectContact()

/**
 * The name the remark edit starts with: the remark when set, else the name shown for the contact.
 */
val ContactInfoItem.nameForRemark: String
    get() = if (!remarkName.isNullOrEmpty()) remarkName ?: "" else getNameForShow("")

/**
 * The remark as stored in the contact table ("" when none).
 */
val ContactInfoItem.nameForRemarkInternal: String
    get() = remarkName ?: ""
