package com.jaltabex.lxy.log

/**
 * Codes are not ordered by declaration. THIRD_PUSH through HTTP_RESPONSE use 8001–8005, which
 * falls between QA_NORMAL and QA_SOCKET. Keep each code unique.
 */
enum class LogType(var value: Int){

    /**
     * 用户行为日志
     */
    USER_ACTION(1000),
    /**
     * 后台任务,非用户行为
     */
    BACKGROUND(2000),
    /**
     * 后台任务失败
     */
    BACKGROUND_FAIL(2100),
    /**
     * 后台网络请求
     */
    BACKGROUND_NETWORK(3000),
    /**
     * 崩溃
     */
    CRASH(4000),
    /**
     * 用户行为,立即上传
     */
    USER_ACTION_IMMEDIATE(5000),
    /**
     * ANR 日志
     */
    ANR(6000),
    /**
     * 重要客户端自定义日志
     */
    QA_IMPORTANT(7000),
    /**
     * 普通客户端自定义日志
     */
    QA_NORMAL(8000),
    /**
     * socket 日志
     */
    QA_SOCKET(9000),

    MESSAGE_NOTIFY(9100),

    MESSAGE_COMMON(9200),

    MESSAGE_EXPRESSION(9300),

    KEEPALIVE(9400),

    THIRD_PUSH(8001),

    /**
     * NEW ANR 日志
     */
    ANR_NEW(8003),
    IMG_LOAD_EXPIRE(8004),
    /**
     * Http Response对象的日志
     */
    HTTP_RESPONSE(8005),

}
