package com.jaltabex.lxy.voip.v2

import android.annotation.SuppressLint
import android.os.PowerManager

/**
 * Turns the screen off while something is close to the proximity sensor (the phone held to the
 * ear during a call) by holding a PROXIMITY_SCREEN_OFF_WAKE_LOCK while active. Where the device
 * has no such lock, setActive does nothing.
 */
class ProximityScreenLock(private val powerManager: PowerManager) {

    private val wakeLock: PowerManager.WakeLock? by lazy {
        if (powerManager.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
            powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "voip:proximity").apply {
                setReferenceCounted(false)
            }
        } else {
            null
        }
    }

    @SuppressLint("WakelockTimeout")
    fun setActive(active: Boolean) {
        val lock = wakeLock ?: return
        try {
            if (active) {
                if (!lock.isHeld) {
                    lock.acquire()
                }
            } else if (lock.isHeld) {
                // let the screen come back only once the sensor is clear
                lock.release(PowerManager.RELEASE_FLAG_WAIT_FOR_NO_PROXIMITY)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
