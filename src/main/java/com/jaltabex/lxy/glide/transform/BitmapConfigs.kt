package com.jaltabex.lxy.glide.transform

import android.graphics.Bitmap
import android.os.Build

/** The bitmap's config for drawing into a new bitmap: hardware or unknown configs become ARGB_8888. */
internal val Bitmap.safeConfig: Bitmap.Config
    get() {
        val config = config ?: return Bitmap.Config.ARGB_8888
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && config == Bitmap.Config.HARDWARE) {
            Bitmap.Config.ARGB_8888
        } else {
            config
        }
    }
