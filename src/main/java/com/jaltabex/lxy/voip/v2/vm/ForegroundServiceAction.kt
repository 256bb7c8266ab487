/*
 * Callback given to call view models at construction to start or stop a foreground service.
 */
package com.jaltabex.lxy.voip.v2.vm

interface ForegroundServiceAction {
    fun startForegroundService()

    fun stopForegroundService()
}
