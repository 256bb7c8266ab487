/*
 * Exposes the owning Service plus waitIfConnectionNotReady for callers that need a ready
 * connection.
 */
package com.jaltabex.lxy.im

import android.app.Service

interface IConnectionInterface {
    val service: Service
    fun waitIfConnectionNotReady()
}
