/*
 * Subscribe entry points coded 1 to 9, for IAiSubscribeManager.open.
 */
package com.jaltabex.lxy.ai

enum class AI_SUBSCRIBE_SOURCE(var value: Int) {
    TITLE(1),
    VOICE(2),
    CARD(3),
    REMIND(4),
    IMAGE(5),
    VIDEO(6),
    GIFT(7),
    MIYOU_ALBUM(8),
    MIYOU_VIDEO(9)
}
