/*
 * Mutable contact entry with three integer codes and eight non-null string fields, each @Keep;
 * toString joins the class name with the output of Json.stringifyOrNull.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.contact

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class MobileContact {
    @Keep
    var sex: Int = 0

    @Keep
    var sourceType: Int = 0

    @Keep
    var type: Int = 0

    @Keep
    var uid: String = ""

    @Keep
    var account: String = ""

    @Keep
    var md5Phone: String = ""

    @Keep
    var nickname: String = ""

    @Keep
    var headIconUrl: String = ""

    @Keep
    var pyFirst: String = ""

    @Keep
    var pyQuanPin: String = ""

    @Keep
    var ext: String = ""


    /**
     * The class literal is fixed, so a subclass of this open class still prints MobileContact as
     * its prefix.
     */
    override fun toString(): String = "${MobileContact::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
