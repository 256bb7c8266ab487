package com.jaltabex.tk.kernel.core

/**
 * 用于本地提醒消息。
 */
open class LocalPushMessage : PushMessage()
