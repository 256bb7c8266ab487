package com.jaltabex.lxy.contacts.userdetail

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import com.jaltabex.lxy.contacts.ModifyContactInfoActivity
import com.jaltabex.lxy.core.appManager
import com.jaltabex.tk.kernel.core.IApplication
import unnamed.ContactProviderUris
import kotlin.concurrent.thread

/**
 * Contact editing reached through the app object: writes a contact update into the contact
 * table, and opens the remark edit screen (ModifyContactInfoActivity) for a contact.
 */
class UpdateContact(private val app: IApplication) {

    /**
     * Writes update (from ModifyContactParam.to) into the contact row of its uid, on a background
     * thread. The uid is looked up from the exid when the update carries no uid; with neither,
     * nothing is written. For CONTACT_UPDATE_REMARK_NAME only the remark name column is written.
     */
    fun updateContactInfo(update: ContentValues, type: Int) {
        val exid = update.getAsString("exid")
        val uid = update.getAsString("uid").takeUnless { it.isNullOrEmpty() }
            ?: appManager.contact.getUidFromExid(exid)
        if (uid.isNullOrEmpty()) {
            return
        }
        val values = ContentValues()
        if (type == ModifyContactParam.CONTACT_UPDATE_REMARK_NAME) {
            values.put("remark_name", update.getAsString("remark_name"))
        } else {
            values.putAll(update)
            values.remove("uid")
            values.remove("exid")
        }
        if (values.size() == 0) {
            return
        }
        val resolver = app.application.contentResolver
        thread {
            try {
                resolver.update(ContactProviderUris.CONTENT_URI, values, "uid=?", arrayOf(uid))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Opens the remark edit screen for the contact of ids. Nick name, head image, remark phone
     * numbers and description come from the cached contact when there is one; the screen saves on
     * the server for a friend and in the local table otherwise. extra goes along under
     * ActivityReferralExtra.EXTRA_KEY.
     */
    fun updateContactInfoActivity(activity: Activity, ids: ModifyContactParam, extra: ActivityReferralExtra) {
        val uid = ids.uid.takeUnless { it.isNullOrEmpty() }
            ?: appManager.contact.getUidFromExid(ids.exid)
        if (uid.isNullOrEmpty()) {
            return
        }
        val cached = appManager.contact.getContactFromCache(uid)
        val intent = Intent(activity, ModifyContactInfoActivity::class.java)
        intent.putExtra("fuid", uid)
        intent.putExtra("remark_name", ids.remarkName)
        if (cached != null) {
            intent.putExtra("head_img_url", cached.iconURL)
            intent.putExtra("nick_name", cached.getNameForNick())
            intent.putExtra("remark_tel", cached.remarkTel)
            intent.putExtra("description", cached.description)
            if (!cached.identifyCode.isNullOrEmpty()) {
                intent.putExtra("register_mobile_number_md5", cached.identifyCode)
            }
        }
        intent.putExtra("is_friend", appManager.contact.isFriend(uid))
        intent.putExtra(ActivityReferralExtra.EXTRA_KEY, extra)
        activity.startActivity(intent)
    }
}
