/*
 * Carries one friend card as five mutable strings; each defaults to empty rather than null, and
 * toString prints the class name plus JSON.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.square

import androidx.annotation.Keep

import com.jaltabex.tk.kernel.jvm.Json

open class StoryFriendCard {
    @Keep
    var iconUrl: String = ""

    @Keep
    var title: String = ""

    @Keep
    var uid: String = ""

    @Keep
    var headIconUrl = ""

    @Keep
    var reason: String = ""

    /**
     * When stringifyOrNull yields null, Kotlin interpolation prints the text null after the class
     * name.
     */
    override fun toString(): String =
        "${StoryFriendCard::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
