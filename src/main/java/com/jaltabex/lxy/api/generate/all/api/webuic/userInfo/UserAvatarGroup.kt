/*
 * Wraps a nullable list of UserAvatar; toString prints "UserAvatarGroup: " plus its JSON.
 */
package com.jaltabex.lxy.api.generate.all.api.webuic.userInfo

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class UserAvatarGroup {
    @Keep
    var avatars: List<UserAvatar>? = null

    override fun toString(): String {
        return UserAvatarGroup::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
