package com.jaltabex.lxy.imkit.conversations.threads.bean

import androidx.annotation.Keep
import com.jaltabex.lxy.api.generate.all.api.weblbs.lbs.UserV3

/**
 * The nearby-people card of the message tab as last fetched: where it links to, its title and
 * description, up to ten users and when it was fetched. Stored as JSON per user.
 */
@Keep
class MessageNearbyEntity {
    var link: String? = null
    var title: String? = null
    var desc: String? = null
    var users: ArrayList<UserV3> = ArrayList()
    var updateTimeMillis: Long? = null
}
