package com.jaltabex.lxy.contacts

import android.content.Intent
import android.os.Bundle
import com.jaltabex.lxy.contacts.recommend.PhoneContactActivity
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity

/**
 * Linking the phone's contacts while phone contacts are not yet enabled (opened from the upload
 * header of the new-friends list). The upload guide and the permission request live in
 * PhoneContactActivity, so this page hands the "upload_contact_from" source on to it and closes.
 */
class LinkMobileActivity : BaseActionBarActivity() {

    override fun getPageId(): Int {
        return 1202
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_link_mobile)
        if (savedInstanceState == null) {
            val next = Intent(this, PhoneContactActivity::class.java)
            intent?.getStringExtra("upload_contact_from")?.let {
                next.putExtra("upload_contact_from", it)
            }
            startActivity(next)
        }
        finish()
    }
}
