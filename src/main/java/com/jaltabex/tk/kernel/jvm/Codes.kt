/*
 * Defines numeric result codes, each with a user-facing message; zero or above means success and
 * below zero means failure. From maps an integer back to a constant through a lookup table built
 * on first use. Invoking a constant builds a CodesException, passes it to LogException and returns
 * it. Several constants share one code, so From returns only one of them.
 */
package com.jaltabex.tk.kernel.jvm

import com.jaltabex.tk.kernel.annotation.FromValue

enum class Codes(val code: Int, val notifyMessage: String) : IResult, IValue<Int> {
    OK(0, "OK"),
    FAILED(-1, "调用遇到了错误"),

    TEST(-3840, "测试"),
    TERMINATED(-3841, "被强制终止"),
    UNKNOWN_EXCEPTION(-2, "网络请求失败"),
    EMPTY_BODY(-3, "空请求"),
    WRONG_ARGUMENTS(-4, "请求参数错误"),
    WRONG_CONFIG(-5, "没有找到指定的配置"),
    WRONG_RANGE(-6, "不在允许的范围内"),
    TARGET_NOT_FOUND(-7, "没有找到目标"),
    OBJECT_INVISIBLE(-8, "目标不可见"),
    WRONG_DATA(-9, "数据格式错误"),
    VERIFY_FAILED(-10, "验证失败"),
    REQUEST_FAILED(-11, "请求失败"),
    MALFORM_DATA(-12, "数据被篡改"),
    REMOTE_EXCEPTION(-13, "网络请求失败"),
    ASYNC_RESOLVED(-14, "异步调用出现多次返回"),
    ACCOUNT_STATUS_INVALID(-15, "账号状态异常"),
    STATUS_INVALID(-16, "状态异常"),
    /**
     * Shares -16 with STATUS_INVALID; because the lookup table keeps the later entry, From(-16)
     * yields STATE_INVALID.
     */
    STATE_INVALID(-16, "状态异常"),
    QUOTA_EXHAUSTION(-17, "配额耗尽"),
    DATA_OVERFLOW(-18, "数据溢出"),
    ACCESS_OVERFLOW(-19, "请求溢出"),
    ASYNC_NEED_RESOLVED(-20, "异步调用需要明确完成处理"),
    TARGET_EXISTS(-21, "对象已经存在"),
    PROCESSING(-22, "正在执行中"),
    /**
     * STARTED and RUNNING reuse PROCESSING's -22; From(-22) gives RUNNING, the last of the three.
     */
    STARTED(-22, "已经启动"),
    RUNNING(-22, "正在运行中"),

