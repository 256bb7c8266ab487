/*
 * Groups three recommendation lists, each a nested class that pairs a title with its users.
 * Friends and RevFriends both hold CntRecUser entries, while Invite holds ContactInvite entries.
 * Each group may stay null, and every toString prints its own class name plus the
 * Json.stringifyOrNull text.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.recommend

import androidx.annotation.Keep
import com.jaltabex.lxy.api.generate.all.api.contact.invite.ContactInvite
import com.jaltabex.tk.kernel.jvm.Json

open class RegisterRec {
    /**
     * Null until assigned, so readers must check each group before use.
     */
    @Keep
    var friends: Friends? = null

    @Keep
    var revFriends: RevFriends? = null

    @Keep
    var invite: Invite? = null

    open class Friends {
        @Keep
        var title: String = ""

        @Keep
        var users: List<CntRecUser>? = null

        override fun toString(): String = Friends::class.simpleName + ": " + Json.stringifyOrNull(this)
    }

    open class RevFriends {
        @Keep
        var title: String = ""

        @Keep
        var users: List<CntRecUser>? = null

        override fun toString(): String = RevFriends::class.simpleName + ": " + Json.stringifyOrNull(this)
    }

    open class Invite {
        @Keep
        var title: String = ""

        @Keep
        var users: List<ContactInvite>? = null

        override fun toString(): String = Invite::class.simpleName + ": " + Json.stringifyOrNull(this)
    }

    override fun toString(): String = RegisterRec::class.simpleName + ": " + Json.stringifyOrNull(this)
}
