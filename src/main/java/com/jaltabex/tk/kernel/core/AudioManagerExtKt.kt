/*
 * Extensions that detect wired headphones and switch audio between earpiece, normal and speaker
 * routing by setting mode and speakerphone together. The earpiece and speaker switches also call
 * MainScreen. Each switch skips its work when the state already matches, so only real changes are
 * logged.
 */
package com.jaltabex.tk.kernel.core

import android.media.AudioDeviceInfo
import android.media.AudioManager
import com.jaltabex.tk.kernel.jvm.Logger

val AudioManager?.isHeadphoneOn: Boolean
    get() {
        if (this == null) return false; // 加入容错处理
        val devices = getDevices(AudioManager.GET_DEVICES_ALL)
        for (device in devices) {
            val deviceType = device.type
            // Only wired headphones and headsets count; other outputs such as Bluetooth give
            // false.
            if (deviceType == AudioDeviceInfo.TYPE_WIRED_HEADPHONES || deviceType == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                return true
            }
        }
        return false
    }

/**
 * 使用听筒
 */
fun AudioManager.useEarphone(lightOffScreen:Boolean = true) {
    if (lightOffScreen) MainScreen.lightOff()
    if (mode != AudioManager.MODE_IN_COMMUNICATION) {
        isSpeakerphoneOn = false
        mode = AudioManager.MODE_IN_COMMUNICATION
        Logger.info("kernel|core", "使用听筒播放")
    }
}

/**
 * 使用耳机
 */
fun AudioManager.useHeadphone() {
    // Both conditions must hold: with the speaker on in MODE_NORMAL, as useSpeaker leaves it,
    // nothing changes.
    if (isSpeakerphoneOn && mode != AudioManager.MODE_NORMAL) {
        isSpeakerphoneOn = false
        mode = AudioManager.MODE_NORMAL
        Logger.info("kernel|core", "使用耳机播放")
    }
}

/**
 * 使用扬声器
 */
fun AudioManager.useSpeaker(lightOnScreen:Boolean = true) {
    if (lightOnScreen) MainScreen.lightOn()
    // 使用扬声器
    if (!isSpeakerphoneOn){
        mode = AudioManager.MODE_NORMAL
        isSpeakerphoneOn = true
        Logger.info("kernel|core", "使用外放播放")
    }
}
