/*
 * Wraps a raw user id string with an optional source; toLong throws NumberFormatException for
 * non-numeric text.
 */
package com.jaltabex.lxy.user

import androidx.annotation.Keep

@Keep
class Uid(val raw: String, var source: SOURCE_TYPE? = null) {

    fun toLong(): Long {

        return this.raw.toLong()
    }

    override fun toString(): String {

        return this.raw
    }
}
