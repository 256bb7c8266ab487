/*
 * Wraps one GiftTag as a tab; defaultNotify carries only the tag's computed type.
 */
package com.jaltabex.lxy.contacts.gift.model

data class GiftTab(val tag: GiftTag) {

    companion object {
        val NONE = GiftTab(GiftTag(TAB_TYPE_NONE, name = "unknown"))
        val ALL = GiftTab(GiftTag.ALL)
    }

    fun defaultNotify(): TabNotify {
        return TabNotify(this.tag.type)
    }
}
