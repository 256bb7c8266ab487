@file:JvmName("ExtKt")

package com.jaltabex.lxy.contacts.ext

import android.content.res.Resources
import android.util.TypedValue

/**
 * Uses system display metrics and truncates toward zero; 38.dp at density 2.75 gives 104.
 */
val Number.dp: Int
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(), Resources.getSystem().displayMetrics
    ).toInt()

/** The same conversion as [dp], called as a function. */
@JvmName("getDpOf")
fun Number.getDp(): Int = this.dp

@JvmName("getDpOfValue")
fun getDp(value: Number): Int = value.dp
