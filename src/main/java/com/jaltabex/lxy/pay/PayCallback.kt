/*
 * Receives a payment result; PayManager forwards the SDK's code, message and data here unchanged.
 */
package com.jaltabex.lxy.pay

interface PayCallback {
    fun onPayBack(code: Int, msg: String?, obj: Any?)
}
