/*
 * Specialises the greeting screen for the nearby source with adapter config subType 9999 and from
 * 10, source type 14 and page id 1216. The title is resolved once, when the activity is
 * constructed.
 */
package com.jaltabex.lxy.contacts

import com.jaltabex.tk.kernel.core.appShared

class NearbyGreetContactActivity : GreetContactActivity() {
    override val config: FriendRequestAdapterConfig by lazy {
        FriendRequestAdapterConfig().apply {
            this.subType = 9999
            this.from = 10
        }
    }

    private val title: String = appShared.application.resources.getString(R.string.greet_nearby_title)

    override val titleText: String
        get() = title

    override val sourceType: Int
        get() = 14

    override fun getPageId(): Int {
        return 1216
    }
}
