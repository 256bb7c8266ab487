/*
 * Lists the places the star-guard flow can be opened from, each with a stored string value, for
 * IAiStarGuideManager.open and showGuide.
 */
package com.jaltabex.lxy.ai

enum class AI_GUARD_SOURCE(
    var value: String
) {
    //    音频的
    MSG_VOICE("cpc-voice"),
    //    图片的
    MSG_IMG("cpc-photo"),
    //    视频的
    MSG_VIDEO("cpc-video"),
    //    相册图片的
    ALBUM_IMG("album-photo"),
    //    相册视频的
    ALBUM_VIDEO("album-video"),
    //礼物的
    GIFT_PANEL("gitfMenu"),
    //亲密度的
    INTIMACY_RANKING("friendlinessRank"),
    //亲密等级
    INTIMACY_FULLTIPS("intimacyfulltips"),
    USER_PROFILE("mainProfile"),
    //爱恋锁的
    LOVE_LOCK("mementoheartlock"),
    //消息卡片的
    MSG_CARD("msg_card")
}
