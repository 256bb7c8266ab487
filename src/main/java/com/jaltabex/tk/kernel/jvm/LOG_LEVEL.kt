/*
 * Log levels declared from DEBUG up to FATAL, followed by DISABLED.
 */
package com.jaltabex.tk.kernel.jvm

enum class LOG_LEVEL {
    DEBUG,
    INFO,
    NOTI,
    WARN,
    ERROR,
    FATAL,
    DISABLED
}
