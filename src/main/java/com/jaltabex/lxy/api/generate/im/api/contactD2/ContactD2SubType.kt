package com.jaltabex.lxy.api.generate.im.api.contactD2

/**
 * @Description 首选连接二级子类目
 */
enum class ContactD2SubType(val value: Int) {
    /** 单播消息 */
    SINGLE_USER(11),
    /** 加载分页数据 */
    LOAD_PAGE(12),
    /** 长链超高层通知 */
    SUPER_HIGH_NODE(13),
    /** 协议，拉手相关（大项） */
    HAND_IN_HAND(21),
    /** 协议，回拨用户推送 （大项） */
    CALLBACK_USER_PUSH(31),
    /** 协议，完善个人资料 （大项） */
    COMPLETE_PROFILE(32),
    /** 协议，会员推送卡片提醒 （大项） */
    CARD_REMIND(41)
}
