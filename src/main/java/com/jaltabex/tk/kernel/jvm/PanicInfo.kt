package com.jaltabex.tk.kernel.jvm

/**
 * One log record as handed to the level handlers that LoggerImp binds.
 */
class PanicInfo(
    val level: LOG_LEVEL,
    val tag: String,
    val message: String,
    val exception: Throwable? = null,
    // The object the caller logged (e.g. a LoggerData), before it was turned into message.
    val data: Any? = null
) {
    val time: Long = OsNow()

    override fun toString(): String = "[$level] $tag: $message"
}
