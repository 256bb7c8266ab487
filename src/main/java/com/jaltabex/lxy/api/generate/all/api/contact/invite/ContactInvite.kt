/*
 * Element type of ApiContactInvitePull.Response.Data.contacts, pairing a contact's hashed and
 * encrypted phone with its name and invite text.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.invite

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class ContactInvite {

    /**
     * md5的手机号,可能有多个相同的,因为会存多个
     */
    @Keep
    var md5Phone: String = ""

    /**
     * 加密的手机号
     */
    @Keep
    var encryptPhone: String = ""

    /**
     * 通讯录名称
     */
    @Keep
    var name: String = ""

    /**
     * 邀请文案
     */
    @Keep
    var text: String = ""

    override fun toString(): String {
        // Prints as "ContactInvite: " followed by the Json.stringifyOrNull result.
        return "${ContactInvite::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
