/*
 * Holds one block of recommended contacts with its heading texts; toString prints the class name
 * followed by the Json.stringifyOrNull text of these fields.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.recommend

import androidx.annotation.Keep
import com.jaltabex.lxy.api.generate.all.api.contact.card.Contact
import com.jaltabex.tk.kernel.jvm.Json

open class ContactRecommend {
    @Keep
    var title: String = ""

    @Keep
    var subTitle: String = ""

    @Keep
    var topLeftText: String = ""

    @Keep
    var pureShow = 0

    @Keep
    var contacts: List<Contact>? = null

    override fun toString(): String = ContactRecommend::class.simpleName + ": " + Json.stringifyOrNull(this)
}
