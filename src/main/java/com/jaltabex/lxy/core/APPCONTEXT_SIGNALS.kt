package com.jaltabex.lxy.core

/**
 * 全局信号
 * */
enum class APPCONTEXT_SIGNALS {
    // 权限信号, 允许后信号发出
    PERMISSION_ALLOW,
}
