/*
 * Holds one contact's profile as mutable fields, each with a default of an empty string or zero,
 * so reads need no null check; toString renders the whole object through Json.stringifyOrNull.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.card

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class Contact() {

    @Keep var uid: String = ""

    @Keep var md5Phone: String = ""

    @Keep var account: String = ""

    @Keep var nickname: String = ""

    @Keep var realName: String = ""

    @Keep var pyInitial: String = ""

    @Keep var pyQuanPin: String = ""

    @Keep var headIconUrl: String = ""

    @Keep var headImgUrl: String = ""

    @Keep var email: String = ""

    @Keep var signature: String = ""

    @Keep var country: String = ""

    @Keep var province: String = ""

    @Keep var city: String = ""

    @Keep var sex: Int = 0

    @Keep var syncKey: String = ""

    @Keep var version: Long = 0

    @Keep var subType: Int = 0

    @Keep var userType: String = ""

    @Keep var sourceType: Int = 0

    @Keep var activeTime: Long = 0

    @Keep var recommendText: String = ""

    @Keep var ext: String = ""

    /**
     * The prefix comes from the Contact class literal, so a subclass instance still prints
     * "Contact: " followed by its serialized fields.
     */
    override fun toString(): String {
        return Contact::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
