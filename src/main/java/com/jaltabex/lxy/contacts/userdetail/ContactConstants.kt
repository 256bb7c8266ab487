package com.jaltabex.lxy.contacts.userdetail

/**
 * Intent extras that name a contact.
 */
object ContactConstants {
    const val EXTRA_UID = "extra_uid"
    const val EXTRA_EXID = "extra_exid"
}
