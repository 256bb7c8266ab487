/*
 * Eight connection states, covering link quality levels, reconnecting and connecting.
 */
package com.jaltabex.lxy.voip.v2.vm

enum class ConnectState {
    QUALITY_EXCELLENT,
    QUALITY_GOOD,
    QUALITY_POOR,
    QUALITY_UNKNOWN,
    QUALITY_LOST,
    RECONNECTING,
    RECONNECTED,
    CONNECTING,
}
