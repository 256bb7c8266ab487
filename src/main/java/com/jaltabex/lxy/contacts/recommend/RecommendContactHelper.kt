/*
 * Fetches recommended contacts, decides whether they should be shown, and opens
 * RecommendFriendsPopActivity with them. getRecommendContacts sends the requested type and a hash
 * of the current user's phone, and returns null on CodesException. needGetRecommendContact allows
 * display only for a logged-in user whose newUser is 0 and when at least one contact came back.
 * startRecommendFriendsPopActivity then drops current friends and passes the rest and the header
 * texts as intent extras. All user, friend and local-contact data is read from appManager.
 */
package com.jaltabex.lxy.contacts.recommend

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.jaltabex.lxy.api.contact.apiGetContactRecommend
import com.jaltabex.lxy.api.generate.all.api.contact.card.Contact
import com.jaltabex.lxy.api.generate.all.api.contact.recommend.ContactRecommend
import com.jaltabex.lxy.contact.bean.PhoneContactVo
import com.jaltabex.lxy.core.appManager
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.CodesException
import unnamed.Md5Utils

class RecommendContactHelper {

    companion object {
        /**
         * Hashes countryCode and mobile joined with no separator, so "86" and "123" hash the text
         * "86123". A null or empty hash becomes "".
         */
        private fun getMd5Phone(): String {
            val md5Phone =
                    Md5Utils.md5(appManager.user.current.info.countryCode + appManager.user.current.info.mobile)
            return if (TextUtils.isEmpty(md5Phone)) "" else md5Phone
        }

        suspend fun getRecommendContacts(type: Int): ContactRecommend?
        {
            try {
                val api =
                        appManager.network.gateway
                val request =
                        apiGetContactRecommend()
                request.model.type = type
                request.model.md5Phone = getMd5Phone()
                val response =
                        ioGet { api.request(request, ContactRecommend::class) }
                return response.model
            } catch (e: CodesException) {
                return null
            }

        }

        fun needGetRecommendContact(recommendContacts: ContactRecommend?): Boolean {
            if(!appManager.user.logined)
            {
                return false
            }
            val contacts: List<Contact>? = recommendContacts?.contacts
            // A null recommendation object or an empty contact list yields false even for a
            // logged-in user.
            return (appManager.user.current.info.newUser == 0) && contacts != null && !contacts.isEmpty()
        }

        fun startRecommendFriendsPopActivity(activity: Activity, recommendContacts: ContactRecommend)
        {
            val contacts = recommendContacts.contacts
            val title = recommendContacts.title
            val subTitle = recommendContacts.subTitle
            val topLeftText = recommendContacts.topLeftText
            val list = java.util.ArrayList<PhoneContactVo>()
            if (contacts != null && !contacts.isEmpty()) {
                for (contact in contacts) {
                    val uid = contact.uid
                    // Existing friends are skipped, so the popup can get an empty list when every
                    // recommendation is already a friend.
                    if (!appManager.contact.isFriend(uid)) {
                        val phoneContact = PhoneContactVo()
                        phoneContact.sourceType = contact.sourceType
                        phoneContact.uid = uid
                        phoneContact.iconURL = contact.headIconUrl
                        phoneContact.nickName = contact.nickname
                        phoneContact.recommendText = contact.recommendText
                        val md5Phone = contact.md5Phone
                        if (!TextUtils.isEmpty(md5Phone)) {
                            // Matches the uploaded local contact with the same MD5 to show the
                            // name saved on this device. A blank displayName leaves localName
                            // unset.
                            val item = appManager.phoneContact.uploadedContactMD5Map.get(md5Phone)
                            if (item != null && !TextUtils.isEmpty(item.displayName)) {
                                phoneContact.localName = item.displayName
                            }
                        }
                        phoneContact.realName = contact.realName
                        list.add(phoneContact)
                    }
                }
            }

            val intent = Intent()
            // The filtered list travels as one JSON string. The title texts are passed unchanged
            // and may be null.
            intent.putExtra("contacts", PhoneContactVo.genJsonStringFromList(list))
            intent.putExtra("title", title)
            intent.putExtra("subTitle", subTitle)
            intent.putExtra("topLeftText", topLeftText)
            intent.setClass(activity, RecommendFriendsPopActivity::class.java)
            // Request code 1 identifies this popup's result in the calling activity.
            activity.startActivityForResult(intent, 1)
        }
    }

}
