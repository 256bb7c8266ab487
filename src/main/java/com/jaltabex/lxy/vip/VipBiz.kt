package com.jaltabex.lxy.vip

/**
 * Each entry's value is the code string, which often differs from the constant name, so match on
 * value rather than name.
 */
enum class VipBiz(val value: String) {
    USER_DETAIL("USERDETAIL"),//个人资料
    MINE("MINE"),//首页(我的)
    VIP_LOGO("SFBZ"),//身份标志
    AD_FREE("ADFREE"),//无广告
    AI_WORKSHOP("SSL"),//AI工坊
    WHO_SEEN_ME("SKGW"),//谁看过我
    WHO_SEEN_TA("SKGT"),//你看过谁
    PHOTO_WALL("GXZPQ"),//个性形象墙
    WANT_MEET_FILTER("FILTER"),//想见筛选
    CHANGE_GENDER("GENDER"),//性别切换
    SUPER_STAR("SUPERSTAR"),//超级明星
    ADD_FRIENDS_INFINITE("WXTJHY"), //无限次添加好友
    DRESS_UP("ZSTXGJ"),//专属头像挂件
    BENEFIT("BENEFIT"),//超级福利
    STROLL("STROLL"),//漫步广场
    MOMENT("MOMENT"),//朋友圈
    POP_VIEW_MAGIC_MSG("MAGICMSG"),//魔法表情
}
