package com.jaltabex.lxy.contacts

import android.os.Bundle
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity

/**
 * 通讯录 as a page of its own (opened from the friends cell of one's own profile): the contacts
 * tab's fragment in a full-screen container.
 */
class ContactActivity : BaseActionBarActivity() {

    override fun getPageId(): Int {
        return 1201
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment fills the content view; on recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, ContactsFragment())
                .commit()
        }
    }
}
