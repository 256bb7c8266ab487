package com.jaltabex.lxy.im

/**
 * Im服务-启动原因
 */
object ServiceStartReason {
    /**
     * 被动唤醒服务
     */
    const val STASRT_REASON_DAEMON = "STASRT_REASON_DAEMON"

    /**
     * 认证失败
     */
    const val STASRT_REASON_AUTHENTICATION_VALIDATEFAIL = "STASRT_REASON_AUTHENTICATION_VALIDATEFAIL"

    /**
     * Token Invalide
     */
    const val STASRT_REASON_TOKEN_INVALIDE = "STASRT_REASON_TOKEN_INVALIDE"

    /**
     * 测试
     */
    const val STASRT_REASON_TEST = "STASRT_REASON_TEST"

    /**
     * 第三方push
     */
    const val STASRT_REASON_THIRD_PUSH_RECEIVE = "STASRT_REASON_THIRD_PUSH_RECEIVE"

    /**
     * 网络可用
     */
    const val STASRT_REASON_NET_AVAILABLE = "STASRT_REASON_NET_AVAILABLE"

    /**
     * Activity Bind
     */
    const val STASRT_REASON_BASEACTIVITY_BIND_NULL = "STASRT_REASON_BASEACTIVITY_BIND_NULL"

    /**
     * Activity OnResume
     */
    const val STASRT_REASON_BASEACTIVITY_ONRESUME = "STASRT_REASON_BASEACTIVITY_ONRESUME"

    /**
     * 重试
     */
    const val STASRT_REASON_RECONNECT = "STASRT_REASON_RECONNECT"

    /**
     * 连接关闭
     */
    const val STASRT_REASON_CONNECTION_CLOSE = "STASRT_REASON_CONNECTION_CLOSE"

    /**
     * 初始化
     */
    const val STASRT_REASON_INIT = "STASRT_REASON_INIT"

    /**
     * 发送消息重连
     */
    const val STASRT_REASON_SEND_MSG_RECONNECT = "STASRT_REASON_SEND_MSG_RECONNECT"

    /**
     * 状态改变
     */
    const val STASRT_REASON_PHONE_STATUS_CHANGE = "STASRT_REASON_PHONE_STATUS_CHANGE"

    /**
     * 连接错误
     */
    const val STASRT_REASON_CONNECTION_ERROR = "STASRT_REASON_CONNECTION_ERROR"

    /**
     * 连接异常
     */
    const val STASRT_REASON_CONNECT_EXCEPTION = "STASRT_REASON_CONNECT_EXCEPTION"

    /**
     * 分发失败
     */
    const val STASRT_REASON_DISPATCH_FAIL = "STASRT_REASON_DISPATCH_FAIL"
}
