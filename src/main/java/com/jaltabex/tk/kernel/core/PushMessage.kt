package com.jaltabex.tk.kernel.core

/**
 * 推送消息的基类，指引软件运行的消息。
 */
abstract class PushMessage
