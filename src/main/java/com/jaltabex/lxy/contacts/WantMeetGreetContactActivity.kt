/*
 * Specialises the greeting screen for the want-meet source with adapter config subType 9999 and
 * from 18, source type 51 and page id 1218. The title is resolved once, when the activity is
 * constructed.
 */
package com.jaltabex.lxy.contacts

import com.jaltabex.tk.kernel.core.appShared

class WantMeetGreetContactActivity : GreetContactActivity() {
    override val config: FriendRequestAdapterConfig by lazy {
        FriendRequestAdapterConfig().apply {
            this.subType = 9999
            this.from = 18
        }
    }

    private val title: String = appShared.application.resources.getString(R.string.greet_want_meet_title)

    override val titleText: String
        get() = title

    override val sourceType: Int
        get() = 51

    override fun getPageId(): Int {
        return 1218
    }
}