    STOPPED(-23, "已经停止"),
    STOPPING(-24, "正在停止中"),
    STARTING(-25, "正在启动中"),
    PAUSING(-26, "暂停中"),
    PAUSED(-27, "已经暂停"),
    RESUMING(-28, "正在回复运行中"),
    WRONG_PERMISSION(-29, "权限错误"),
    SYSTEM_MAINTAIN(-30, "系统维护中"),
    RETRY_OVERFLOW(-31, "超过重试次数"),
    TYPE_MISMATCH(-32, "类型不匹配"),
    OUT_OF_CONDITIONS(-33, "超出先定的条件判断"),
    USER_OFFLINE(-34, "用户已经离线"),
    USER_STATUS_INVALID(-35, "用户状态异常"),
    USER_LOGINED(-36, "用户已经登录"),
    OUT_OF_ENUM(-37, "不在枚举的定义中"),
    WRONG_ROUTER(-38, "错误的路由"),
    LOCKER_UNHOLDING(-39, "没有持有锁"),
    LOCKER_HOLDING(-40, "已经持有了锁"),
    OUT_OF_EXACTLYONE(-41, "只允许同时运行一份操作"),
    ENV_ERROR(-42, "运行环境错误"),
    ACTION_NOT_FOUND(-43, "没有找到动作"),
    SERVICE_MISMATCH(-44, "服务不匹配"),
    DECLARATION_ERROR(-45, "声明错误"),
    PARAMETER_LOST(-46, "没有传必要参数"),
    TIMEOUT(-47, "请求超时"),
    WRONG_ENCRYPT(-48, "错误的加密方式"),
    WRONG_DECRYPT(-49, "错误的解密方式"),
    INVALID_KEY(-50, "错误的密钥"),
    USER_LOGOFF(-51, "用户没有登录"),
    PACKAGE_INVALID(-52, "无效的包"),
    REMOTE_CLOSED(-53, "远端关闭了连接"),
    HTTP_REQUEST_FAILED(-54, "网络异常，请稍后再试"),
    WRONG_FORMAT(-55, "数据格式错误"),
    RECORDING(-56, "正在录制中"),
    PLAYING(-57, "正在播放中"),
    REJECT(-58, "不允许修改"),
    RECHARGE_FAILED(-4097, "充值失败"),
    RECHARGE_WRONG_CONFIG(-4098, "错误的充值档位"),
    RECHARGE_WRONG_CHANNEL(-4099, "错误的充值通道"),
    ORDER_FAILED_CREATED(-4100, "充值下单失败"),
    ORDER_WRONG_STATUS(-4101, "订单状态错误"),
    NEED_ITEMS(-4102, "道具不足"),
    USER_ISRISK(-8193, "账号被风控"),
    USER_ALREADY_UNREGISTER(-8194, "账号已注销"),
    SMS_VERIFYCODE_ERROR(-8195, "验证码错误，请重新输入"),
    USER_TOKEN_EXPIRED(-8196, "token失效"),
    USER_PWS_ERROR(-8197, "密码错误，请重新输入"),
    IM_CONNECT_FAILED(-12289, "IM服务器连接失败"),
    IM_ALREADY_CONNECTED(-12290, "IM重复连接"),
    IM_AUTH_FAILED(-12291, "IM验证失败"),
    USER_VISIT_NOT_VIP(-16385, "您不是VIP用户"),
    MOMENTS_FEED_DELETED(-20481, "动态已删除"),
    MOMENTS_COMMENT_FAIL(-20482, "动态已删除"),
    MOMENTS_COMMENT_DELETED(-20483, "评论已删除"),
    TBOX_JOIN_COUPON_LIMIT(-24577, "超过参与用户数"),
    TBOX_JOIN_COUPON_DONE(-24578, "已参与，不可重复参与"),
    TBOX_JOIN_COUPON_EXPIRED(-24579, "红包已过期"),
    VIP_EXPIRE_CARD_INVALID(-28673, "会员到期，超级曝光卡已失效～"),
    STORY_HAS_DELETE(-32769, "该瞬间已删除"),
    STROLL_HAS_DELETE(-32770, "帖子不存在或已删除"),
    REQUEST_FREQUENTLY(-36865, "请求过于频繁"),
    FRIEND_APPLY_EXPIRE(-36866, "好友申请信息过期"),
    FRIEND_IN_BLACK_LIST(-36867, "好友黑名单"),
    FRIEND_LIMIT_CONTACT(-36868, "好友达到上限"),
    FRIEND_ACCEPT_DAILY_LIMIT(-36869, "同意的好友今日达到上线"),
    FRIEND_CANCELLATION(-36870, "已注销"),
    FRIEND_NEED_APPLY(-36871, "好友验证"),
    FRIEND_WAITING_APPLY(-36872, "好友验证");

    companion object {
        /**
         * associateByTo overwrites on duplicate keys, so the last constant declared with a given
         * code is the one stored. Capacity is the constant count, or 16 if that is smaller.
         */
        private val MAP by lazy {
            val values = values()
            values.associateByTo(LinkedHashMap<Int, Codes>(maxOf(values.size, 16)), { it.code })
        }

        @FromValue
        @JvmStatic
        fun From(code: Int): Codes {
            // Unlisted codes fall back by sign: From(5) gives OK and From(-999) gives FAILED.
            return MAP[code] ?: if (code >= 0) OK else FAILED
        }
    }

    /**
     * The exception is returned rather than thrown, so the caller decides whether to throw it.
     */
    operator fun invoke(msg: String? = null, originalMessage: String? = null): CodesException {
        val result = CodesException(this, msg, originalMessage)
        LogException(result);
        return result
    }

    /**
     * The check is sign-based, so every negative constant, TEST included, counts as failed.
     */
    override val isFailed: Boolean
        get() = code < 0

    override val isOk: Boolean
        get() = code >= 0

    /**
     * Gives back the raw code, which From reverses except where a code is shared.
     */
    override fun toValue(): Int {
        return code;
    }
}
