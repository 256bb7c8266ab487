package com.jaltabex.lxy.uikit.widget

import android.content.res.Resources
import android.util.TypedValue

/**
 * converts a [Number] of dp to pixels
 * */
val Number.dp: Int
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), Resources.getSystem().displayMetrics).toInt()
