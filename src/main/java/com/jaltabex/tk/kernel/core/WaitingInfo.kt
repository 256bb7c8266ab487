package com.jaltabex.tk.kernel.core

/**
 * What a waiting mask shows.
 */
class WaitingInfo {
    /**
     * 等待窗口中显示的文字
     */
    var content: String = ""
}
