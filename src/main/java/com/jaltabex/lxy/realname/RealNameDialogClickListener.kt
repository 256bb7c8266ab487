/*
 * Reports the real-name dialog's outcome: cancelled, failed with a message, or verified.
 */
package com.jaltabex.lxy.realname

interface RealNameDialogClickListener {
    /**
     * 用户取消实名认证
     */
    fun cancel()

    /**
     * 实名视窗出错
     */
    fun onError(error:String)

    /**
     * 用户认证成功
     */
    fun onSuccess()
}
