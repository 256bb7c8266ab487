/*
 * Holds no fields; toString prints the class name followed by its JSON form.
 */
package com.jaltabex.lxy.api.generate.im.api.feedsNotice

import com.jaltabex.tk.kernel.jvm.Json

class FeedsNoticeExtension {
    override fun toString(): String {
        return FeedsNoticeExtension::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
