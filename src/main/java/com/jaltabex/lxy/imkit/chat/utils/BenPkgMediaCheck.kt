/*
 * Locks media only when a non-empty benId is given and the contact does not own that package.
 */
package com.jaltabex.lxy.imkit.chat.utils

import com.jaltabex.lxy.contact.bean.ContactInfoItem

object BenPkgMediaCheck {
    @JvmStatic
    fun locked(benId: String?, aiContactInfo: ContactInfoItem): Boolean {
        return benId?.isNotEmpty() == true && !aiContactInfo.ownBenPkg(benId)
    }
}
