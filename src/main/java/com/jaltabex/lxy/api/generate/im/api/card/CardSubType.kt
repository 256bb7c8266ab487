/*
 * Numbers the card kinds that CardExtension.type takes, with value holding each kind's integer
 * code.
 */
package com.jaltabex.lxy.api.generate.im.api.card

enum class CardSubType(val value: Int) {
    PERSONAL_CARD(0),//个人号名片
    ROOM_CARD(1),//群聊名片
    OFFICIAL_ACCOUNT_CARD(2),//公众号名片
    WINE_CARD(3),
}
