/*
 * Fixes four text subtypes to gapped integer codes, so use value, never ordinal.
 */
package com.jaltabex.lxy.api.generate.im.api.text

enum class TextSubType(val value: Int) {
    ROOM_AT(11),
    STRANGER(13),
    NEARBY(14),
    SHAKE(15),
}
