package com.jaltabex.tk.kernel.core

/**
 * 服务器推送
 */
open class ServerPushMessage : PushMessage()
