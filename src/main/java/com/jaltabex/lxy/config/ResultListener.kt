/*
 * Implementers receive onSuccess with no data, or onFail with a CodesException.
 */
package com.jaltabex.lxy.config

import com.jaltabex.tk.kernel.jvm.CodesException

/**
 * Message: 更新本地配置回调
 **/
interface ResultListener {
    fun onSuccess()
    fun onFail(error: CodesException)
}
