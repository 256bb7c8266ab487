/*
 * Extends UserProp with one @Keep field, md5Phone, and a toString that labels the JSON form with
 * UserInfo.
 */
package com.jaltabex.lxy.api.generate.all.api.webfriend.friend

import androidx.annotation.Keep
import com.jaltabex.lxy.api.generate.all.api.webuic.user.UserProp
import com.jaltabex.tk.kernel.jvm.Json

open class UserInfo : UserProp() {
    @Keep
    public var md5Phone: String = ""
    
    /**
     * The UserInfo::class label is fixed, so subclasses of this open class also print as UserInfo.
     */
    public override fun toString(): String {
        return "${UserInfo::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
