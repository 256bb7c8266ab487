package com.jaltabex.lxy.contacts.userdetail

import android.app.Activity
import android.os.Bundle
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.appManager

/**
 * Picking a chat or friend to send something to, reached through the app object.
 */
class SelectContact {

    /**
     * Opens the share-contact picker (IIntentHandler.getShareContactIntent) for the contact named
     * by AddContactsKeys.NAME_CARD_UID / NAME_CARD_EXID in bundle, the cached contact when there is
     * one. The bundle goes along as the intent's extras; the result comes back to activity with
     * requestCode.
     */
    fun selectContactAsShareCard(activity: Activity, bundle: Bundle, requestCode: Int) {
        val uid = bundle.getString(AddContactsKeys.NAME_CARD_UID) ?: ""
        val exid = bundle.getString(AddContactsKeys.NAME_CARD_EXID) ?: ""
        val info = (if (uid.isNotEmpty()) appManager.contact.getContactFromCache(uid) else null)
            ?: (if (exid.isNotEmpty()) appManager.contact.getContactFromCacheByExid(exid) else null)
            ?: ContactInfoItem().apply {
                this.uid = uid
                this.exid = exid
            }
        val intent = Global.appManager.intentHandler.getShareContactIntent(info)
        intent.putExtras(bundle)
        activity.startActivityForResult(intent, requestCode)
    }
}
