/*
 * Codes start at 1, so value equals ordinal plus one: ALARM is 2.
 */
package com.jaltabex.lxy.api.generate.im.api.roomTips

enum class RoomTipsSubType (val value:Int) {

    GREET(1),

    ALARM(2),

    SENSITIVEWORD(3),

    BOARDCASTSTART(4),

}
