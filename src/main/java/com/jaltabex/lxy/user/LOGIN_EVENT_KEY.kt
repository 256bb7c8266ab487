package com.jaltabex.lxy.user

/**
 * Tells LoginEvent receivers which step of the login flow happened.
 */
enum class LOGIN_EVENT_KEY {

    PRE_AUTH_SUCCESS,//预取号成功
    NICKNAME_ACTIVITY_BACK,//返回登录页
    FINISH_LOGIN,//登录成功
    CLOSE_LOGIN_PAGE;//关闭登录页面

}
