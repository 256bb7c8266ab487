package com.jaltabex.lxy.monitor

/**
 * What woke the process up, for keep-alive monitoring.
 */
enum class DAEMON_FROM(val value: Int) {
    FROM_GETUI(1),
    FROM_SYNC_ACCOUNT(2),
    FROM_JOB(3)
}
