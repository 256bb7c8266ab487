/*
 * Proximity readings at or beyond maximum range count as leaving; other sensor types throw.
 */
package com.jaltabex.tk.kernel.core

import android.hardware.Sensor
import android.hardware.SensorEvent

fun SensorEvent.isLeavingEarphone(): Boolean {
    require(sensor.type == Sensor.TYPE_PROXIMITY)
    return values.first() >= sensor.maximumRange
}
