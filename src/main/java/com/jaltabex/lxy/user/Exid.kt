package com.jaltabex.lxy.user

import androidx.annotation.Keep

/**
 * External id of a user: the id others see (shares, links); unlike the uid it can be exposed.
 */
@Keep
class Exid(val raw: String) {

    /**
     * Returns the raw id unchanged, so string templates print the id itself.
     */
    override fun toString(): String {
        return this.raw
    }
}
