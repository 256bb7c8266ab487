/*
 * Shows a user's moments media, allowing access only for known friends: onCreate reads the source
 * type and user id from the intent, then toasts and closes the screen when the id is missing or
 * empty or the contact is not a friend.
 */
package com.jaltabex.lxy.moments.detail

import android.os.Bundle
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.gallery.browser.SimpleMediaBrowserActivity
import unnamed.CustomToast

class MomentsMediaBrowserActivity : SimpleMediaBrowserActivity() {
    override val pageId = 1605

    companion object {
        const val EXTRA_FROM = "from_type"
        const val EXTRA_UID = "EXTRA_UID"
    }

    private var mFrom = 0
    private var mUid: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mFrom = intent.getIntExtra(EXTRA_FROM, 0)
        mUid = intent.getStringExtra(EXTRA_UID)

        if (mUid.isNullOrEmpty()) {
            CustomToast.showToast("申请好友查看详情")
            finish()
            return
        }

        // Only friends may browse this user's moments media
        val contact = Global.appManager.contact.getContactFromCache(mUid)
        // A contact missing from the cache is refused the same way as a stranger, so an uncached
        // friend is also turned away.
        if (contact == null || contact.isStranger) {
            CustomToast.showToast("申请好友查看详情")
            finish()
            return
        }
    }
}
