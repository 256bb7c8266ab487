/*
 * Kinds of power purchase; value feeds IPaymentManager's Int type parameters.
 */
package com.jaltabex.lxy.pay

enum class POWER_TYPE(var value: Int) {
    // 动力金
    PAY(0),
    COUPON(1),
    // 语音通话
    VOICE(2)
}
