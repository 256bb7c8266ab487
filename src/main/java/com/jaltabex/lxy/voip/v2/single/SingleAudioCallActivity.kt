package com.jaltabex.lxy.voip.v2.single

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.voip.VoipV2UserExtension

/**
 * Hides with GONE, not INVISIBLE; exposed runs only on a change into VISIBLE.
 */
fun View.changeVisible(visible: Boolean, exposed: (() -> Unit)? = null){
    val isVisible = visibility == View.VISIBLE
    visibility = if (visible) View.VISIBLE else View.GONE
    if (!isVisible && visibility == View.VISIBLE){
        exposed?.invoke()
    }
}

/**
 * With no self contact, the compared uid is null.
 */
val VoipV2UserExtension.isSelf: Boolean
get() = uid == appManager.contact.selfContactItemInfo?.uid

@SuppressLint("VibratorServiceCast")
fun AppCompatActivity.vibrate(millis: Long) {
    try {
        val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager =
                getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibratorManager.defaultVibrator
        } else {
            getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
        // No vibration hardware: return silently.
        if (!vibrator.hasVibrator()) return

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(millis)
        }
    } catch (_: Throwable) {

    }
}
