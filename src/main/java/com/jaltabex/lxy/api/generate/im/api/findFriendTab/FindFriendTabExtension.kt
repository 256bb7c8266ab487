/*
 * Holds no fields; toString prints the class name followed by its JSON form.
 */
package com.jaltabex.lxy.api.generate.im.api.findFriendTab

import com.jaltabex.tk.kernel.jvm.Json

class FindFriendTabExtension {
    override fun toString(): String {
        return FindFriendTabExtension::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
