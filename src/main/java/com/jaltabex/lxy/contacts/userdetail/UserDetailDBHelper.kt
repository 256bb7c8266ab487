/*
 * Writes a contact's profile changes back to local storage off the main thread. update starts a
 * new IO coroutine and returns at once, so callers get no result or completion signal. Inside it,
 * CONTACT_OP_UPDATE rewrites the contact provider row with the matching uid, a contact from a
 * group also updates its group entry, and a cancelled account has its card removed, while other
 * contacts refresh their request only when asked. The steps run in that order, and any throwable
 * stops the rest and is caught.
 */
package com.jaltabex.lxy.contacts.userdetail

import android.content.ContentValues
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.tk.kernel.core.appShared
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.ContactCardActions
import unnamed.ContactGroupUtils
import unnamed.ContactProviderUris
import unnamed.ContactRequestUtils
import unnamed.JsonUtils2

object UserDetailDBHelper {

    /**
     * Only this op value writes the provider row; CONTACT_OP_NONE and any other value skip it.
     */
    const val CONTACT_OP_UPDATE = 1

    const val CONTACT_OP_NONE = 0

    fun update(contactInfo: ContactInfoItem, op: Int, isFromGroup: Boolean, updateContactRequest: Boolean){
        CoroutineScope(Dispatchers.IO).launch {
            try {
                if (op == CONTACT_OP_UPDATE) {
                    val values = ContentValues()
                    values.put("nick_name", contactInfo.getNameForNick())
                    values.put("head_img_url", contactInfo.chatIconURL)
                    values.put("big_head_img_url", contactInfo.bigIconURL)
                    values.put("account_type", contactInfo.accountType)
                    values.put("country", contactInfo.country)
                    values.put("province", contactInfo.province)
                    values.put("city", contactInfo.city)
                    values.put("gender", contactInfo.gender)
                    // The generic columns data6, data5 and data3 hold the risk level, the ext JSON
                    // and the photo wall JSON.
                    values.put("data6", contactInfo.riskLevel)
                    // Age is stored in its string form.
                    values.put("age", contactInfo.age.toString())
                    values.put("signature", contactInfo.signature)
                    // A null ext is stored as an empty string instead of being serialized.
                    values.put(
                            "data5",
                            if (contactInfo.ext == null) "" else JsonUtils2.toJson(contactInfo.ext)
                    )
                    values.put(
                            "data3",
                            JsonUtils2.toJson(contactInfo.photoWallList)
                    )
                    // Touches only rows whose uid column equals contactInfo.uid; if none match,
                    // nothing changes.
                    appShared.application.contentResolver.update(
                            ContactProviderUris.CONTACT_URI,
                            values,
                            "uid=?",
                            arrayOf(contactInfo.uid)
                    )
                }

                if (isFromGroup) {
                    ContactGroupUtils.updateGroup(contactInfo)
                }

                // A cancelled account takes this branch, so updateContactRequest has no effect for
                // it.
                if (contactInfo.isCancellation) {
                    ContactCardActions.remove(contactInfo.uid)
                } else {
                    if (updateContactRequest) {
                        ContactRequestUtils.updateRequest(contactInfo, false)
                    }
                }
            } catch (ignored: Throwable) {

            }
        }
    }
}
