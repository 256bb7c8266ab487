/*
 * Lists the app entry points that can open power-pay, each holding a string tag in value; the enum
 * overload of openPowerPay takes these constants, while the String overload takes a raw tag.
 */
package com.jaltabex.lxy.pay

/*聊天页换装卡片购买*/
enum class POWER_PAY_SOURCE(var value: String) {
    /**
     * Tags don't always echo the constant name, e.g. GIFT_PANEL_ACTIVE holds aihuman_gift_active.
     */
    DRESS_UP_EXCHANGE("dressup_exchange"),

    /*礼物面板底部主动*/
    GIFT_PANEL_ACTIVE("aihuman_gift_active"),
    /*礼物面板底部自动*/
    GIFT_PANEL_AUTO("aihuman_gift_auto"),

    /*工坊图片主动*/
    AI_WORKSHOP_ACTIVE("aiworkshop_active"),
    /*工坊图片自动*/
    AI_WORKSHOP_AUTO("aiworkshop_auto"),

    // AI人语音通话
    AIHUMAN_VOICECALL("aihuman_voicecall"),
    // AI人消息
    AIHUMAN_MSG("aihuman_msg"),
    /*签到*/
    MY_CHECKIN("my_checkin"),
    //权益包
    BENFIT_PKG("benfit_pkg"),
    //AI人聊天时购买动力金
    TOKEN_BUY_AGENT_CHAT("token_buy_agent_chat"),
    GROUP_PHOTO_INVITE("group_photo_invite"),

    //cosplay自拍
    COSPLAY_PLAY("cosplay_play"),
    TIP_MENU("tip_menu"),
    /**
     * The video variant below has its own tag, so both circle entry points stay distinct.
     */
    BOSOM_FRIEND_CIRCLE("bosom_friend_circle"),
    BOSOM_FRIEND_CIRCLE_VIDEO("bosom_friend_circle_video"),
    //搭讪
    STROLL_PROFILE("stroll_profile"),
}
