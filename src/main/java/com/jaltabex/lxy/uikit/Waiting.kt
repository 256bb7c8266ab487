/*
 * Wraps a suspend block between showWaiting and hideWaiting, so a masking wait dialog stays up
 * while the block runs. The Application variant hands off to the IWaiting one when the app
 * implements IWaiting, and otherwise just runs the block.
 */
package com.jaltabex.lxy.uikit

import android.app.Application
import com.jaltabex.tk.kernel.core.IWaiting
import com.jaltabex.tk.kernel.core.WaitingInfo
import com.jaltabex.tk.kernel.core.hideWaiting
import com.jaltabex.tk.kernel.core.showWaiting
import com.jaltabex.tk.kernel.jvm.Logger

/**
 * 执行一段等待后执行的代码
 *
 * 注意：执行这个函数后，界面会弹出一个等待的窗口进行遮罩，请勿长时间占用
 *
 * @param content 等待窗口中显示的文字
 * @param proc 需要等待后执行的代码段闭包
 */
suspend fun <T> IWaiting.withWaiting(content: String = this.waitingManager?.resources?.getString(R.string.dialog_text_waiting) ?: "", proc: suspend () -> T): T {
    val info = WaitingInfo()
    info.content = content
    this.showWaiting(info)
    // Once showWaiting has returned, the finally hides the dialog whether proc returns or throws.
    // Exceptions, including coroutine cancellation, are logged and rethrown unchanged.
    return try {
        proc()
    } catch (e: Exception) {
        Logger.warn("uikit", e)
        throw e
    } finally {
        this.hideWaiting()
    }
}



/**
 * 执行一段等待后执行的代码
 *
 * 注意：执行这个函数后，界面会弹出一个等待的窗口进行遮罩，请勿长时间占用
 *
 * 如果Application未实现IWaiting，则跳过等待，直接执行。
 * @param content 等待窗口中显示的文字
 * @param proc 需要等待后执行的代码段闭包
 */
suspend fun <T> Application.withWaiting(content: String = (this as? IWaiting)?.waitingManager?.resources?.getString(R.string.dialog_text_waiting) ?: "", proc: suspend () -> T): T {
    return if (this is IWaiting) {
        (this as IWaiting).withWaiting(content, proc)
    } else {
        // No dialog is shown here; the block simply runs.
        proc()
    }
}
