package com.jaltabex.lxy.user

//登录渠道
enum class LOGIN_CHANNEL_ID constructor(val isp: Boolean = false) {
    /**
     * 短信登录
     */
    SMS,
    /**
     * 一键登录-中国移动
     */
    CMCC(true),
    /**
     * 一键登录-中国联通
     */
    UNICOM(true),
    /**
     * 一键登录-中国电信
     */
    CT(true);
}
