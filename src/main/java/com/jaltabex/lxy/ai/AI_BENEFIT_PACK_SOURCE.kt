package com.jaltabex.lxy.ai

/**
 * openPay takes either this enum or a raw Int source code.
 */
enum class AI_BENEFIT_PACK_SOURCE(
    var value: Int
) {
    REMIND(1),
    // 图片的
    IMAGE(2),
    // 视频的
    VIDEO(3),
    // 相册的
    AlBUM(4),
    // VOIP的
    VOIP(5),

}
