/*
 * Computes IM timing values. When logged out, the ping interval is the four-minute default; when
 * logged in, it is that default scaled by the global heartbeat factor.
 */
package com.jaltabex.lxy.config

import com.jaltabex.lxy.core.appManager
import com.jaltabex.tk.kernel.jvm.positiveOrNull
import com.jaltabex.tk.kernel.jvm.toMillSeconds

class IMConfig : IIMConfig {

    override val intervalPing: Long
        get() {
            return if (!appManager.user.logined) {
                DEFAULT_ALARM_TIME
            } else {
                (DEFAULT_ALARM_TIME * appManager.config.global.factorHeartBeat).toMillSeconds().positiveOrNull() ?: DEFAULT_ALARM_TIME
            }
        }

    override val converstationDuration: Long
        get() = 5 * 60 * 1000

    companion object {
        /**
         * 1000 × 60 × 4 = 240000 ms, four minutes.
         */
        const val DEFAULT_ALARM_TIME = 1000L * 60 * 4
    }
}
