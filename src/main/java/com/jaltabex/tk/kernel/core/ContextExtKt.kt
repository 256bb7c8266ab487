/*
 * Extension properties that fetch Android system services from a Context by their service-name
 * constant and cast them to the manager type, plus a cached memory-class value read through the
 * activity manager.
 */
@file:JvmName("ContextExtKt")

package com.jaltabex.tk.kernel.core

import android.app.ActivityManager
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.media.AudioManager
import android.os.PowerManager
import android.os.Vibrator
import android.view.WindowManager

import com.jaltabex.tk.kernel.jvm.nothrows

@Hidden
val Context.activityManager: ActivityManager
  get() = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

@Hidden
val Context.audioManager: AudioManager? get() = getSystemService(Context.AUDIO_SERVICE) as? AudioManager

@Hidden
val SensorManager.defaultProxyimity: Sensor? get() = getDefaultSensor(Sensor.TYPE_PROXIMITY)

/**
 * Filled on the first read of memoryClass and then reused for every Context, so later reads skip
 * the activity manager.
 */
private var _memoryClass: Int? = null

val Context.memoryClass: Int
  get() {
    if (_memoryClass == null) {
      _memoryClass = this.activityManager.memoryClass
    }
    return _memoryClass!!
  }

@Hidden
val Context.powerManager: PowerManager
  get() = getSystemService(Context.POWER_SERVICE) as PowerManager

@Hidden
val Context.sensorManager: SensorManager? get() = getSystemService(Context.SENSOR_SERVICE) as? SensorManager

@Hidden
val Context.vibratorService: Vibrator?
  get() = nothrows(null) { getSystemService(Context.VIBRATOR_SERVICE) as Vibrator }

@Hidden
val Context.windowManager: WindowManager
  get() = getSystemService(Context.WINDOW_SERVICE) as WindowManager
