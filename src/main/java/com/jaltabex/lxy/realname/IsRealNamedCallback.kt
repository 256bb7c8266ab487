/*
 * Receives the result of IRealNameManager.isRealNamed, with a message on error.
 */
package com.jaltabex.lxy.realname

interface IsRealNamedCallback {
    /**
     * 已实名
     */
    fun onSuccess()
    /**
     * 未实名或失败
     */
    fun onError(error: String)
}
